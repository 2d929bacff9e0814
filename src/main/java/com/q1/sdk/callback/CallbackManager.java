/*
 * A process-wide singleton that forwards each SDK result to the one game callback currently set.
 * Login and payment codes are wrapped into result objects first. Until the game calls setCallback,
 * results go to a DefaultCallback that only logs them, and each later setCallback call replaces
 * the previous callback.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;

/**
 * Hands every SDK result to the game's {@link Q1Callback}.
 */
public class CallbackManager {
    private static final CallbackManager sInstance = new CallbackManager();
    /**
     * Starts as DefaultCallback so results sent before setCallback are logged rather than dropped;
     * the setter stores null as given, and the next forward would then throw NullPointerException.
     */
    private Q1Callback callback = new DefaultCallback();

    public static CallbackManager getInstance() {
        return sInstance;
    }

    public void setCallback(Q1Callback callback) {
        this.callback = callback;
    }

    public void onAgreePrivacy(boolean agree) {
        callback.onAgreePriCallback(agree);
    }

    /**
     * 0 is success; 1000 is a login the user cancelled.
     */
    public void onLoginResult(int code, UserInfo user, String msg) {
        callback.onLoginCallback(new LoginResult(code, user, msg));
    }

    public void onAuthResult(AuthResult authResult) {
        callback.onAuthCallback(authResult);
    }

    public void onPaymentResult(int code, String msg) {
        callback.onPaymentCallback(new PaymentResult(code, msg));
    }
}
