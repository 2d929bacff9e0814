// Stand-in for the Aliyun number-auth SDK (logger switch), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth;

import android.util.Log;

/** Logs the auth helper's steps when enabled. */
public class PnsReporter {
    private volatile boolean loggerEnabled;

    public void setLoggerEnable(boolean enabled) {
        loggerEnabled = enabled;
    }

    void log(String message) {
        if (loggerEnabled) {
            Log.d("PhoneNumberAuthHelper", message);
        }
    }
}
