/*
 * Contract for operator-based one-key login. LoginController calls isSupported to choose the entry
 * screen, startOneKeyLogin and autoLogin to run the flow, and quitAuthPage when it closes the
 * login screens.
 */
package com.q1.sdk.manager;

import com.q1.sdk.callback.InnerCallback;

/**
 * One-key login through the operator's number check.
 */
public interface LoginManager {
    void initOneKeyLogin();

    void initSdk(InnerCallback<Integer> callback);

    void getPhoneInfo(InnerCallback<Integer> callback, int reportType);

    void setDebugMode(boolean debug);

    void startAuthentication(InnerCallback<Integer> callback);

    boolean isSupported();

    void quitAuthPage();

    void showLogin();

    void showRegister();

    void startOneKeyLogin();

    void autoLogin();

    void setGuestLogin(boolean guest);
}
