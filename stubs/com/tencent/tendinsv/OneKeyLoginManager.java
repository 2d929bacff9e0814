// Stand-in for the Tencent Cloud one-key login SDK (login manager and auth page), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.q1.sdk.core.SdkContext;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.OneKeyLoginListener;
import com.tencent.tendinsv.listener.OpenLoginAuthListener;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AuthPage;

/**
 * Init succeeds for any context. The auth page is a plain Dialog over the init context if it is an
 * Activity, else over {@link SdkContext}'s Activity. Its login button hands
 * {"token":"tx-token-n"} to the login listener; cancelling it (back key) reports a cancel.
 */
public class OneKeyLoginManager {
    private static final int CODE_READY = 1022;
    private static final int CODE_OK = 1000;
    private static final int CODE_CANCELLED = 1011;
    private static final int CODE_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private volatile Context context;
    private volatile TenDINsvUIConfig config;
    private final AuthPage page = new AuthPage();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores the appId and reports ready for any non-null context without a network
     * call, whereas the real SDK uses the appId to initialise against its service.
     */
    public void init(Context context, String appId, InitListener listener) {
        if (context == null) {
            listener.getInitStatus(CODE_FAILED, describe("a context is needed"));
            return;
        }
        this.context = context;
        listener.getInitStatus(CODE_READY, describe("init ok"));
    }

    public void setAuthThemeConfig(TenDINsvUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(final boolean finishOnLogin, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        AuthPage.onMain(new Runnable() {
            @Override
            public void run() {
                open(finishOnLogin, openListener, loginListener);
            }
        });
    }

    private void open(boolean finishOnLogin, OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        if (context == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("not initialised"));
            return;
        }
        TenDINsvUIConfig current = config;
        if (current == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no auth theme config"));
            return;
        }
        Activity activity = AuthPage.activityOf(context, SdkContext.getInstance().getActivity());
        if (activity == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no activity to show the auth page on"));
            return;
        }
        page.open(activity, Collections.<View>emptyList(), current.checkBoxHidden ? null : current.appPrivacyName,
                current.appPrivacyName, current.loginText, finishOnLogin, new Runnable() {
                    @Override
                    public void run() {
                        // The token here is only a counter ("tx-token-1", "tx-token-2", ...),
                        // whereas the real SDK's token comes from the mobile carrier for the
                        // server to exchange for a phone number.
                        loginListener.getOneKeyLoginStatus(CODE_OK, AuthPage.json("token", "tx-token-" + COUNTER.incrementAndGet()));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        loginListener.getOneKeyLoginStatus(CODE_CANCELLED, describe("the user closed the auth page"));
                    }
                });
        openListener.getOpenLoginAuthStatus(CODE_OK, describe("auth page shown"));
    }

    private static String describe(String message) {
        return AuthPage.json("innerDesc", message);
    }
}
