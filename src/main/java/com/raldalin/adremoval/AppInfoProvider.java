/*
 * Shared provider of the device's ANDROID_ID and the channel meta-data value, built lazily from
 * the first context passed in.
 */
package com.raldalin.adremoval;

import android.content.Context;
import android.provider.Settings;

import com.raldalin.util.PropertyUtil;

/**
 * 设备与渠道信息
 */
public class AppInfoProvider
{
    private static AppInfoProvider instance = null;
    private final Context context;

    private AppInfoProvider(Context context)
    {
        // Keeping only the application context means an activity passed here is not held.
        this.context = context.getApplicationContext();
    }

    public static AppInfoProvider getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AppInfoProvider(context);
        }
        return instance;
    }

    public String getDeviceId()
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getChannel()
    {
        // Passes an empty default to PropertyUtil for a missing channel key.
        return PropertyUtil.getPropertyDefault(context, "channel", "");
    }
}
