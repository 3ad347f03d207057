/*
 * Drives the zombie activity under Robolectric and checks what it asks of the ad and billing SDK
 * through the calls log of the shared Facade singleton. Static entry points are called directly.
 * Where their effect lands on the main thread, idle() drains the main looper before anything is
 * asserted.
 */
package com.dorrovik.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.h.a.z.u.Facade;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZombieTest {
    private final Facade facade = Facade.Instance();
    private ActivityController<zombie> controller;

    @Before
    public void setUp() {
        // Facade is one instance for the whole JVM, so the paid flag that a billing test sets is
        // reset before each test.
        facade.setPaid(false);
        controller = Robolectric.buildActivity(zombie.class).setup();
        // The log is cleared after setup so lifecycle calls made while building the activity don't
        // count; the activity kept by Facade.onCreate stays.
        facade.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnGlViewAndForwardsLifecycle() {
        zombie game = controller.get();
        ViewGroup content = game.findViewById(android.R.id.content);
        GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        // GLSurfaceView keeps its config chooser and component sizes in private fields, so they
        // are read by reflection.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < 6; i++) {
            sizes[i] = ReflectionHelpers.<Integer>getField(chooser, names[i]);
        }
        // In order, red, green, blue, alpha, depth and stencil: a 565 colour buffer with no alpha,
        // 16-bit depth and 8-bit stencil.
        assertEquals("[5, 6, 5, 0, 16, 8]", java.util.Arrays.toString(sizes));

        game.startActivityForResult(new Intent(Intent.ACTION_VIEW), 7);
        // RESULT_OK is -1, hence "7 -1" in the log.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        assertEquals(List.of("onActivityResult 7 -1", "onPause", "onStop", "onDestroy"), facade.calls);
    }

    @Test
    public void payMapsIdToBillingCodeAndOnlyPaidCompletes() {
        // Each declared pay id is sent as a request; nothing is checked until idle() has run the
        // handling.
        for (int id : zombie.payCodeID) {
            zombie.sendString("pay_" + id);
        }
        idle();
        assertEquals(17, facade.calls.stream().distinct().count());
        assertTrue(facade.calls.contains("doBilling 1"));
        assertEquals("doBilling 17", facade.calls.get(16));

        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The completion message is expected on standard error; the finally block restores the
        // real stream even when an assertion inside fails.
        System.setErr(new PrintStream(captured, true));
        try {
            zombie.sendString("pay_23");
            idle();
            // While unpaid, Facade.doBilling answers onFailure, and no completion line may appear.
            assertFalse(captured.toString().contains("paymentCompleted"));
            facade.setPaid(true);
            zombie.sendString("pay_23");
            idle();
        } finally {
            System.setErr(err);
        }
        // The capture is compared whole, so the unpaid attempt must have written nothing at all to
        // standard error.
        assertEquals("cocos2dcpp: paymentCompleted 23", captured.toString().trim());
    }

    @Test
    public void otherTextIsShownAsToast() {
        zombie.sendString("tip_goto_shop");
        idle();
        assertEquals("你已成功购买礼包，请到商店装备礼包中的武器", ShadowToast.getTextOfLatestToast());
        // 99 is expected to fall outside the pay ids, so the raw text is toasted and no billing
        // call is made.
        zombie.sendString("pay_99");
        idle();
        assertEquals("pay_99", ShadowToast.getTextOfLatestToast());
        assertTrue(facade.calls.isEmpty());
    }

    @Test
    public void bannerNamesAskForTheirAdAndUnknownForNone() {
        for (String name : new String[] {"loadingLayer", "StartmenuLayer", "custom", "passLevel", "pause", "shop"}) {
            // This is checked without idle(), so banner requests reach Facade synchronously; shop
            // is expected to request nothing.
            zombie.showBanner(name);
        }
        zombie.closeBanner();
        // loadingLayer and StartmenuLayer both map to the top banner; custom, passLevel and pause
        // each map to an interstitial at their own position.
        assertEquals(List.of("showBanner MIDDLE_TOP", "showBanner MIDDLE_TOP", "showInterstitial GAME_CUSTOM",
                "showInterstitial GAME_PASSLEVEL", "showInterstitial GAME_PAUSE", "closeBanner"), facade.calls);
    }

    @Test
    public void exitGameHandsQuittingToFacade() {
        zombie.exitGame();
        idle();
        assertEquals(List.of("onQuit"), facade.calls);
        // Facade.onQuit finishes the activity it kept from onCreate.
        assertTrue(controller.get().isFinishing());
    }
}
