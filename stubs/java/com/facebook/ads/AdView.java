// Stand-in for Facebook Audience Network's banner AdView: an empty view whose load is answered by
// AdLoading.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		AdLoading.deliver(this, listener);
	}

	/**
	 * Does nothing here, unlike the SDK's AdView, which releases the ad.
	 */
	@Override
	public void destroy() {
	}
}
