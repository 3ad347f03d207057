/*
 * Checks that RequestBuilder writes its fields in a fixed order, each as separator, name id,
 * joiner and value. The optional extra key is appended only when it has non-blank text.
 */
package com.raldalin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.raldalin.adremoval.AppInfoProvider;
import com.raldalin.request.RequestBuilder;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    @Test
    public void buildsFieldsInOrderWithDeviceChannelAndOptionalKey() {
        // Clears AppInfoProvider's static instance so that it is built from this test's
        // application and settings.
        ReflectionHelpers.setStaticField(AppInfoProvider.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // A known ANDROID_ID gives the device field the fixed value device-7.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // The stand-in resolver gives each hidden string as its id: 655360 separates fields and
        // 655361 joins a name to its value.
        String expected = "655360655369655361null" + "655360655370655361com.obneren.shootthousandsofzombies"
                + "655360655371655361" + Locale.getDefault().getLanguage()
                + "655360655372655361" + Locale.getDefault().getCountry() + "655360655373655361device-7"
                + "655360655374655361default" + "655360655375655361655381";
        assertEquals(expected, RequestBuilder.buildRequestData(app, null));
        // A blank key is treated like null, so nothing is appended.
        assertEquals(expected, RequestBuilder.buildRequestData(app, "  "));
        // A non-blank key goes in as given, after one more separator and without a name id.
        assertEquals(expected + "655360key=1", RequestBuilder.buildRequestData(app, "key=1"));
    }
}
