package com.q1.sdk.manager;

/**
 * Device ids and screen facts of this phone.
 */
public interface DeviceApi {
    boolean isSupported();

    String getOaid();

    String getDeviceId();

    String getImei();

    void exitApp();

    boolean isNotchScreen();

    int getScreenWidth();

    String getAndroidId();

    void initDeviceInfo();

    String getOldDeviceId();
}
