/*
 * Owns one FloatBall image view and attaches it to the activity's decor view using FrameLayout
 * params whose size and gravity come from a FloatBallConfig. show adds the ball only while it has
 * no parent, so repeated calls never add it twice, and dismiss detaches it again. The same
 * layoutParams object is passed to setPosition and to addView, so a position set while detached is
 * the one used at the next show. Clicks go through a single replaceable listener.
 */
package com.q1.sdk.floatview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.q1.sdk.floatview.floatball.FloatBallConfig;

/**
 * Puts the float ball into the activity's decor view (a FrameLayout) at the configured place and
 * takes it out again.
 */
public class FloatBallView {
    public final FloatBall floatBall;

    private final Activity activity;
    private final FrameLayout.LayoutParams layoutParams;
    private OnFloatBallClickListener clickListener;

    public FloatBallView(Activity activity, FloatBallConfig config) {
        this.activity = activity;
        floatBall = new FloatBall(activity);
        // With no icon, the ball keeps the ImageView's empty default image.
        if (config.icon != null) {
            floatBall.setImageBitmap(config.icon);
        }
        layoutParams = new FrameLayout.LayoutParams(config.size, config.size, config.position.gravity);
        floatBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes before any listener is set is ignored.
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    /** Moves the ball to the given Gravity (e.g. Gravity.LEFT | Gravity.BOTTOM). */
    public void setPosition(int gravity) {
        layoutParams.gravity = gravity;
        floatBall.setLayoutParams(layoutParams);
    }

    public void show() {
        if (floatBall.getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(floatBall, layoutParams);
        }
        // Runs even when the ball is already attached, which undoes a hide that set it to GONE.
        floatBall.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) floatBall.getParent();
        if (parent != null) {
            parent.removeView(floatBall);
        }
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        clickListener = listener;
    }

    public interface OnFloatBallClickListener {
        void onClick();
    }
}
