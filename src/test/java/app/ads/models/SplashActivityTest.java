/*
 * Robolectric tests of the splash screen's decisions, which depend on stored preferences, the
 * config's first-ad type and AdServer replies. Each test starts from freshApp, builds
 * SplashActivity through launch and reads the view tree by child position. It then checks which
 * activity was started next and which requests AdServer recorded. launch records each controller
 * so tearDown can pause it, while leave runs the full teardown and drops the controller from that
 * list. The helpers assume a fixed layout: the ad picture is child 0 and the CountdownView is
 * child 1 of the first content view.
 */
package app.ads.models;

import static app.ads.models.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import adserver.AdServer;
import app.models.view.CountdownView;
import gqq.fgexumgwn.models.cache.AdInfo;
import gqq.fgexumgwn.models.cache.AdPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The class name the tests expect as the next started activity after the splash.
     */
    private static final String GAME = "com.dorrovik.zombie.zombie";
    private AdServer server;
    private Application app;
    private final List<ActivityController<SplashActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.freshApp(AppTestSupport.SERVER_DATA);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Android pauses a finished activity; that stops its countdown from jumping again later.
        for (ActivityController<SplashActivity> controller : launched) {
            controller.pause();
        }
        server.stop();
    }

    private ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        launched.add(controller);
        return controller;
    }

    private void leave(ActivityController<SplashActivity> controller) {
        // Removing it keeps tearDown from pausing an activity that is already destroyed.
        controller.pause().stop().destroy();
        launched.remove(controller);
    }

    private SharedPreferences prefs() {
        return AdPreferences.getInstance(app).getPrefs();
    }

    private static View screen(SplashActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Null when the splash set no content, as when it goes straight to the game.
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    private static CountdownView countdownOf(SplashActivity activity) {
        return (CountdownView) ((ViewGroup) screen(activity)).getChildAt(1);
    }

    private static AdInfo adShown(SplashActivity activity) {
        ImageButton image = (ImageButton) ((ViewGroup) screen(activity)).getChildAt(0);
        // Reads the AdInfo held in the adItem field of the picture's click listener.
        return ReflectionHelpers.getField(shadowOf(image).getOnClickListener(), "adItem");
    }

    private String nextStarted() {
        // Each call consumes one started intent, so two calls in a row check that exactly one
        // start happened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An intent without a component, such as an implicit view intent, falls back to its
        // toString.
        return intent == null ? null : intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName();
    }

    private boolean requested(String part) {
        for (String request : server.requests()) {
            // Substring match against each recorded request line; for example, "/acmeads/ad"
            // matches the full GET line.
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private void install(String pkg, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity named pkg + ".Main" lets the package manager resolve a launch
        // intent; install("com.example.fullgame1", true) yields com.example.fullgame1.Main.
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void firstStartCountsDownOnBuiltInAdThenStartsGame() throws Exception {
        // getPicNums starts as four zeros on a fresh app.
        assertArrayEquals(new int[4], AdPreferences.getInstance(app).getPicNums());
        SplashActivity splash = launch().get();
        // Building the activity already clears the first-start flag.
        assertFalse(prefs().getBoolean("isFirstStart", true));
        assertEquals("com.example.fullgame1", adShown(splash).getTrackingId());
        CountdownView countdown = countdownOf(splash);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        Set<String> seen = new LinkedHashSet<>();
        // Every text seen while waiting is kept, and the set's insertion order shows the sequence
        // if the assertion fails.
        assertTrue(waitFor(() -> {
            seen.add(ReflectionHelpers.getField(countdown, "mCountdownText"));
            return splash.isFinishing();
        }));
        assertTrue(seen.toString(), seen.containsAll(List.of("3", "2", "1")));
        assertEquals(GAME, nextStarted());
        // The second null read proves the game was started only once.
        assertNull(nextStarted());
    }

    @Test
    public void firstStartTypeThreeShowsGridOtherTypesGoStraightToGame() throws Exception {
        AdManager manager = AdManager.getInstance(app);
        // Sets firstAdType on the live config by reflection, so this first start takes the type-3
        // path.
        ReflectionHelpers.setField(manager.getConfig(), "firstAdType", 3);
        SplashActivity splash = launch().get();
        ViewGroup grid = (ViewGroup) screen(splash);
        LinearLayout column = (LinearLayout) grid.getChildAt(0);
        ImageButton picture = (ImageButton) column.getChildAt(0);
        assertNotNull(picture.getBackground());
        ViewGroup rows = (ViewGroup) column.getChildAt(1);
        // In rows, child 1 and then its child 1 hold the fourth ad, com.example.adgame4, with a
        // loaded picture.
        ImageButton fourth = (ImageButton) ((ViewGroup) rows.getChildAt(1)).getChildAt(1);
        AdInfo fourthAd = ReflectionHelpers.getField(shadowOf(fourth).getOnClickListener(), "adItem");
        assertEquals("com.example.adgame4", fourthAd.getTrackingId());
        assertNotNull(fourth.getBackground());
        picture.performClick();
        assertEquals(GAME, nextStarted());
        // Child 1 of the grid is another exit; it also starts the game and finishes the splash.
        grid.getChildAt(1).performClick();
        assertEquals(GAME, nextStarted());
        assertTrue(splash.isFinishing());
        leave(launched.get(0));

        // Restoring the first-start flag makes the next launch a first start again. This time it
        // uses type 1, which shows nothing and starts the game at once.
        prefs().edit().putBoolean("isFirstStart", true).commit();
        ReflectionHelpers.setField(manager.getConfig(), "firstAdType", 1);
        assertNull(screen(launch().get()));
        assertEquals(GAME, nextStarted());
    }

    @Test
    public void laterStartFollowsIsShowAndStoredType() throws Exception {
        // On a later start, isShow "1" means no ad screen at all.
        prefs().edit().putBoolean("isFirstStart", false).putString("isShow", "1").commit();
        SplashActivity splash = launch().get();
        assertNull(screen(splash));
        assertEquals(GAME, nextStarted());
        leave(launched.get(0));

        // With isShow "0", the stored net_ads_type picks the layout; type 0 puts a LinearLayout
        // first and waits without starting the game.
        prefs().edit().putString("isShow", "0").putInt("net_ads_type", 0).commit();
        splash = launch().get();
        assertTrue(((ViewGroup) screen(splash)).getChildAt(0) instanceof LinearLayout);
        assertNull(nextStarted());
        leave(launched.get(0));

        // Type 6 with showType "3" hides the countdown.
        prefs().edit().putInt("net_ads_type", 6).putString("showType", "3").commit();
        splash = launch().get();
        assertEquals(View.GONE, countdownOf(splash).getVisibility());
        leave(launched.get(0));

        // showType is still "3" from the previous step, so type 5 shows the countdown regardless.
        prefs().edit().putInt("net_ads_type", 5).commit();
        splash = launch().get();
        assertEquals(View.VISIBLE, countdownOf(splash).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void pauseHoldsCountdownResumeRestartsItAndBackGoesToGame() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        controller.pause();
        // 3.5 s is past the three-second countdown; while the activity is paused, no tick may
        // start the game.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        controller.resume();
        // Resuming restarts the countdown from 3 rather than continuing it.
        assertEquals("3", ReflectionHelpers.getField(countdownOf(splash), "mCountdownText"));
        // Back is consumed (returns true) and leaves for the game at once.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(GAME, nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adClickLogsItOpensMarketAndResumeGoesToGame() throws Exception {
        // With a store package installed, the click targets that package with a market link.
        install("com.android.vending", false);
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        ((ViewGroup) screen(splash)).getChildAt(0).performClick();

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.fullgame1", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // The target is remembered so that a later start can report its install.
        assertEquals("com.example.fullgame1", AdPreferences.getInstance(app).getInstallPackage());
        assertTrue(waitFor(() -> requested("POST https://adconfig.example/acmead/click2_stats")
                && requested("&click_num=1&ad_type=14")));
        String log = server.requests().stream().filter(r -> r.startsWith("POST")).findFirst().get();
        // The fields are checked in form-encoded form, where "://" appears as %3A%2F%2F and "/" as
        // %2F.
        for (String field : new String[] {"click_url=market%3A%2F%2Fdetails%3Fid%3Dcom.example.fullgame1",
                "pic_src=ltconfig%2Ffull1.png", "gameId=1001", "group=2"}) {
            assertTrue(log, log.contains(field));
        }

        // On return from the store, pause then resume sends the splash on to the game.
        controller.pause().resume();
        assertEquals(GAME, nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adClickLaunchesInstalledTargetAndClosesSplash() throws Exception {
        install("com.example.fullgame1", true);
        // A first launch, torn down at once, clears isFirstStart, so the launch under test is a
        // later start.
        leave(launch());
        SplashActivity splash = launch().get();
        ((ViewGroup) screen(splash)).getChildAt(0).performClick();
        assertEquals("com.example.fullgame1.Main", nextStarted());
        assertTrue(splash.isFinishing());
        // When the target app opens directly, no install package is stored.
        assertEquals("", AdPreferences.getInstance(app).getInstallPackage());
        assertTrue(waitFor(() -> requested("POST https://adconfig.example/acmead/click2_stats")));
    }

    @Test
    public void leavingFetchesConfigAndNextStartShowsNetworkAds() throws Exception {
        ActivityController<SplashActivity> first = launch();
        // Back with a null event still leaves the splash, and the config fetch checked below
        // follows from it.
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        String picDir = AdManager.getInstance(app).getPicDir();
        // Both network pictures must be written before the stored config is checked.
        assertTrue(waitFor(() -> new File(picDir, "net1.png").length() > 0 && new File(picDir, "net2.png").length() > 0));
        assertTrue(requested("GET https://adconfig.example/acmeads/ad?json&group=8"));
        assertTrue(prefs().getString("net_ads_json", "").contains("com.example.netgame2"));
        assertEquals(14, prefs().getInt("net_ads_type", -1));
        assertEquals("0", prefs().getString("isShow", null));
        assertEquals("1", prefs().getString("showType", null));
        leave(first);

        // The second start uses the saved network ads: it shows the first one, with its downloaded
        // picture as the background.
        SplashActivity splash = launch().get();
        AdInfo shown = adShown(splash);
        assertEquals("com.example.netgame1", shown.getTrackingId());
        assertNotNull(((ViewGroup) screen(splash)).getChildAt(0).getBackground());
        // Showing the ad reports its URL-encoded icon address with show_num=1 and the stored
        // ad_type of 14.
        assertTrue(waitFor(() -> requested("statistics?url=https%3A%2F%2Fadconfig.example%2Ficons%2Fnet1.png&show_num=1&ad_type=14")));
    }

    @Test
    public void configThatDoesNotParseStoresNothing() throws Exception {
        // The default server is replaced by one whose acmeads/ad path serves an HTML page.
        server.stop();
        File data = Files.createTempDirectory("adserver").toFile();
        new File(data, "acmeads").mkdirs();
        Files.writeString(new File(data, "acmeads/ad").toPath(), "<html>not json</html>");
        server = AdServer.start(data);
        ActivityController<SplashActivity> first = launch();
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(waitFor(() -> requested("/acmeads/ad")));
        // A short extra wait and idle give any follow-up work the chance to store something before
        // the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getString("net_ads_json", ""));
        leave(first);

        // With nothing stored, the next start falls back to the built-in ad.
        assertEquals("com.example.fullgame1", adShown(launch().get()).getTrackingId());
    }

    @Test
    public void unreadableAdConfigDoesNotCrashTheManager() {
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // System assets lack the app's files, so AdManager must still build while its ad
                // config cannot be read.
                return AssetManager.getSystem();
            }
        };
        assertNotNull(AdManager.getInstance(noAssets));
    }

    @Test
    public void installedTargetIsReportedOnceThenForgotten() throws Exception {
        AdPreferences.getInstance(app).setInstallPackage("com.example.adgame2");
        install("com.example.adgame2", false);
        launch();
        // The report uses ad_type=-1, and the stored package is then cleared, so it is reported
        // only once.
        assertTrue(waitFor(() -> requested("statistics?install_package=com.example.adgame2&ad_type=-1")
                && AdPreferences.getInstance(app).getInstallPackage().isEmpty()));
    }
}
