/*
 * Static registry holding one instance of each SDK component; init creates them all together and
 * the getters hand them out. init must run before any getter is used, because until then every
 * field is null and callers such as LoginHelper and Reporter use the results directly. Calling
 * init again replaces every instance, which drops state such as the logged-in user and the loaded
 * login config.
 */
package com.q1.sdk.manager;

import com.q1.sdk.device.AdManagerImpl;
import com.q1.sdk.device.ChannelIdentity;
import com.q1.sdk.device.DeviceManager;
import com.q1.sdk.device.FloatBallManager;
import com.q1.sdk.device.FreeManager;
import com.q1.sdk.device.LoginManagerImpl;
import com.q1.sdk.device.RedPacketManagerImpl;
import com.q1.sdk.login.LoginConfig;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.login.SessionManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.service.ChannelProvider;

/**
 * Creates each part of the SDK once at the start and hands it to the others.
 */
public class AppManager {
    private static LoginConfig loginConfig;
    private static LoginController loginController;
    private static SessionManager sessionManager;
    private static LoginManager loginManager;
    private static DeviceApi deviceInfo;
    private static Reporter reporter;
    private static FloatBallApi floatBall;
    private static AdManager adManager;
    private static FreeApi freeApi;
    private static RedPacketManager redPacketManager;
    private static ChannelProvider channelProvider;

    public static void init() {
        loginConfig = new LoginConfig();
        sessionManager = new SessionManager();
        reporter = new Reporter();
        loginController = new LoginController();
        // The interface-typed fields get their device-package implementations here, so swapping
        // one means changing only this line.
        loginManager = new LoginManagerImpl();
        deviceInfo = new DeviceManager();
        floatBall = new FloatBallManager();
        adManager = new AdManagerImpl();
        freeApi = new FreeManager();
        redPacketManager = new RedPacketManagerImpl();
        channelProvider = new ChannelIdentity();
    }

    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static LoginController getLoginController() {
        return loginController;
    }

    /**
     * The one-key login page is the controller's: it knows whether the page is open.
     */
    public static LoginController getOneKeyLoginPage() {
        // Returns the same object as getLoginController, so isShowing on it reflects the one-key
        // page flag the controller keeps.
        return loginController;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    public static SessionManager getUserManager() {
        // Alias of getSessionManager: both return the one SessionManager, so reads of the user and
        // the session see the same state.
        return sessionManager;
    }

    public static LoginManager getLoginManager() {
        return loginManager;
    }

    public static DeviceApi getDeviceInfo() {
        return deviceInfo;
    }

    public static Reporter getReporter() {
        return reporter;
    }

    public static FloatBallApi getFloatBall() {
        return floatBall;
    }

    public static AdManager getAdManager() {
        return adManager;
    }

    public static FreeApi getFreeApi() {
        return freeApi;
    }

    public static RedPacketManager getRedPacketManager() {
        return redPacketManager;
    }

    public static ChannelProvider getChannelProvider() {
        return channelProvider;
    }
}
