// Stand-in for the Aliyun number-auth SDK (auth helper and auth page), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.q1.sdk.core.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private volatile Context context;
    private volatile TokenResultListener listener;
    private volatile AuthUIConfig uiConfig;
    private Dialog page;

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
        Runnable open = new Runnable() {
            @Override
            public void run() {
                open(context);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            open.run();
        } else {
            main.post(open);
        }
    }

    private void open(Context given) {
        Activity activity = usable(given);
        if (activity == null) {
            activity = usable(context);
        }
        if (activity == null) {
            activity = usable(SdkContext.getInstance().getActivity());
        }
        if (activity == null) {
            failed("no activity to show the auth page on");
            return;
        }
        closePage();
        page = buildPage(activity, uiConfig != null ? uiConfig : new AuthUIConfig());
        page.show();
        reporter.log("auth page shown");
    }

    private Dialog buildPage(final Activity activity, final AuthUIConfig config) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        List<AuthRegisterXmlConfig> registered;
        synchronized (this) {
            registered = new ArrayList<>(xmlConfigs);
        }
        for (AuthRegisterXmlConfig xml : registered) {
            View view = LayoutInflater.from(activity).inflate(xml.layoutId, root, false);
            root.addView(view);
            if (xml.delegate != null) {
                xml.delegate.onViewCreated(view);
            }
        }

        final CheckBox agree = config.checkboxHidden || TextUtils.isEmpty(config.appPrivacyName)
                ? null : new CheckBox(activity);
        if (agree != null) {
            agree.setText(config.appPrivacyName);
            root.addView(agree);
        }

        Button login = new Button(activity);
        login.setText("一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree != null && !agree.isChecked()) {
                    Toast.makeText(activity, config.appPrivacyName, Toast.LENGTH_SHORT).show();
                    return;
                }
                closePage();
                reporter.log("token handed over");
                TokenResultListener l = listener;
                if (l != null) {
                    l.onTokenSuccess(result(CODE_TOKEN, "token ok", "ali-token-" + COUNTER.incrementAndGet()));
                }
            }
        });
        root.addView(login);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (page == dialog) {
                    page = null;
                }
                TokenResultListener l = listener;
                if (l != null) {
                    l.onTokenFailed(result(CODE_CANCELLED, "the user closed the auth page", null));
                }
            }
        });
        dialog.setContentView(root);
        return dialog;
    }

    private void failed(String message) {
        reporter.log(message);
        TokenResultListener l = listener;
        if (l != null) {
            l.onTokenFailed(result(CODE_FAILED, message, null));
        }
    }

    private void closePage() {
        Dialog showing = page;
        page = null;
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
        }
    }

    private static Activity usable(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() ? null : activity;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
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
