/*
 * Holds the shared state of the splash ad flow: the config, preferences, network helper, a
 * single-thread executor, the picture directory and the view creator now on screen. SplashActivity
 * gets the singleton, sets its context, calls loadAds and then createView, and forwards pause,
 * resume and destroy to it. loadAds must run before createView so that getAdItems and the ad type
 * reflect cached network ads. The closed flag carries an ad click across a pause, so resuming
 * after the click leaves the splash through jumpToNext instead of restarting the countdown.
 */
package app.ads.models;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import gqq.fgexumgwn.models.cache.AdInfo;
import gqq.fgexumgwn.models.cache.AdPreferences;
import gqq.fgexumgwn.models.cache.PromptConfig;
import app.models.util.FileUtils;
import app.ads.models.views.AdViewCreator;
import app.ads.models.views.AdViewFactory;
import app.ads.models.views.TimerAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告管理类，管理广告相关的逻辑和相关数据。广告的组件通过广告管理器交互。 因此它的作用是集中管理和根据当前状态实现广告组件间的数据分发
 * 
 * 
 */
public final class AdManager implements AdComponent {
    /**
     * 广告管理器是一个单例，使用普通的单例模式实现
     */

    private static AdManager instance = null;

	/**
	 * 标示是否已经跳转,默认是false
	 */
	private boolean jumped = false;
	

	/**
	 * 标示广告是否已被点击，恢复时直接跳转,默认是false
	 */
	private boolean closed = false;
	
	
	/**
	 * Raw list of AdInfo built by loadAds from the stored JSON; read through getAdItems, which
	 * turns an empty list into null.
	 */
	List adItems = null;


    // 管理器所使用的上下文
    private Context context = null;
    /**
     * Context from the first getInstance call; kept apart from context, which setContext and
     * onDestroyAd replace.
     */
    private Context appContext;
    // 广告配置文件类
    private PromptConfig config = null;
    // 广告偏好设置类
    private AdPreferences prefs = null;
    // 广告网络接口
    private AdNetwork net = null;
    // 管理器执行器
    private ExecutorService executor = null;
    // 广告主目录
    private String picDir = "";
    // 广告视图工厂类，负责创建广告视图
    private AdViewFactory viewFactory = null;

    // 当前广告视图
    private AdViewCreator currentView = null;

    /**
     * Only a null context throws; an exception after the network helper is built is printed and
     * becomes an immediate jumpToNext, and fields assigned after the failing step stay null.
     */
    private AdManager(Context ctx) {
        appContext = ctx;
        if (ctx == null)
            throw new IllegalArgumentException("err_param");
        this.net = AdNetwork.getInstance(ctx, this);
        try {
            config = PromptConfig.getInstance(ctx, this);
            // 根据广告配置产生广告主目录
            picDir = FileUtils.getStorageDir(ctx, config.getRootDir() + "/Pic");
            File cdir = new File(picDir);
            if (!cdir.exists()) {
                cdir.mkdirs();
            }
            this.context = ctx;
            this.executor = Executors.newSingleThreadExecutor();
            viewFactory = AdViewFactory.getInstance(this);
            this.prefs = AdPreferences.getInstance(ctx);
        } catch (Exception e) {
            e.printStackTrace();
            jumpToNext();
            return;
        }
    }

