/*
 * Keeps the remove-ad state in the app's default SharedPreferences: a flag that gates the
 * remove-ad dialog, an on/off remove-ad setting, and three counters for how often the offer was
 * shown, clicked and paid. The dialog's click handler calls launchCheckout and then
 * incrementClickCount. buildStatusQuery turns the counters into a query-style string, and
 * resetRemoveCounters deletes the counter keys so each reads as 0 again.
 */
package com.raldalin.adremoval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AdRemoval
{
    public static void showRemoveAdDialog(Activity activity)
    {
        if (activity == null)
        {
            return;
        }

        // The dialog is posted to the UI thread, so this method may be called from any thread;
        // when the flag is unset or missing, nothing happens.
        if (isRemoveAdFlagSet(activity))
        {
            // 如果去广告标志（can_remove_ad）为true，则显示对话框。
            activity.runOnUiThread(new RemoveAdDialog(activity));
        }
    }

    /**
     * 查找去广告标志（can_remove_ad）的状态
     */
    private static boolean isRemoveAdFlagSet(Activity activity)
    {
        boolean result = false;
        if (activity != null)
        {
            Context context = activity;
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key counts as false, so the dialog stays hidden until something writes
            // can_remove_ad.
            result = share.getBoolean("can_remove_ad", false);
        }

        return result;
    }
	
	//启动充值去除广告的界面，计费点为10000
    static void launchCheckout(Activity activity)
    {
        if (activity != null)
        {
            Intent intent = new Intent("joy.sdk.intent.action.checkout");
            intent.putExtra("extra_of_pay_param_charge_point", 10000);
            intent.addCategory("android.intent.category.DEFAULT");
            // The intent is limited to the host app's own package, so the checkout screen must be
            // declared in this app; startActivity throws if no activity matches.
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    /**
     * 查询广告移除信息
     */
    public static String buildStatusQuery(Context context)
    {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        int showRemove = share.getInt("show_remove", 0);
        int clickRemove = share.getInt("click_remove", 0);
        int payRemove = share.getInt("pay_remove", 0);

        StringBuilder sb = new StringBuilder();
        sb.append("show_remove=" + showRemove).append("&");
        sb.append("click_remove=" + clickRemove).append("&");
        sb.append("pay_remove=" + payRemove).append("&");

        String result = sb.toString();
        if (!TextUtils.isEmpty(result))
        {
            // Cuts the trailing separator, e.g. counts 2, 0, 1 give
            // show_remove=2&click_remove=0&pay_remove=1.
            result = sb.toString().substring(0, sb.lastIndexOf("&"));
        }

        return result;
    }

    /**
     * 重置广告移除的显示、点击以及购买次数的计数。
     */
    public static boolean resetRemoveCounters(Context context)
    {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        // Each key is committed on its own and && short-circuits, so if one commit fails, the
        // later keys are left untouched and false is returned.
        return share.edit().remove("show_remove").commit()
                && share.edit().remove("click_remove").commit()
                && share.edit().remove("pay_remove").commit();
    }

    /**
     * 设置广告移除的状态（开启或关闭）
     */
    public static void setRemoveAd(Context context, boolean removeAd)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("remove_ad", removeAd).commit();
    }

    /**
     * 查询广告移除的状态
     */
    public static boolean isRemoveAd(Context context)
    {
        // Reads remove_ad, not can_remove_ad; when it was never set, it defaults to true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("remove_ad", true);
    }

    /**
     * 用于广告移除显示次数的计数+1
     */
    public static boolean incrementShowCount(Context context)
    {
        return incrementCounter(context, "show_remove");
    }

    /**
     * 用于广告移除点击次数的计数+1
     */
    public static boolean incrementClickCount(Context context)
    {
        return incrementCounter(context, "click_remove");
    }

    /**
     * 用于广告移除购买次数的计数+1
     */
    public static boolean incrementPayCount(Context context)
    {
        return incrementCounter(context, "pay_remove");
    }

    private static boolean incrementCounter(Context context, String key)
    {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        int counter = share.getInt(key, 0);
        // A missing key starts at 0, so the first call stores 1; the result is whether commit
        // succeeded.
        return share.edit().putInt(key, counter + 1).commit();
    }
}
