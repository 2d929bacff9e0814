package com.q1.sdk.floatview;

import android.content.Context;
import android.widget.ImageView;

/**
 * The ball itself: the icon over the game screen.
 */
public class FloatBall extends ImageView {

    public FloatBall(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
