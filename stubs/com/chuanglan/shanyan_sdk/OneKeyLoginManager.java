// Stand-in for the Chuanglan ShanYan one-key login SDK (login manager and auth page), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.c_2;
import com.q1.sdk.core.SdkContext;

import java.util.concurrent.atomic.AtomicInteger;

import standin.AuthPage;

/**
 * Init and phone info succeed once an app id is given. The auth page is a plain Dialog over the
 * Activity that the config's custom views were made with (else the init context, if it is an
 * Activity, else {@link SdkContext}'s Activity). Its login button hands {"token":"sy-token-n"}
 * to the login listener; cancelling it (back key) reports a cancel.
 */
public class OneKeyLoginManager {
    private static final int CODE_READY = 1022;
    private static final int CODE_OK = 1000;
    private static final int CODE_AUTHENTICATED = 2000;
    private static final int CODE_CANCELLED = 1011;
    private static final int CODE_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private volatile Context context;
    private volatile boolean initialised;
    private volatile c_2 config;
    private volatile com.chuanglan.shanyan_sdk.listener.a_2 actionListener;
    private final AuthPage page = new AuthPage();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            listener.getInitStatus(CODE_FAILED, describe("a context and an app id are needed"));
            return;
        }
        this.context = context;
        initialised = true;
        listener.getInitStatus(CODE_READY, describe("init ok"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (!initialised) {
            listener.getPhoneInfoStatus(CODE_FAILED, describe("not initialised"));
            return;
        }
        listener.getPhoneInfoStatus(CODE_READY, describe("phone info ready"));
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        if (!initialised) {
            listener.authenticationRespond(CODE_FAILED, describe("not initialised"));
            return;
        }
        listener.authenticationRespond(CODE_AUTHENTICATED, token("sy-auth-"));
    }

    /** The page shows one config whatever the orientation: the portrait one if given. */
    public void setAuthThemeConfig(c_2 portrait, c_2 landscape) {
        config = portrait != null ? portrait : landscape;
    }

    /** Registers the listener for the page's actions (the agreement checkbox). */
    public void a(com.chuanglan.shanyan_sdk.listener.a_2 listener) {
        actionListener = listener;
    }

    /** The plain page has no loading mark, so there is nothing to show or hide. */
    public void a(boolean visible) {
    }

    /** Closes the auth page without a callback. */
    public void a() {
        AuthPage.onMain(new Runnable() {
            @Override
            public void run() {
                page.close();
            }
        });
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

    private void open(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (!initialised) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("not initialised"));
            return;
        }
        c_2 current = config;
        if (current == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no auth theme config"));
            return;
        }
        Activity activity = findActivity(current);
        if (activity == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no activity to show the auth page on"));
            return;
        }
        showPage(activity, current, finishOnLogin, loginListener);
        openListener.getOpenLoginAuthStatus(CODE_OK, describe("auth page shown"));
    }

    private void showPage(Activity activity, c_2 config, boolean finishOnLogin, final OneKeyLoginListener loginListener) {
        CheckBox agree = page.open(activity, config.customViews, config.agreements, config.uncheckedTip, config.loginText,
                finishOnLogin, new Runnable() {
                    @Override
                    public void run() {
                        loginListener.getOneKeyLoginStatus(CODE_OK, token("sy-token-"));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        loginListener.getOneKeyLoginStatus(CODE_CANCELLED, describe("the user closed the auth page"));
                    }
                });
        if (agree != null) {
            agree.setChecked(config.checked);
            agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    com.chuanglan.shanyan_sdk.listener.a_2 listener = actionListener;
                    if (listener != null) {
                        listener.ActionListner(2, checked ? 1 : 0, "");
                    }
                }
            });
        }
    }

    private Activity findActivity(c_2 config) {
        for (View custom : config.customViews) {
            Activity activity = AuthPage.activityOf(custom.getContext());
            if (activity != null) {
                return activity;
            }
        }
        return AuthPage.activityOf(context, SdkContext.getInstance().getActivity());
    }

    private static String token(String prefix) {
        return AuthPage.json("token", prefix + COUNTER.incrementAndGet());
    }

    private static String describe(String message) {
        return AuthPage.json("innerDesc", message);
    }
}
