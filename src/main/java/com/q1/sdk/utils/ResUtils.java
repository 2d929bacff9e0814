/*
 * Resolves resources and string ids through SdkContext's context. That context must be set before
 * either method is called, because both dereference it.
 */
package com.q1.sdk.utils;

import android.content.res.Resources;

import com.q1.sdk.core.SdkContext;

/**
 * Resources of the SDK's application context.
 */
public class ResUtils {

    public static Resources getResources() {
        return SdkContext.getInstance().getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }
}
