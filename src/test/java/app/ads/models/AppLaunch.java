/*
 * Prints a readable trace of two launcher starts rather than asserting. Each start resolves the
 * launcher intent, builds that activity and prints its view tree through describe and image. It
 * then echoes the countdown text as it changes until the splash finishes. Finally it starts the
 * activity the splash launched and prints the Facade calls made while that activity was set up.
 * Between the two starts the test waits for net2.png in the picture folder, so the second start
 * runs after the network pictures exist.
 */
package app.ads.models;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import adserver.AdServer;
import app.models.view.CountdownView;
import com.h.a.z.u.Facade;
import gqq.fgexumgwn.models.cache.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric: the launcher twice, each time followed into the game, with
 * the ad server stand-in answering. Run with -Dtest=AppLaunch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    private Application app;

    @Test
    public void launch() throws Exception {
        // freshApp clears the instances a previous test left behind and starts AdServer with the
        // stubs/adserver data.
        AdServer server = AppTestSupport.freshApp(AppTestSupport.SERVER_DATA);
        app = RuntimeEnvironment.getApplication();
        startFromLauncher("first start");
        // The result of waitFor is not checked: after ten seconds without the file, the second
        // start runs anyway.
        AppTestSupport.waitFor(() -> new java.io.File(AdManager.getInstance(app).getPicDir(), "net2.png").length() > 0);
        startFromLauncher("next start");
        System.out.println("== requests the ad server stand-in recorded");
        server.requests().forEach(request -> System.out.println("  " + request));
        server.stop();
    }

    private void startFromLauncher(String title) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = start(title, launcher);
        CountdownView countdown = find(splash.get().getWindow().getDecorView(), CountdownView.class);
        // A one-element array lets the lambda record the last text seen, since captured locals
        // must be effectively final.
        String[] last = {""};
        AppTestSupport.waitFor(() -> {
            // Without a CountdownView the text stays empty, and the loop waits only on
            // isFinishing.
            String text = countdown == null ? "" : ReflectionHelpers.getField(countdown, "mCountdownText");
            if (!text.equals(last[0])) {
                System.out.println("  countdown " + (last[0] = text));
            }
            return splash.get().isFinishing();
        });
        splash.pause().stop().destroy();
        // Clearing here leaves only the Facade calls that the game makes while it is being set up.
        Facade.Instance().calls.clear();
        ActivityController<? extends Activity> game = start("game", shadowOf(app).getNextStartedActivity());
        System.out.println("  Facade calls: " + Facade.Instance().calls);
        game.pause().stop().destroy();
    }

    private ActivityController<? extends Activity> start(String title, Intent intent) throws Exception {
        // The component names a class on the test classpath, so that class can be loaded and built
        // directly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        System.out.println("== " + title + ": " + intent.getComponent().getClassName());
        describe(controller.get().findViewById(android.R.id.content), "  ");
        return controller;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking a parent before its children; returns the first match, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void describe(View view, String indent) {
        String line = indent + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + image(view.getBackground());
        // For an AdClickListener the adItem gives the tracking id; any other click listener is
        // shown by its class name.
        if (view instanceof ImageButton && shadowOf(view).getOnClickListener() != null) {
            Object listener = shadowOf(view).getOnClickListener();
            line += listener.getClass().getSimpleName().equals("AdClickListener")
                    ? " ad " + ((AdInfo) ReflectionHelpers.getField(listener, "adItem")).getTrackingId()
                    : " goes to " + listener.getClass().getSimpleName();
        }
        if (view instanceof CountdownView) {
            line += " round button \"" + ReflectionHelpers.getField(view, "mCountdownText") + "\"";
        }
        System.out.println(line);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static String image(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return "";
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Alpha is masked off, so a centre pixel of 0xFF336699 prints as #336699.
        return String.format(" image %dx%d #%06X", bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
    }
}
