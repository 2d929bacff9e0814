/*
 * Reports whether a network connection is up, using the SDK's stored context. checkNetworkWithTip
 * also shows a toast when there is no connection.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

public class NetworkHelper {
    /**
     * 判断网络状况
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        try {
            // Any exception here, such as a null context or service, is caught and turned into
            // false.
            ConnectivityManager cm = (ConnectivityManager) SdkContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            // Needs both an active network and a connected state; no active network also gives
            // false.
            if ((null != netinfo) && netinfo.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("NetWorkHelper:", e.getMessage());
            result= false;
        }
        return result;
    }

    /**
     * 查询网络是否可用，否则toast提示
     */
    public static boolean checkNetworkWithTip() {
        if (isNetworkAvailable()) {
            return true;
        } else {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_hint_network));
            return false;
        }

    }
}
