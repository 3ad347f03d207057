/*
 * Lazily created shared registry that maps a tag to an InterstitialAdapter; getInstance ignores
 * its context.
 */
package com.raldalin.util;

import android.content.Context;

import com.raldalin.interstitial.InterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 按标签保存支持的插屏广告
 */
public class InterstitialUtil
{
    private static InterstitialUtil instance = null;
    private final Map<String, InterstitialAdapter> interstitials = new HashMap<String, InterstitialAdapter>();

    public static InterstitialUtil getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new InterstitialUtil();
        }
        return instance;
    }

    public void addSupportInterstitial(String tag, InterstitialAdapter adapter)
    {
        // Registering a tag twice keeps only the later adapter, because HashMap.put replaces the
        // earlier one.
        interstitials.put(tag, adapter);
    }
}
