package com.lorlenix.wygamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorlenix.wygamesdk.fusion.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.ServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its user does: starts it, answers the privacy prompt, taps views, and waits
 * for the server stand-in's answers to arrive on the main thread.
 */
public final class Screens {
    private Screens() {
    }

    public static Activity launch() {
        ServerStandIn.start();
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Starts the app, agrees to the privacy prompt and opens the demo screen it asks for. */
    public static WyDemoActivity startDemo() {
        Activity launcher = launch();
        click(latestDialog(), com.q1.sdk.R.id.btn_agree);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        WyDemoActivity demo = Robolectric.buildActivity(WyDemoActivity.class, next).setup().get();
        idle();
        return demo;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertTrue("not clickable: " + id, view.performClick());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for the answers of background requests. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }
}
