package com.q1.sdk.manager;

import android.app.Activity;

/**
 * Shares the session with the companion app.
 */
public interface AdManager {
    void init(Activity activity);

    boolean restoreSession();

    void bind(Activity activity);

    void unbind(Activity activity);

    void bindClient2(String pkg);

    void launchApp(String pkg);
}
