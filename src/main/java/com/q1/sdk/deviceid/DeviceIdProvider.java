package com.q1.sdk.deviceid;

import com.q1.sdk.callback.InnerCallback;

/**
 * Reads the device's ids from the system and the OAID SDK.
 */
public interface DeviceIdProvider {
    /** Whether the OAID SDK is present. */
    boolean isSupported();

    String getAndroidId();

    String getImei();

    /** Asks for the OAID; it arrives as onSuccess(oaid, vaid). */
    void requestOaid(InnerCallback<String> callback);
}
