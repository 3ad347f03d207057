/*
 * Abstract contract that banner network adapters fill in: setup, preload with a result check, view
 * creation, closing and cleanup. It also holds an optional AdLoadListener that subclasses read
 * through getAdListener.
 */
package com.raldalin.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.raldalin.util.AdLoadListener;

/**
 * 横幅广告适配器的基类
 */
public abstract class BannerAdapter
{
    /**
     * Stays null until setAdListener is called, so subclasses must check it before notifying.
     */
    private AdLoadListener adListener = null;

    public abstract void init(Context context);

    public abstract View preload(Activity activity);

    public abstract boolean preloadResult();

    public abstract View create(Activity activity);

    public abstract void destroy();

    public abstract String getTag();

    public abstract void closeAd();

    public AdLoadListener getAdListener()
    {
        return adListener;
    }

    public void setAdListener(AdLoadListener adListener)
    {
        this.adListener = adListener;
    }
}
