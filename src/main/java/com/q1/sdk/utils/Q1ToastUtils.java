/*
 * Shows a short toast on the SDK's application context from any thread. It runs at once on the
 * main thread and is otherwise posted to the main looper.
 */
package com.q1.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.q1.sdk.core.SdkContext;

/**
 * Short tips to the player; callable from any thread.
 */
public class Q1ToastUtils {

    public static void showTips(final String tips) {
        // Null or empty tips show nothing.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkContext.getInstance().getContext(), tips, Toast.LENGTH_SHORT).show();
            }
        };
        // A toast needs the main looper, so only a caller already on the main thread shows it
        // directly; any other thread posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
