/*
 * Declares the calls one ad attribution integration takes. Setup needs the Application. Game
 * events arrive as AdParams reports. Activity lifecycle, permission results, user id, privacy
 * status and app exit are forwarded as separate hooks, so a caller can drive every integration the
 * same way.
 */
package com.q1.sdk.service;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

/**
 * An ad attribution SDK the Advertiser forwards game events and lifecycle calls to.
 */
public interface AdListener {
    void init(Application application);

    void reportPurchase(AdParams adParams);

    void reportLogin(AdParams adParams);

    void reportRegister(AdParams adParams);

    void reportEvent(AdParams adParams);

    void reportExit(AdParams adParams);

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onUserIdChanged(String userId);

    void setPrivacyStatus(int status);

    void onAppExit();
}