    /**
     * Lazy singleton without locking, so calls are expected from one thread; ctx matters only on
     * the first call, and later calls return the existing instance whatever they pass.
     */
    public static AdManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AdManager(ctx);
        }
        return instance;
    }

    /**
     * 将暂停状态通知当前计时广告视图
     */
    private void notifyVisibility(boolean paused) {
        // Only a TimerAdView tracks the paused flag; with setClicked(true) it skips the automatic
        // jump when its countdown reaches zero.
        if (currentView != null) {
			if (currentView instanceof TimerAdView) {
				((TimerAdView) currentView).setClicked(paused);
			}
        }
    }

    /**
     * 检查新安装的应用，并上报
     */
    private void reportInstalledApp() {
        // Package stored by AdClickListener when a not-yet-installed ad was clicked;
        // InstallReportTask resets it after reporting, so each click is reported at most once.
        String currentPackage = prefs.getInstallPackage();
        if (!currentPackage.equals("")) {
            List<String> installedapps = new ArrayList<String>();
            // Flags 0 asks only for basic package info; non-system packages are collected and
            // matched against the pending one.
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                // 只统计非系统应用
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    installedapps.add(info.packageName);
                }
            }
            for (String installed : installedapps) {
                if (currentPackage.equals(installed)) {
                    AdReporter.reportInstall(context, currentPackage);
                }
            }
        }
    }

	/**
	 * 根据网络返回广告类型创建广告
	 * 
	 * @return 新建的广告视图，如果有错误，返回null
	 */
	public View createView(){
		// The factory picks the creator from the config's current ad type, which SplashActivity
		// sets just before; keeping it in currentView lets pause and resume reach a TimerAdView.
		currentView = viewFactory.createView(config.getAdType());
		return currentView.createView(context);
	}

	/**
	 * 新的广告界面接管管理器的上下文
	 */
	public void setContext(Context context) {
		// SplashActivity passes itself on each create, since the singleton otherwise keeps the
		// context of an earlier launch.
		this.context = context;
	}

	/**
	 * 界面销毁时只保留应用上下文，释放界面和它的广告视图
	 */
	public void onDestroyAd() {
		// Keeps only the application context so the destroyed activity is not held, and drops the
		// view so later pause or resume calls do nothing.
		context = context.getApplicationContext();
		currentView = null;
	}

	/**
	 * Set by AdClickListener before it leaves for the ad target; TimerAdView.startCountdown reads
	 * and clears it on resume.
	 */
	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
     * 跳到下一个界面，并结束本界面
     */
    public void jumpToNext() {
        // net.update runs on every jump; the main activity named in the config is started as a new
        // task because context may be the application context after onDestroyAd, and any exception
        // skips finishing the splash.
        net.update();
        try {
			jumped = true;
            Intent it = new Intent();
            it.setClassName(context, config.getMainActivity());
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
			SplashActivity.finishInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List getAdItems() {
        // Normalizing empty to null lets callers test only for null; TimerAdView then falls back
        // to built-in ads.
        if (adItems != null && adItems.size() == 0) {
            adItems = null;
        }
        return adItems;
    }

	public void loadAds(){
        // Reads the ads saved by ConfigFetchTask on an earlier run, not the result of the current
        // request.
        adItems = net.loadAds(prefs.getPrefs().getString("net_ads_json", ""), prefs.getNetAdsType()); // 先读已存的
        if (adItems != null && adItems.size() > 0) {
            // Only a non-empty list switches the config to the stored network ad type.
            config.setAdType(prefs.getNetAdsType());
        }

        if (adItems != null) {
            // Joins tracking IDs with commas, e.g. IDs a and b give "a,b,"; when the joined set
            // changes, the four rotation counters used by TimerAdView are reset.
            String names = "";
            for (Object item : adItems) {
                names += ((AdInfo) item).getTrackingId() + ",";
            }
            if (!names.equals(prefs.getPrefs().getString("picNames", ""))) {
                prefs.getPrefs().edit().putString("picNames", names).commit();
                prefs.setPicNums(new int[] { 0, 0, 0, 0 });
            }
        }
        // 如果有新安装的应用，上报
        reportInstalledApp();
	}

	/**
	 * 恢复时重新开始倒计时
	 */
	public void onResumeAd() {
		// The paused flag is cleared first so the new countdown can jump at zero; startCountdown
		// may instead leave at once if an ad was clicked.
		jumped = false;
        notifyVisibility(false);
		if(currentView instanceof TimerAdView)
			((TimerAdView) currentView).startCountdown();
	}

    /**
     * 暂停时标记当前广告，阻止自动跳转
     */
    public void onPauseAd() {
        notifyVisibility(true);
    }

    public PromptConfig getConfig() {
        return config;
    }

    public AdPreferences getPrefs() {
        return prefs;
    }

	public AdNetwork getNet() {
		return net;
	}

	public String getPicDir() {
		return picDir;
	}
	
	/**
	 * Single-thread executor, so click logs queued by AdClickListener are sent one after another
	 * off the main thread.
	 */
	public ExecutorService getExecutor() {
		return executor;
	}
	
	public Context getContext() {
		return context;
	}

	public boolean isClosed() {
		return closed;
	}
}
