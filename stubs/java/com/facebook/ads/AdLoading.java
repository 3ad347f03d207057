// Stand-in part of Facebook Audience Network: delivers the result of a load on the main thread, as
// the SDK does. A load succeeds unless a test sets succeed to false.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoading {
	public static volatile boolean succeed = true;

	static void deliver(final Ad ad, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (succeed) {
					if (ad instanceof InterstitialAd) {
						((InterstitialAd) ad).loaded = true;
					}
					listener.onAdLoaded(ad);
				} else {
					listener.onError(ad, new AdError(1000, "Network Error"));
				}
			}
		});
	}
}
