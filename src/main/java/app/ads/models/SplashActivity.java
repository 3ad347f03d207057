/*
 * Entry activity that shows a single ad view or skips straight to the main activity. onCreate
 * loads cached ads and picks an ad type: on first start from the config's first-ad type, later
 * from the stored network type unless isShow is not "0". A null view or an unhandled case calls
 * jumpToNext. Lifecycle and back-key events go to AdManager, and the static instance lets
 * jumpToNext finish this activity.
 */
package app.ads.models;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import gqq.fgexumgwn.models.cache.AdPreferences;
import app.ads.models.util.settings.SettingsInit;

/**
 * 广告主activity，所有广告类型都实现为广告的子view
 * 所有的LifeCycle事件都响应这个activity，或者由它分发
 */
public class SplashActivity extends Activity {
	
	/**
	 * Cleared in onDestroy only while it still points to this activity, so a destroy call from an
	 * older instance cannot clear a newer one.
	 */
	private static SplashActivity instance = null;
	private AdManager adManager = null;
	
	public static void finishInstance() {
		if (instance != null) {
			instance.finish();
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		instance = this;

		SettingsInit.init(getApplicationContext());
		adManager = AdManager.getInstance(instance);
		adManager.setContext(this);
        adManager.loadAds();
		AdPreferences pre = AdPreferences.getInstance(this);
		// Read before it is written, so this launch still counts as the first.
		boolean isFirstStart = pre.getPrefs().getBoolean("isFirstStart", true);
		if (isFirstStart) {
			pre.getPrefs().edit().putBoolean("isFirstStart", false).commit();
		}
		if (isFirstStart) {
			int firstAdType = adManager.getConfig().getFirstAdType();
			switch (firstAdType) {
			// First-ad type 2 shows timer view 14 and type 3 shows type 0 (AdView2 from the
			// factory); any other value skips the ad.
			case 2:
				adManager.getConfig().setAdType(14);
				View view = adManager.createView();
				if (view != null) {
					setContentView(view);
				} else {
					adManager.jumpToNext();
				}
				return;
			case 3:
				adManager.getConfig().setAdType(0);
				view = adManager.createView();
				if (view != null) {
					setContentView(view);
				} else {
					adManager.jumpToNext();
				}
				return;
			}
			adManager.jumpToNext();
			return;
		} else {
		// 非首次启动：isShow为0时按网络广告类型显示广告，否则直接跳转
			if (pre.getPrefs().getString("isShow", "0").equals("0")) {
		        int netAdType = pre.getNetAdsType();
		        int adType;
		        // Network type 6 builds the type from showType, e.g. "3" gives "13", a timer view
		        // with a hidden close button; any other non-zero type uses 14 and zero uses 0.
		        if (netAdType == 6) {
		        	String showType = pre.getPrefs().getString("showType", "1");
					adType = Integer.parseInt("1" + showType);
		        } else if (netAdType != 0) {
		        	adType = 14;
		        } else {
		        	adType = 0;
		        }
				adManager.getConfig().setAdType(adType);
				View view = adManager.createView();
				if (view != null) {
					setContentView(view);
				} else {
					adManager.jumpToNext();
				}
		    } else {
				adManager.jumpToNext();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
			adManager.onDestroyAd();
		}
		System.out.println(3);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back leaves the splash for the main activity rather than only closing it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			adManager.jumpToNext();
		} else {
			result = super.onKeyDown(keyCode, event);
		}		
		return result;
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		adManager.onPauseAd();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		adManager.onResumeAd();
	}
	
	@Override
	protected void onStop() {	
		super.onStop();
		
	}
}
