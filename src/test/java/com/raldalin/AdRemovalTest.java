/*
 * Checks AdRemoval's remove-ad offer dialog, the checkout it launches, and the show, click and pay
 * counters kept in the default shared preferences, using a plain Robolectric activity. Robolectric
 * gives each test empty preferences, so the counters start at zero.
 */
package com.raldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.h.a.z.u.CheckoutActivity;
import com.raldalin.adremoval.AdRemoval;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdRemovalTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the latest dialog Robolectric saw, or null when none has been shown yet.
     */
    private AlertDialog showDialog() {
        AdRemoval.showRemoveAdDialog(activity);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void dialogOnlyWhenAllowedAndOkLaunchesCheckout() {
        AdRemoval.showRemoveAdDialog(null);
        // Without can_remove_ad set, no dialog is shown either.
        assertNull(showDialog());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("can_remove_ad", true).commit();
        // Makes startActivity fail for intents that no activity resolves, so the checkout intent
        // is recorded only if it resolves.
        shadowOf(activity.getApplication()).checkActivities(true);

        AlertDialog offer = showDialog();
        assertNotEquals("", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drained so any work posted by the click has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals("joy.sdk.intent.action.checkout", checkout.getAction());
        assertEquals(10000, checkout.getIntExtra("extra_of_pay_param_charge_point", 0));
        assertEquals(activity.getPackageName(), checkout.getPackage());
        assertTrue(checkout.hasCategory(Intent.CATEGORY_DEFAULT));
        // Aimed at this package, the intent must resolve to CheckoutActivity, which finishes at
        // once with RESULT_CANCELED.
        assertEquals(CheckoutActivity.class.getName(),
                activity.getPackageManager().resolveActivity(checkout, 0).activityInfo.name);

        AlertDialog dialog = showDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The show count is 2 for the two dialogs shown once allowed, since the refused calls are
        // not counted. The click count is 1 for the single OK, and the pay count stays 0.
        assertEquals("show_remove=2&click_remove=1&pay_remove=0", AdRemoval.buildStatusQuery(activity));
    }

    @Test
    public void countersResetAndRemoveAdFlag() {
        AdRemoval.incrementPayCount(activity);
        AdRemoval.incrementShowCount(activity);
        // The query keeps the order show, click, pay, whatever order the counters were raised in.
        assertEquals("show_remove=1&click_remove=0&pay_remove=1", AdRemoval.buildStatusQuery(activity));
        assertTrue(AdRemoval.resetRemoveCounters(activity));
        assertEquals("show_remove=0&click_remove=0&pay_remove=0", AdRemoval.buildStatusQuery(activity));

        // This is expected to be true although setRemoveAd has not been called in this test.
        assertTrue(AdRemoval.isRemoveAd(activity));
        AdRemoval.setRemoveAd(activity, false);
        assertFalse(AdRemoval.isRemoveAd(activity));
    }
}
