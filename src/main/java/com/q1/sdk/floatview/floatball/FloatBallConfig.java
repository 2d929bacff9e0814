package com.q1.sdk.floatview.floatball;

import android.graphics.Bitmap;
import android.view.Gravity;

/**
 * Size, icon and starting place of the float ball.
 */
public class FloatBallConfig {
    public final int size;
    public final Bitmap icon;
    public final Position position;

    public FloatBallConfig(int size, Bitmap icon, Position position) {
        this.size = size;
        this.icon = icon;
        this.position = position;
    }

    /** Where on the screen the ball sits. */
    public enum Position {
        LEFT_BOTTOM(Gravity.LEFT | Gravity.BOTTOM);

        public final int gravity;

        Position(int gravity) {
            this.gravity = gravity;
        }
    }
}
