/*
 * Converts dp to pixels at the display density, rounding to the nearest pixel.
 */
package com.lorlenix.wygamesdk.utils;

public class ScreenUtil {
    public static int dp2px(float dp) {
        float density = ResUtils2.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
