// Stand-in for the ad and billing SDK's Facade: no ads are shown and nothing is charged. Every call
// is kept in calls so a caller can see what was asked. Billing answers unpaid unless a test calls
// setPaid(true).
package com.h.a.z.u;

import android.app.Activity;
import android.content.Intent;

import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.free.IFreeResultListener;

import java.util.ArrayList;
import java.util.List;

public final class Facade {
	private static final Facade instance = new Facade();

	public final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private IPaymentResult paymentCallback;
	private boolean paid = false;

	public static Facade Instance() {
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
		calls.add("onCreate");
	}

	public void onStart() {
		calls.add("onStart");
	}

	public void onResume(Activity activity, IFreeResultListener listener) {
		calls.add("onResume");
	}

	public void onPause() {
		calls.add("onPause");
	}

	public void onStop() {
		calls.add("onStop");
	}

	public void onDestroy() {
		calls.add("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode + " " + resultCode);
	}

	public void onQuit() {
		calls.add("onQuit");
		if (activity != null) {
			activity.finish();
		}
	}

	public void showBanner(IAd.AD_POS pos, Object listener) {
		calls.add("showBanner " + pos);
	}

	public void showInterstitial(IAd.AD_POS pos, Object listener) {
		calls.add("showInterstitial " + pos);
	}

	public void closeBanner() {
		calls.add("closeBanner");
	}

	public void setPaymentCallback(IPaymentResult callback) {
		this.paymentCallback = callback;
	}

	public void doBilling(int billingCode) {
		calls.add("doBilling " + billingCode);
		if (paymentCallback == null) {
			return;
		}
		if (paid) {
			paymentCallback.onSuccess(billingCode);
		} else {
			paymentCallback.onFailure(billingCode);
		}
	}
}
