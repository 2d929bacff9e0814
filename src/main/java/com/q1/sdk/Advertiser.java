/*
 * Passes each game event and host lifecycle call, in list order, to a fixed pair of AdListener
 * implementations behind an eagerly made singleton. Each report method fills one field of a fresh
 * AdParams and leaves the others at their defaults. Only onCreate and the privacy status are
 * remembered for replay in init; events, user ids and the other lifecycle calls go out at once,
 * whether or not init has run.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.sdk.device.BaiduReporter;
import com.q1.sdk.device.KuaishouAdapter;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.service.AdListener;

import java.util.Arrays;
import java.util.List;

/**
 * Hands game events and lifecycle calls to every ad attribution listener (Baidu, Kuaishou).
 */
public class Advertiser {
    private static final Advertiser sInstance = new Advertiser();

    /**
     * Arrays.asList gives a fixed-size list, so the listener set is settled here.
     */
    private final List<AdListener> listeners = Arrays.<AdListener>asList(new BaiduReporter(), new KuaishouAdapter());
    // onCreate and the privacy status may come before init; each listener hears them once initialised.
    private boolean created;
    /**
     * Null until setPrivacyStatus runs; afterwards it holds the last status given.
     */
    private Integer privacyStatus;

    public static Advertiser getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        for (AdListener listener : listeners) {
            // Each listener is initialised before the remembered calls are replayed to it.
            listener.init(application);
            if (created) {
                listener.onCreate();
            }
            if (privacyStatus != null) {
                listener.setPrivacyStatus(privacyStatus);
            }
        }
    }

    public void purchase(double payNum) {
        AdParams params = new AdParams();
        params.payNum = payNum;
        for (AdListener listener : listeners) {
            listener.reportPurchase(params);
        }
    }

    public void login(boolean success) {
        AdParams params = new AdParams();
        params.loginResult = success;
        for (AdListener listener : listeners) {
            listener.reportLogin(params);
        }
    }

    public void register(boolean success) {
        AdParams params = new AdParams();
        params.registerResult = success;
        for (AdListener listener : listeners) {
            listener.reportRegister(params);
        }
    }

    /** A new role goes to the listeners as their custom event. */
    public void createRole(String roleName) {
        AdParams params = new AdParams();
        params.roleName = roleName;
        for (AdListener listener : listeners) {
            listener.reportEvent(params);
        }
    }

    /** A level-up goes to the listeners through reportExit, which they map to level up. */
    public void levelUp(int level) {
        AdParams params = new AdParams();
        params.level = level;
        for (AdListener listener : listeners) {
            listener.reportExit(params);
        }
    }

    public void onCreate() {
        created = true;
        for (AdListener listener : listeners) {
            listener.onCreate();
        }
    }

    public void onResume() {
        for (AdListener listener : listeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (AdListener listener : listeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (AdListener listener : listeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        for (AdListener listener : listeners) {
            listener.onDestroy();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AdListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setPrivacyStatus(int status) {
        // Stored first, so a later init replays the latest value; it is also forwarded at once,
        // even to listeners not yet initialised.
        privacyStatus = status;
        for (AdListener listener : listeners) {
            listener.setPrivacyStatus(status);
        }
    }

    /**
     * User ids are not stored, so listeners initialised later miss any earlier change.
     */
    public void onUserIdChanged(String userId) {
        for (AdListener listener : listeners) {
            listener.onUserIdChanged(userId);
        }
    }

    public void onAppExit() {
        for (AdListener listener : listeners) {
            listener.onAppExit();
        }
    }
}
