/*
 * A confirm dialog offering paid ad removal, whose work is done in run so that it can be handed to
 * anything that executes a Runnable.
 */
package com.raldalin.adremoval;

import android.app.Activity;
import android.app.AlertDialog;

import com.obneren.shootthousandsofzombies.R;

/**
 * 去广告对话框：确定启动充值界面，取消关闭对话框；每次显示计数+1
 */
class RemoveAdDialog implements Runnable
{
    private final Activity activity;

    RemoveAdDialog(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("点击确定进入充值界面，购买后即可去除游戏中的广告")
                .setPositiveButton(android.R.string.ok, new RemoveAdClickListener(this, activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // show() returns without waiting for a button, so the count rises even when the user
        // cancels.
        AdRemoval.incrementShowCount(activity);
    }
}
