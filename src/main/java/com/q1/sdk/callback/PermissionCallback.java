package com.q1.sdk.callback;

/**
 * Result of a permission request, one call per permission.
 */
public interface PermissionCallback {
    void onPermissionDenied(String permission);

    void onPermissionDeniedPermanently(String permission);

    void onPermissionGranted(String permission);
}
