/*
 * Adapts a Facebook AdView banner to BannerAdapter. init reads the id from app properties, checks
 * that the SDK class loads, and only then registers the adapter with BannerUtil. preload builds
 * and loads a fresh 320x50 view, retrying failed loads, and create marks the banner as wanted and
 * returns the loaded view or starts a new load. isShow gates the callbacks to the adapter's
 * listener, so loads made only as a preload never notify it.
 */
package com.raldalin.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.raldalin.adremoval.StringResolver;
import com.raldalin.util.BannerUtil;
import com.raldalin.util.PropertyUtil;

/**
 * facebook adapter
 */
public class BannerFacebook extends BannerAdapter
{
	private static final String TAG = "J_BannerFaceBook"; // log 标签
	private Context mAppContext = null;
	private String mFBAppId;
	private String mFBTestDevice;
	private AdView adViewBanner = null;// fb banner ad
	boolean isLoaded = false;//加载是否成功
	boolean isShow = false;//是否显示
	int loadTimes = 0; //记录广告加载失败次数，失败则重试

	@Override
	public void init(Context context)
	{
		mAppContext = context.getApplicationContext();
		Log.e(TAG, "facebook init");

		mFBAppId = PropertyUtil.getPropertyDefault(mAppContext, StringResolver.resolve(262160), "");
		// Without an id, the method returns before registering with BannerUtil.
		if ("".equals(mFBAppId))
		{
			Log.e(TAG, "app_id is not exit");
			return;
		}
		Log.i(TAG, StringResolver.resolve(262160) + ":" + mFBAppId);
		mFBTestDevice = PropertyUtil.getPropertyDefault(mAppContext, StringResolver.resolve(262161), "");
		try
		{
			Class.forName(StringResolver.resolve(262162));
		}
		catch (ClassNotFoundException e)
		{
			Log.e(TAG, "Exception:" + e.getMessage());
			return;
		}
		Log.e("test_key", "fb:" + StringResolver.resolve(262163));
		BannerUtil.getInstance(mAppContext).addSupportBanner(StringResolver.resolve(262163), this);
		Log.i(TAG, StringResolver.resolve(1048600));
	}

	//预加载adview
	@Override
	public View preload(Activity activity)
	{
		//创建adview实例，指定展示的活动、id以及大小，大小为标准的320x50
		if (adViewBanner != null)
		{
			// Each call, including retries from onError, replaces the previous view, so only the
			// latest view stays alive.
			adViewBanner.destroy();
		}
		adViewBanner = new AdView(activity, mFBAppId, AdSize.BANNER_320_50);
		//设置监听回调
		adViewBanner.setAdListener(new AdListener()
		{

			@Override
			public void onError(Ad ad, AdError error)
			{
				Log.e(TAG, StringResolver.resolve(1048583) + "," + error.getErrorMessage() + "," + error.getErrorCode());
                //广告加载失败时触发，并告知失败原因
				isLoaded = false;
				//如果广告加载3次还没成功
				loadTimes++;
				// Failures are counted across retries: the first two reload at once, and the third
				// resets the count to 0 and reports onAdFailed, but only while isShow is set.
				if (loadTimes >= 3)
				{
					loadTimes = 0;
					if (getAdListener() != null && isShow)
					{
						getAdListener().onAdFailed();
					}
				}
				else
				{
					preload(activity);//失败的则重新预加载
				}
			}
			//广告加载成功
			@Override
			public void onAdLoaded(Ad ad)
			{
				Log.e(TAG, "fb b loaded");
				isLoaded = true;
				loadTimes = 0;
				//如果banner是要显示的
				if (getAdListener() != null && isShow)
				{
					getAdListener().onAdLoaded();
				}		
			}
			
			//未用
			@Override
			public void onAdClicked(Ad ad)
			{

			}
		});
		//调用此方法加载广告
		adViewBanner.loadAd();
		return adViewBanner;
	}
	
	//预加载结果
	@Override
	public boolean preloadResult()
	{
		return isLoaded;
	}

	//已加载则返回现有的adview，否则重新预加载
	@Override
	public View create(Activity activity)
	{
		// Set before loading so the listener hears the result of a load started here.
		isShow = true;
		if (isLoaded && adViewBanner != null)
		{
			return adViewBanner;
		}
		return preload(activity);
	}

	@Override
	public void destroy()
	{
		// loadTimes is not reset here.
		if (adViewBanner != null)
		{
			adViewBanner.destroy();
			adViewBanner = null;
		}
		// The id is cleared too, so preload after destroy needs init to run again to have an id.
		mAppContext = null;
		mFBAppId = null;
		mFBTestDevice = null;
		isLoaded = false;
		isShow = false;
		Log.i(TAG, StringResolver.resolve(1048601));
	}

	@Override
	public String getTag()
	{
		return TAG;
	}

	@Override
	public void closeAd()
	{
		// With both flags cleared, later load callbacks stay silent and the next create starts a
		// new load.
		isLoaded = false;
		isShow = false;
	}
}
