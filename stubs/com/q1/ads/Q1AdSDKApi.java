// Stand-in for the Q1 ads cross-app IPC SDK, written from this project's calls; not the vendor's code.
package com.q1.ads;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.q1.ads.callback.Q1AdsCallback;

/**
 * In-process stand-in for the message channel between two apps. It keeps the bound state. A
 * message reaches the callback only while both the service and a client app are bound; there is
 * no other app here, so the callback gets the message itself.
 */
public class Q1AdSDKApi {
    private static final Q1AdSDKApi INSTANCE = new Q1AdSDKApi();

    private boolean serviceBound;
    private String clientPackage;
    private Q1AdsCallback callback;

    public static Q1AdSDKApi sharedInstance() {
        return INSTANCE;
    }

    public synchronized void bindService(Activity activity) {
        serviceBound = activity != null;
    }

    public synchronized void unbindService(Activity activity) {
        serviceBound = false;
        clientPackage = null;
    }

    public synchronized void setCallback(Q1AdsCallback callback) {
        this.callback = callback;
    }

    /** Binds to the app with this package; true only when that app is installed. */
    public boolean bindClient(Activity activity, String pkg) {
        if (activity == null || pkg == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        synchronized (this) {
            serviceBound = true;
            clientPackage = pkg;
        }
        return true;
    }

    public void sendMsg(Q1Msg msg) {
        Q1AdsCallback target;
        synchronized (this) {
            target = serviceBound && clientPackage != null ? callback : null;
        }
        if (target != null) {
            target.msgResult(msg);
        }
    }

    public synchronized boolean isBound() {
        return serviceBound;
    }
}
