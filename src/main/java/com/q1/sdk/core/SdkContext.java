/*
 * A singleton holding the current game activity and its application context, a string-keyed map
 * other SDK parts use to pass values, the privacy choice kept in shared preferences, a float ball
 * flag and the state of one pending storage permission request. setActivity must run before
 * anything that needs the context, such as hasPermission or requestPermission. A permission
 * request keeps its callback and dialog until the activity forwards onRequestPermissionsResult
 * with the matching request code, which reports each permission once and clears the callback.
 */
package com.q1.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.dialog.PermissionDialog;
import com.q1.sdk.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the game activity, the application context and the values the SDK parts hand to each other.
 */
public class SdkContext {
    private static final String KEY_PRIVACY = "q1_privacy_agreed";
    /**
     * Results carrying any other request code are ignored, so the activity may pass all of its
     * results through.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private static final SdkContext sInstance = new SdkContext();

    private Activity activity;
    private Context context;
    /**
     * Plain HashMap with no locking; getValue tells an absent key from one stored with null, which
     * returns null rather than the default.
     */
    private final Map<String, Object> values = new HashMap<>();
    private PermissionCallback permissionCallback;
    private PermissionDialog permissionDialog;
    private boolean floatBallHidden;

    public static SdkContext getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Keeping the application context lets getContext outlive this activity; passing a null
        // activity throws here.
        this.context = activity.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isPrivacyNotAgreed() {
        // Reads false until a choice is saved, so a fresh install counts as not agreed, and a
        // saved refusal counts the same way.
        return !SpUtils.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        SpUtils.putBoolean(KEY_PRIVACY, agreed);
    }

    /**
     * Device ids are read: the reporter's common parameters pick them up from now on.
     */
    public void onDeviceInfoInit() {
        putValue("deviceInfoReady", true);
    }

    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; called with no arguments the loop
            // is empty and the result is true.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key, Object defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    /**
     * Asks for the storage permissions; {@link PermissionDialog} shows while the system asks, and the
     * result reaches the callback through {@link #onRequestPermissionsResult}.
     */
    public void requestPermission(PermissionCallback callback) {
        // A second call before the result arrives replaces both the callback and the dialog field,
        // so only the latest callback is answered.
        permissionCallback = callback;
        permissionDialog = new PermissionDialog(ResUtils.getString(R.string.q1_permission_storage));
        permissionDialog.showIfNotShowing();
        activity.requestPermissions(CommConstants.PERMISSIONS_ARR_SDCARD, PERMISSION_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        permissionDialog.dismissIfShowing();
        // The field is cleared before any callback runs, so a callback that starts a new request
        // keeps its new callback, and a repeated result is dropped by the null check above.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted(permissions[i]);
            } else if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                callback.onPermissionDenied(permissions[i]);
            } else {
                callback.onPermissionDeniedPermanently(permissions[i]);
            }
        }
    }

    public boolean isFloatBallHidden() {
        return floatBallHidden;
    }

    public void setFloatBallHidden(boolean hidden) {
        floatBallHidden = hidden;
    }
}
