/*
 * Lazily created shared registry that maps a tag to a BannerAdapter; the context argument is not
 * used.
 */
package com.raldalin.util;

import android.content.Context;

import com.raldalin.banner.BannerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 按标签保存支持的横幅广告
 */
public class BannerUtil
{
    private static BannerUtil instance = null;
    private final Map<String, BannerAdapter> banners = new HashMap<String, BannerAdapter>();

    public static BannerUtil getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BannerUtil();
        }
        return instance;
    }

    public void addSupportBanner(String tag, BannerAdapter adapter)
    {
        // HashMap.put replaces any adapter registered earlier under the same tag.
        banners.put(tag, adapter);
    }
}
