/*
 * Starts the demo and prints its screen to standard output: the activity's simple name, each
 * visible text view depth first with buttons marked, and the newest toast. It asserts nothing, so
 * it passes whatever the screen shows.
 */
package com.lorlenix.wygamesdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: the host's part of a first start, printing what the demo screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        WyDemoActivity demo = Screens.startDemo();
        System.out.println("== " + demo.getClass().getSimpleName() + " ==");
        print(demo.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // A TextView is printed only when it is VISIBLE, and it is never searched for children;
        // any other ViewGroup is walked child by child.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println((view instanceof android.widget.Button ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
