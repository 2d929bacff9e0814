package com.lorlenix.wygamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.wygamesdk.fusion.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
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
        return startDemoController().get();
    }

    public static ActivityController<WyDemoActivity> startDemoController() {
        Activity launcher = launch();
        click(latestDialog(), com.q1.sdk.R.id.btn_agree);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<WyDemoActivity> demo = Robolectric.buildActivity(WyDemoActivity.class, next).setup();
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

    /** Taps the demo screen's button with this label. */
    public static void tap(Activity activity, String label) {
        tap(activity.getWindow().getDecorView(), label);
    }

    /** Taps the view showing this text, e.g. on a stand-in's page. */
    public static void tap(View root, String label) {
        View view = find(root, label, true);
        assertTrue("no view " + label, view != null && view.performClick());
        idle();
    }

    /** Taps the view showing this text in the newest shown dialog that has one. */
    public static void tapInDialogs(String label) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), label, true) != null) {
                tap(shown.get(i).getWindow().getDecorView(), label);
                return;
            }
        }
        assertTrue("no dialog shows " + label, false);
    }

    /** The first view of this kind under root, depth first. */
    public static <T extends View> T first(View root, Class<T> kind) {
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        View view = find(root, text, false);
        return view != null && view.isShown();
    }

    private static View find(View view, String label, boolean clickable) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())
                && (!clickable || view.hasOnClickListeners())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
