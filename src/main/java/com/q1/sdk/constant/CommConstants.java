package com.q1.sdk.constant;

import android.Manifest;

/**
 * Values shared by several SDK parts.
 */
public class CommConstants {
    /** The storage permissions the SDK asks for together. */
    public static final String[] PERMISSIONS_ARR_SDCARD = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
