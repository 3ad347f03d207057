/*
 * Robolectric tests of AdViewFactory and the views it builds, with the manager and factory taken
 * fresh after freshApp. Timer views come through timerAd, which records them so tearDown can
 * cancel their timers. Tests that need network ads write NET_ADS into the preferences and call
 * manager.loadAds before building views. Countdown steps are driven by handing a what=1 Message
 * straight to the view's handler instead of waiting for real time.
 */
package app.ads.models.views;

import static app.ads.models.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;
import app.ads.models.AdManager;
import app.ads.models.AppTestSupport;
import gqq.fgexumgwn.models.cache.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    /**
     * Has the shape AdNetwork.parseAds reads: an ads array whose entries give icon, googleUrl and
     * trackingId, here for two ads, net.one and net.two.
     */
    private static final String NET_ADS = "{\"ad_type\":\"14\",\"ads\":["
            + "{\"icon\":\"http://adconfig.example/icons/net1.png\",\"googleUrl\":\"market://details?id=net.one\",\"trackingId\":\"net.one\"},"
            + "{\"icon\":\"http://adconfig.example/icons/net2.png\",\"googleUrl\":\"market://details?id=net.two\",\"trackingId\":\"net.two\"}]}";
    private AdServer server;
    private Application app;
    private AdManager manager;
    private AdViewFactory factory;
    private final List<TimerAdView> timers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.freshApp(AppTestSupport.SERVER_DATA);
        app = RuntimeEnvironment.getApplication();
        manager = AdManager.getInstance(app);
        factory = AdViewFactory.getInstance(manager);
    }

    @After
    public void tearDown() {
        for (TimerAdView view : timers) {
            if (view.timer != null) {
                // Cancelling stops a timer from firing into the next test.
                view.timer.cancel();
            }
        }
        server.stop();
    }

    private TimerAdView timerAd(int type) {
        // Only types 11 to 14 give a TimerAdView; any other type fails this cast.
        TimerAdView view = (TimerAdView) factory.createView(type);
        view.createView(app);
        timers.add(view);
        return view;
    }

    private String gameStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Unlike the version in SplashActivityTest, this assumes the started intent names a
        // component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void factoryMakesTheViewOfEachType() {
        assertTrue(factory.createView(0) instanceof AdView2);
        assertTrue(factory.createView(5) instanceof AdView2);
        for (int type = 11; type <= 14; type++) {
            assertTrue(factory.createView(type) instanceof TimerAdView);
        }

        AdViewCreator nothing = factory.createView(-1);
        assertTrue(nothing instanceof EmptyViewFactory);
        // Type -1 builds no view and starts the game immediately.
        assertNull(nothing.createView(app));
        assertEquals("com.dorrovik.zombie.zombie", gameStarted());

        AdViewCreator single = factory.createView(6);
        assertTrue(single instanceof SimpleAdView);
        ViewGroup root = (ViewGroup) single.createView(app);
        // Child 0 of the single-ad layout carries the first built-in ad, and child 1 exits to the
        // game.
        AdInfo ad = ReflectionHelpers.getField(shadowOf(root.getChildAt(0)).getOnClickListener(), "adItem");
        assertEquals("com.example.adgame1", ad.getTrackingId());
        root.getChildAt(1).performClick();
        assertEquals("com.dorrovik.zombie.zombie", gameStarted());
    }

    @Test
    public void countdownLastsThreeSecondsForTypesElevenAndFourteenElseSix() {
        for (int type = 11; type <= 14; type++) {
            TimerAdView view = timerAd(type);
            view.startCountdown();
            // For example, type 12 gives 6 seconds and type 14 gives 3; only type 13 hides the
            // close button.
            assertEquals(type == 11 || type == 14 ? 3 : 6, view.countdown);
            assertEquals(type == 13 ? View.GONE : View.VISIBLE, view.closeButton.getVisibility());
        }
    }

    @Test
    public void zeroGoesToGameUnlessPausedAndRoundButtonGoesAtOnce() throws Exception {
        manager.getPrefs().getPrefs().edit().putString("net_ads_json", NET_ADS).commit();
        manager.loadAds();
        Message tick = new Message();
        tick.what = 1;

        TimerAdView paused = timerAd(14);
        paused.startCountdown();
        // With setClicked(true), a tick at zero starts nothing.
        paused.setClicked(true);
        // Setting countdown to 0 and handling one tick acts out the final second without waiting.
        paused.countdown = 0;
        paused.handler.handleMessage(tick);
        assertNull(gameStarted());

        TimerAdView running = timerAd(14);
        running.startCountdown();
        running.countdown = 0;
        running.handler.handleMessage(tick);
        assertEquals("com.dorrovik.zombie.zombie", gameStarted());

        // The close button leaves at once, with no countdown needed.
        timerAd(14).closeButton.performClick();
        assertEquals("com.dorrovik.zombie.zombie", gameStarted());
        // Both the timed exit and the button exit report to AdServer, each with a count of 1 for
        // type 14.
        assertTrue(waitFor(() -> server.requests().toString().contains("&auto_num=1&ad_type=14")
                && server.requests().toString().contains("&hand_num=1&ad_type=14")));
    }

    @Test
    public void networkAdsRotateThreeTimesFirstThenTwiceEach() {
        manager.getPrefs().getPrefs().edit().putString("net_ads_json", NET_ADS).commit();
        manager.loadAds();
        List<String> shown = new ArrayList<>();
        // Each new view takes the next item: net.one is shown three times, then net.two twice,
        // then net.one again.
        for (int start = 0; start < 6; start++) {
            shown.add(timerAd(14).currentItem.getTrackingId());
        }
        assertEquals(List.of("net.one", "net.one", "net.one", "net.two", "net.two", "net.one"), shown);
    }
}
