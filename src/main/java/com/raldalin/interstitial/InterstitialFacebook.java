/*
 * Adapts a Facebook interstitial ad to InterstitialAdapter. init reads the id from app properties,
 * checks that the SDK class loads and registers the adapter with InterstitialUtil. preload creates
 * and loads a new ad, retrying on error, and show displays a ready ad or leaves a request pending,
 * then starts the next load. isShow and isAdClosed are shared with the load callbacks: when show
 * ran before the ad was ready, onAdLoaded shows it as soon as it arrives, unless setAdClosed(true)
 * or destroy cleared the request first.
 */
package com.raldalin.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.raldalin.adremoval.StringResolver;
import com.raldalin.util.InterstitialUtil;
import com.raldalin.util.PropertyUtil;

public class InterstitialFacebook extends InterstitialAdapter {

	private static final String TAG = "J_InterstitialFaceBook";//log tag

	private Context mAppContext = null;
	private String mAppId ;
	private String mFBTestDevice;// facebook test德fb SDK 设备id
	boolean isAdClosed = true;// 插屏广告是否关闭
	InterstitialAd mInterstitialAd = null;
	boolean isLoaded = false; //fb 是否加载
	boolean isShow = false; //是否显示的插屏
	int loadTimes = 0; //尝试加载次数
	@Override
	public void init(Context context) {
		mAppContext = context.getApplicationContext();
		mAppId = PropertyUtil.getPropertyDefault(mAppContext ,StringResolver.resolve(458776),"");
		//fb sdk 测试设备id
		mFBTestDevice = PropertyUtil.getPropertyDefault(mAppContext ,StringResolver.resolve(458775),"");
		if(mAppId == null || "".equals(mAppId)){
			Log.e(TAG,StringResolver.resolve(4194375));
			return ;
		}
		Log.i(TAG,StringResolver.resolve(4194376)+ mAppId);
		try {
			Class.forName(StringResolver.resolve(458777));
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Exception:" +  e.getMessage());
			return ;
		}
		//将本插屏添加到插屏列表中
		InterstitialUtil.getInstance(mAppContext).addSupportInterstitial(StringResolver.resolve(458784),this);
		Log.i(TAG,StringResolver.resolve(4194377));
	}

	@Override
	public void preload(Activity activity) {
		//构建插屏广告并加载
		isLoaded = false;
		// Each call makes a new ad object and resets isLoaded, so preloadResult returns false
		// until this load succeeds.
		mInterstitialAd = new InterstitialAd(activity, mAppId);
		mInterstitialAd.setAdListener(new InterstitialAdListener() {
			//FB 插屏广告事件
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// A dismissed ad is destroyed here; a replacement was already requested by show.
				ad.destroy();
			}
			@Override
			public void onError(Ad ad, AdError error) {
				Log.e(TAG,StringResolver.resolve(4194385)+error.getErrorCode()+","+error.getErrorMessage());
				isLoaded = false;
				loadTimes++;
				//尝试3次还是失败则触发失败事件
				if(loadTimes >= 3){
					loadTimes = 0 ;
					if(mAdListener != null && isShow){
						mAdListener.onAdFailed();
					}
				}else{
					//重新预加载fb
					preload(activity);
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.e(TAG,"fb i loaded");
				isLoaded = true;
				loadTimes = 0 ;
				//通知观察者
				if(mAdListener != null && isShow){
					mAdListener.onAdLoaded();
				}
				//需要显示且未关闭则展示插屏
				if(isShow && !isAdClosed && mInterstitialAd != null && mInterstitialAd.isAdLoaded())
				{
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				// The clicked ad is destroyed; when it is still the current one, preloadResult may
				// still say true after the ad object is gone.
				ad.destroy();
				if (mInterstitialAd == ad) {
					mInterstitialAd = null;
				}
			}
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}
		});
		mInterstitialAd.loadAd();
	}

	@Override
	public boolean preloadResult() {
		return isLoaded;
	}
	
	//重写父类方法
	@Override
	public void show(Activity activity) {
		// Marks a display as wanted; if the ad is not ready, the request stays pending for
		// onAdLoaded.
		isAdClosed = false;
		isShow = true;
		//如果广告已经加载ok则显示
		if(isLoaded && isShow && !isAdClosed && mInterstitialAd != null && mInterstitialAd.isAdLoaded())
		{
			mInterstitialAd.show();
			isShow = false;//只显示一次
		}
		// Always reloads, even right after showing; the ad that was shown is destroyed when it is
		// dismissed or clicked.
		preload(activity);//重新预加载，以备后用
	}
	//广告销毁
	@Override
	public void destroy() {
		// Setting isAdClosed first also stops a load still in flight from showing on its own.
		isAdClosed = true;
		if(mInterstitialAd != null)
		{
			mInterstitialAd.destroy();
			mInterstitialAd = null;
		}
		Log.i(TAG, StringResolver.resolve(4194384));
	}

	@Override
	public void setAdClosed(boolean isAdClosed) {
		this.isAdClosed = isAdClosed;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public void resume(Activity activity) {
		
	}
}
