// Stand-in for the Aliyun number-auth SDK (auth helper and auth page), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
 * page is a Dialog over the given context if it is an Activity, else over {@link SdkContext}'s
 * Activity; it shows the registered layouts and a login button.
 */
public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    public static final int CODE_ENV_OK = 1022;
    public static final int CODE_TOKEN = 1000;
    public static final int CODE_CANCELLED = 1011;
    public static final int CODE_FAILED = 1023;

    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private volatile Context context;
    private volatile TokenResultListener listener;
    private volatile String sdkInfo;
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

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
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

    private Dialog buildPage(final Activity activity, AuthUIConfig config) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;
        boolean dialogMode = config.dialogWidth > 0;
        int pageWidth = dialogMode ? Math.min(dp(config.dialogWidth, density), metrics.widthPixels) : metrics.widthPixels;
        int pageHeight = dialogMode && config.dialogHeight > 0
                ? Math.min(dp(config.dialogHeight, density), metrics.heightPixels) : metrics.heightPixels;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout root = new RelativeLayout(activity);

        if (!config.navHidden) {
            TextView title = new TextView(activity);
            title.setText(config.navText);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.navTextSize);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            root.addView(title, titleParams);
        }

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

        TextView login = new TextView(activity);
        login.setGravity(Gravity.CENTER);
        login.setText("一键登录");
        login.setTextColor(Color.WHITE);
        login.setBackgroundColor(0xff2d7ff9);
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(
                config.loginWidth > 0 ? Math.min(dp(config.loginWidth, density), pageWidth) : RelativeLayout.LayoutParams.MATCH_PARENT,
                config.loginHeight > 0 ? dp(config.loginHeight, density) : RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.topMargin = dp(config.loginOffsetY, density);
        root.addView(login, loginParams);

        final String privacy = (config.privacyBefore == null ? "" : config.privacyBefore)
                + (config.appPrivacyName == null ? "" : config.appPrivacyName);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final CheckBox agree = config.checkboxHidden ? null : new CheckBox(activity);
        if (agree != null) {
            row.addView(agree);
        }
        TextView label = new TextView(activity);
        label.setText(privacy);
        label.setTextColor(config.privacyColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        row.addView(label);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rowParams.bottomMargin = dp(8, density);
        root.addView(row, rowParams);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree != null && !agree.isChecked()) {
                    Toast.makeText(activity, privacy, Toast.LENGTH_SHORT).show();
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
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(pageWidth, pageHeight);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = config.dialogBottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(attrs);
        }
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

    private static int dp(int value, float density) {
        return (int) (value * density + 0.5f);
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
