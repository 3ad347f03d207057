// Stand-in for Facebook Audience Network's InterstitialAd: its load is answered by AdLoading, and
// shown counts the ads shown so a caller can see them.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	public static int shown = 0;
	private InterstitialAdListener listener;
	boolean loaded = false;

	/**
	 * Both arguments are ignored here, unlike in the SDK.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		AdLoading.deliver(this, listener);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		shown++;
		listener.onInterstitialDisplayed(this);
		return true;
	}

	@Override
	public void destroy() {
		loaded = false;
	}
}
