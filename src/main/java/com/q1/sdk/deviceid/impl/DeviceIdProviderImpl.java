/*
 * Reads device ids through the platform: the Android id from secure settings, the IMEI from the
 * telephony service when READ_PHONE_STATE is held, and the OAID through MiitIdHelper, whose
 * asynchronous answer is passed on as onSuccess(oaid, vaid). Every read uses SdkContext's
 * application context, so setActivity must have run first. The string getters return an empty
 * string instead of null.
 */
package com.q1.sdk.deviceid.impl;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.deviceid.DeviceIdProvider;
import com.q1.sdk.helper.MiitIdHelper;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * Android id from Settings.Secure, IMEI from TelephonyManager (only with READ_PHONE_STATE), OAID
 * through the MSA SDK.
 */
public class DeviceIdProviderImpl implements DeviceIdProvider {

    @Override
    public boolean isSupported() {
        try {
            // Only checks that the class can be loaded; nothing is initialised, and a true result
            // says nothing about whether the device will return an id.
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI, or "" without the permission or when the system refuses it. */
    @Override
    public String getImei() {
        if (!SdkContext.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                return "";
            }
            // getImei exists from Android O; older versions only offer getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            // Android may refuse IMEI access with SecurityException even when the permission is
            // held, and that case ends here as an empty id.
            Q1LogUtils.d("getImei refused: " + e.getMessage());
            return "";
        }
    }

    @Override
    public void requestOaid(final InnerCallback<String> callback) {
        new MiitIdHelper(new MiitIdHelper.OaidCallback() {
            @Override
            public void onOaidResult(String oaid, String vaid, String aaid) {
                // The aaid is dropped, and this adapter only ever calls onSuccess, never
                // onFailure.
                callback.onSuccess(oaid, vaid);
            }
        }).startOaidFetch(context());
    }

    private Context context() {
        return SdkContext.getInstance().getContext();
    }
}
