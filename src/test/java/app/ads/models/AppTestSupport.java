/*
 * Shared setup for the Robolectric tests. freshApp clears cached instances and starts AdServer,
 * and waitFor pumps the main looper while background work finishes.
 */
package app.ads.models;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import adserver.AdServer;
import app.ads.models.views.AdViewFactory;
import app.models.util.settings.CgConfig;
import com.raldalin.adremoval.AppInfoProvider;
import gqq.fgexumgwn.models.cache.AdPreferences;
import gqq.fgexumgwn.models.cache.PromptConfig;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Resets the app's singletons, which outlive a Robolectric test, and waits on its threads. */
public final class AppTestSupport {
    /**
     * A relative path, resolved from the directory the test JVM runs in.
     */
    public static final File SERVER_DATA = new File("stubs/adserver");

    public static AdServer freshApp(File serverData) throws Exception {
        for (Class<?> c : new Class<?>[] {AdManager.class, AdNetwork.class, AdViewFactory.class,
                PromptConfig.class, AdPreferences.class, CgConfig.class, SplashActivity.class,
                AppInfoProvider.class}) {
            // Each listed class must declare a static field named instance, or ReflectionHelpers
            // throws.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Reports external storage as mounted, so code that checks the storage state goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return AdServer.start(serverData);
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of idle followed by a 50 ms sleep make up the ten seconds; idle runs tasks
        // posted to the main thread, and the sleep lets worker threads advance.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
