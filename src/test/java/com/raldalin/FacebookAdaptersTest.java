/*
 * Exercises BannerFacebook and InterstitialFacebook against com.facebook.ads classes whose loads
 * AdLoading answers on the main looper. Tests set the outcome with the static AdLoading.succeed
 * and count displays with the static InterstitialAd.shown. The heard list and Robolectric's logs
 * show what reached the app.
 */
package com.raldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdLoading;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.raldalin.banner.BannerFacebook;
import com.raldalin.interstitial.InterstitialFacebook;
import com.raldalin.util.AdLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records listener callbacks in order, showing which load results the adapter passed on and
     * which it kept to itself.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdFailed() {
            heard.add("failed");
        }
    };

    /**
     * Both fields are static and outlive a test, so they are reset before each one.
     */
    @Before
    public void setUp() {
        AdLoading.succeed = true;
        InterstitialAd.shown = 0;
    }

    @After
    public void tearDown() {
        AdLoading.succeed = true;
    }

    /**
     * AdLoading posts each load result, so results arrive only when the main looper is drained.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void initReadsAppIdAndStopsWithoutTheSdkClass() {
        BannerFacebook banner = new BannerFacebook();
        banner.init(activity);
        assertTrue(logged("J_BannerFaceBook", "app_id is not exit"));

        Bundle metaData = new Bundle();
        // StringResolver returns each id as its number in text, so the meta-data keys are written
        // as numbers. 458776 is the one the interstitial reads, as its log line shows.
        metaData.putString("262160", "banner-id");
        metaData.putString("458776", "interstitial-id");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        banner.init(activity);
        // Once an id is found, init continues and logs an exception message carrying resolved id
        // 262162.
        assertTrue(logged("J_BannerFaceBook", "Exception:262162"));
        new InterstitialFacebook().init(activity);
        // The resolved id 4194376 followed by the placement id shows that the interstitial found
        // its meta-data value.
        assertTrue(logged("J_InterstitialFaceBook", "4194376interstitial-id"));
        assertTrue(logged("J_InterstitialFaceBook", "Exception:458777"));
    }

    @Test
    public void bannerPreloadsShowsLoadedViewAndReportsThirdFailure() {
        BannerFacebook banner = new BannerFacebook();
        banner.setAdListener(listener);
        View preloaded = banner.preload(activity);
        idle();
        assertTrue(banner.preloadResult());
        // create returns the ready preloaded view instead of building another, and a successful
        // preload is not reported to the listener.
        assertSame(preloaded, banner.create(activity));
        assertTrue(heard.isEmpty());

        banner.closeAd();
        // closeAd drops the preloaded ad, so the next create has to load again, and that load's
        // result is reported.
        assertFalse(banner.preloadResult());
        AdLoading.succeed = false;
        banner.create(activity);
        idle();
        assertEquals(List.of("failed"), heard);

        AdLoading.succeed = true;
        banner.create(activity);
        idle();
        assertEquals(List.of("failed", "loaded"), heard);
        banner.destroy();
        assertFalse(banner.preloadResult());
    }

    @Test
    public void interstitialShowsOnceLoadedAndReloads() {
        InterstitialFacebook interstitial = new InterstitialFacebook();
        interstitial.setAdListener(listener);
        interstitial.preload(activity);
        idle();
        // The loaded ad is kept so that its own listener can be reached later.
        InterstitialAd first = ReflectionHelpers.getField(interstitial, "mInterstitialAd");
        interstitial.show(activity);
        idle();
        // InterstitialAd.show counts only a loaded ad, so 1 proves that the preload finished
        // before show.
        assertEquals(1, InterstitialAd.shown);
        assertTrue(interstitial.preloadResult());
        assertTrue(heard.isEmpty());
        // After a click through the first ad's listener, the second show succeeds with no further
        // looper work, so an ad is still ready.
        ReflectionHelpers.<InterstitialAdListener>getField(first, "listener").onAdClicked(first);
        interstitial.show(activity);
        assertEquals(2, InterstitialAd.shown);

        interstitial.destroy();
        InterstitialFacebook early = new InterstitialFacebook();
        early.setAdListener(listener);
        // Without a preload, show starts a load, and once it arrives the ad is shown and loaded is
        // reported. The count reaches 3 because shown is static across instances.
        early.show(activity);
        idle();
        assertEquals(3, InterstitialAd.shown);
        assertEquals(List.of("loaded"), heard);

        AdLoading.succeed = false;
        InterstitialFacebook failing = new InterstitialFacebook();
        failing.setAdListener(listener);
        // With loads failing and the ad marked closed, show reports failed and leaves nothing
        // preloaded.
        failing.setAdClosed(true);
        failing.show(activity);
        idle();
        assertEquals(List.of("loaded", "failed"), heard);
        assertFalse(failing.preloadResult());
    }
}
