/*
 * Forwards to CgConfig.readMetaDataString, so how an absent key is handled is decided by that
 * method.
 */
package com.raldalin.util;

import android.content.Context;

import app.models.util.settings.CgConfig;

/**
 * 读取清单中的 meta-data
 */
public class PropertyUtil
{
    public static String getPropertyDefault(Context context, String key, String defValue)
    {
        return CgConfig.readMetaDataString(context, key, defValue);
    }
}
