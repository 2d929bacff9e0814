/*
 * Draws nothing until start is called. After that, each onDraw paints a 270-degree arc and asks
 * for the next frame. Each frame moves the arc's start angle on by STEP_DEGREES, which makes the
 * arc spin.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc that shows work in progress once started.
 */
public class RotateLoading extends View {
    private static final int STEP_DEGREES = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private int angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // The arc's stroke is centred on its bounds, so insetting by the stroke width keeps the
        // round-capped stroke inside the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // The modulo keeps angle between 0 and 350: after 350 the next frame starts at 0.
        angle = (angle + STEP_DEGREES) % 360;
        // Requesting the next frame from inside onDraw keeps the animation running; without it the
        // arc would be drawn once and stay still.
        postInvalidateOnAnimation();
    }
}
