// Stand-in for the Aliyun number-auth SDK (auth helper and auth page), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.q1.sdk.core.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AuthPage;

/**
 * One helper per process. Results go to the listener last given to {@link #getInstance} as JSON
 * {"code":..,"innerDesc":..}: env check 1022 (onTokenSuccess); token 1000 with "token":"ali-token-n"
 * (onTokenSuccess); page closed by the user 1011 and any failure 1023 (onTokenFailed). The auth
 * page is a plain Dialog over the given context if it is an Activity, else over {@link SdkContext}'s
 * Activity; it shows the registered layouts and a login button.
 */
public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final int CODE_ENV_OK = 1022;
    private static final int CODE_TOKEN = 1000;
    private static final int CODE_CANCELLED = 1011;
    private static final int CODE_FAILED = 1023;

    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private volatile Context context;
    private volatile TokenResultListener listener;
    private volatile AuthUIConfig uiConfig;
    private final AuthPage page = new AuthPage();

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        INSTANCE.context = context;
        INSTANCE.listener = listener;
        return INSTANCE;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The stand-in has no use for the app's SDK info. */
    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int serviceType) {
        if (serviceType != SERVICE_TYPE_LOGIN) {
            failed("unsupported service type " + serviceType);
            return;
        }
        reporter.log("env available");
        TokenResultListener l = listener;
        if (l != null) {
            l.onTokenSuccess(result(CODE_ENV_OK, "env available", null));
        }
    }

    public synchronized void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Nothing in this stand-in registers single views, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public synchronized void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * Opens the auth page; the token comes when its login button is pressed. A token is made at
     * once on the press, so the timeout is never reached.
     */
    public void getLoginToken(final Context context, int timeoutMs) {
        AuthPage.onMain(new Runnable() {
            @Override
            public void run() {
                open(context);
            }
        });
    }

    private void open(Context given) {
        Activity activity = AuthPage.activityOf(given, context, SdkContext.getInstance().getActivity());
        if (activity == null) {
            failed("no activity to show the auth page on");
            return;
        }
        AuthUIConfig config = uiConfig != null ? uiConfig : new AuthUIConfig();
        List<View> views = new ArrayList<>();
        synchronized (this) {
            for (AuthRegisterXmlConfig xml : xmlConfigs) {
                View view = LayoutInflater.from(activity).inflate(xml.layoutId, null);
                views.add(view);
                if (xml.delegate != null) {
                    xml.delegate.onViewCreated(view);
                }
            }
        }
        page.open(activity, views, config.checkboxHidden ? null : config.appPrivacyName, config.appPrivacyName, null,
                true, new Runnable() {
                    @Override
                    public void run() {
                        reporter.log("token handed over");
                        TokenResultListener l = listener;
                        if (l != null) {
                            l.onTokenSuccess(result(CODE_TOKEN, "token ok", "ali-token-" + COUNTER.incrementAndGet()));
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        TokenResultListener l = listener;
                        if (l != null) {
                            l.onTokenFailed(result(CODE_CANCELLED, "the user closed the auth page", null));
                        }
                    }
                });
        reporter.log("auth page shown");
    }

    private void failed(String message) {
        reporter.log(message);
        TokenResultListener l = listener;
        if (l != null) {
            l.onTokenFailed(result(CODE_FAILED, message, null));
        }
    }

    private static String result(int code, String message, String token) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("innerDesc", message);
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
