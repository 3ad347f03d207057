/*
 * Abstract contract for interstitial ad adapters: setup, preload with a result check, showing,
 * resuming, closed state and cleanup.
 */
package com.raldalin.interstitial;

import android.app.Activity;
import android.content.Context;

import com.raldalin.util.AdLoadListener;

/**
 * 插屏广告适配器的基类
 */
public abstract class InterstitialAdapter
{
    /**
     * Protected and without a getter, so subclasses read it directly; it is null until
     * setAdListener runs.
     */
    protected AdLoadListener mAdListener = null;

    public abstract void init(Context context);

    public abstract void preload(Activity activity);

    public abstract boolean preloadResult();

    public abstract void show(Activity activity);

    public abstract void destroy();

    public abstract void setAdClosed(boolean isAdClosed);

    public abstract String getTag();

    public abstract void resume(Activity activity);

    public void setAdListener(AdLoadListener adListener)
    {
        this.mAdListener = adListener;
    }
}
