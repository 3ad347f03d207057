/*
 * Handles any button of the remove-ad dialog, since which is ignored: it opens the checkout screen
 * and then adds one to the stored click count.
 */
package com.raldalin.adremoval;

import android.app.Activity;
import android.content.DialogInterface;

class RemoveAdClickListener implements DialogInterface.OnClickListener
{
    private final Activity activity;

    RemoveAdClickListener(RemoveAdDialog removeAdDialog, Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AdRemoval.launchCheckout(this.activity);

        AdRemoval.incrementClickCount(this.activity);
    }
}
