/*
 * Static facade the game calls; it holds no state and forwards each call to SdkContext,
 * AppManager, Advertiser and CallbackManager. init must come first: it stores the activity and
 * callback, sets up SpUtils and AppManager, which later calls rely on, and starts the config
 * fetch, whose success turns on one-key login. login prefers a session the ad manager restores,
 * then a stored session, and only then shows the login screens. The lifecycle methods drive the
 * float ball and the ad manager's binding, and several of them only log.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.dialog.PrivacyDialog;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.ConfigManager;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * The channel SDK's entry: the start, login, payment and the host activity's lifecycle.
 */
public class Q1PlatformSDK {
    /**
     * Sets up every part, fetches the config and reads the device and channel ids, then asks for
     * the privacy agreement unless it was given before.
     */
    public static void init(Activity activity, Q1Callback callback) {
        SdkContext.getInstance().setActivity(activity);
        // SpUtils gets its preferences file here; any SpUtils call made earlier would throw.
        SpUtils.init(activity.getApplicationContext());
        CallbackManager.getInstance().setCallback(callback);
        AppManager.init();
        // On failure the error is only logged, and one-key login is not set up in this run.
        ConfigManager.fetchConfig(new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity data, String msg) {
                AppManager.getLoginManager().initOneKeyLogin();
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.d("config failed: " + code + " " + msg);
            }
        });
        AppManager.getDeviceInfo().initDeviceInfo();
        AppManager.getChannelProvider().readClipboardIds(activity);
        Q1SpUtils.addStartNum();
        // With agreement already on record, the ad listeners get status 1 and the callback hears
        // agreement at once; otherwise only the dialog is shown here.
        if (SdkContext.getInstance().isPrivacyNotAgreed()) {
            new PrivacyDialog().show();
        } else {
            Advertiser.getInstance().setPrivacyStatus(1);
            CallbackManager.getInstance().onAgreePrivacy(true);
        }
    }

    public static void setCallback(Q1Callback callback) {
        CallbackManager.getInstance().setCallback(callback);
    }

    /**
     * The game's activity takes over from the launcher.
     */
    public static void setActivity(Activity activity) {
        SdkContext.getInstance().setActivity(activity);
        // Advertiser remembers this onCreate, so ad listeners initialised after this still receive
        // it.
        Advertiser.getInstance().onCreate();
        AppManager.getAdManager().init(activity);
    }

    /**
     * A session saved by an earlier login, or handed over by the companion app, is taken over where
     * it can be; otherwise the login screens open.
     */
    public static void login() {
        // A true result means the ad manager took the session over, so neither the stored session
        // nor the login screens are used.
        if (AppManager.getAdManager().restoreSession()) {
            return;
        }
        if (AppManager.getSessionManager().getSessionInfo() != null) {
            AppManager.getSessionManager().onSessionRestored();
            return;
        }
        AppManager.getLoginController().showLogin();
    }

    public static void logout() {
        // The session is cleared and the float ball hidden; the ball is destroyed only in
        // onDestroy.
        AppManager.getSessionManager().clear();
        AppManager.getFloatBall().dismiss();
    }

    public static void pay(PayParams payParams) {
        AppManager.getFreeApi().pay(payParams);
    }

    public static void onStart() {
        AppManager.getAdManager().bind(SdkContext.getInstance().getActivity());
    }

    public static void onResume() {
        Advertiser.getInstance().onResume();
        SdkContext.getInstance().setFloatBallHidden(false);
        // The ball is shown again only when user info is present.
        if (AppManager.getUserManager().getUserInfo() != null) {
            AppManager.getFloatBall().show();
        }
    }

    public static void onPause() {
        Advertiser.getInstance().onPause();
        SdkContext.getInstance().setFloatBallHidden(true);
        AppManager.getFloatBall().dismiss();
    }

    public static void onStop() {
        Advertiser.getInstance().onStop();
        // Unbinds the activity SdkContext holds now, the same lookup onStart uses to bind.
        AppManager.getAdManager().unbind(SdkContext.getInstance().getActivity());
    }

    public static void onRestart() {
        Q1LogUtils.d("onRestart");
    }

    public static void onDestroy() {
        Advertiser.getInstance().onDestroy();
        AppManager.getFloatBall().destroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logged; nothing else is done with activity results.
        Q1LogUtils.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Intent intent) {
        Q1LogUtils.d("onNewIntent");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // SdkContext hears the result before the ad listeners.
        SdkContext.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1LogUtils.d("onWindowFocusChanged " + hasFocus);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Q1LogUtils.d("onConfigurationChanged " + newConfig.orientation);
    }
}
