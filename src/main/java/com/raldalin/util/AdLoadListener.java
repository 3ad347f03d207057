/*
 * Callback pair an adapter uses to report that an ad loaded or failed.
 */
package com.raldalin.util;

/**
 * 广告加载结果的观察者
 */
public interface AdLoadListener
{
    void onAdLoaded();

    void onAdFailed();
}
