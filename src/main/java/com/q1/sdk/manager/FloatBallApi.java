package com.q1.sdk.manager;

import android.app.Activity;

/**
 * The floating ball over the game screen.
 */
public interface FloatBallApi {
    void hide();

    void setBallPosition(int position);

    void init(Activity activity);

    void show();

    void destroy();

    void bindClickListener();

    void dismiss();

    void setIcon(int iconRes);
}
