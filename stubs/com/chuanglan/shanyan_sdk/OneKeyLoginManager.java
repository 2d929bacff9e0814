// Stand-in for the Chuanglan ShanYan one-key login SDK (login manager and auth page), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.c_2;
import com.q1.sdk.core.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Init and phone info succeed once an app id is given. The auth page is a Dialog over the
 * Activity that the config's custom views were made with (else the init context, if it is an
 * Activity, else {@link SdkContext}'s Activity). Its login button hands {"token":"sy-token-n"}
 * to the login listener; its close button and back key report a cancel.
 */
public class OneKeyLoginManager {
    /** init and getPhoneInfo succeeded. */
    public static final int CODE_READY = 1022;
    /** The auth page is shown; a token is handed over. */
    public static final int CODE_OK = 1000;
    /** startAuthentication succeeded. */
    public static final int CODE_AUTHENTICATED = 2000;
    /** The user closed the auth page. */
    public static final int CODE_CANCELLED = 1011;
    /** Any failure; the result is JSON with "innerDesc". */
    public static final int CODE_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile boolean initialised;
    private volatile c_2 portraitConfig;
    private volatile c_2 landscapeConfig;
    private volatile com.chuanglan.shanyan_sdk.listener.a_2 actionListener;
    private Dialog page;
    private ProgressBar loading;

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

    public void setAuthThemeConfig(c_2 portrait, c_2 landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** Registers the listener for the page's actions (the agreement checkbox). */
    public void a(com.chuanglan.shanyan_sdk.listener.a_2 listener) {
        actionListener = listener;
    }

    /** Shows or hides the page's loading mark; the page shows it when it hands over a token. */
    public void a(final boolean visible) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /** Closes the auth page without a callback. */
    public void a() {
        onMain(new Runnable() {
            @Override
            public void run() {
                closePage();
            }
        });
    }

    public void openLoginAuth(final boolean finishOnLogin, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        onMain(new Runnable() {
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
        Activity activity = findActivity();
        if (activity == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no activity to show the auth page on"));
            return;
        }
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        c_2 config = (landscape && landscapeConfig != null) || portraitConfig == null ? landscapeConfig : portraitConfig;
        if (config == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no auth theme config"));
            return;
        }
        closePage();
        page = buildPage(activity, config, finishOnLogin, loginListener);
        page.show();
        openListener.getOpenLoginAuthStatus(CODE_OK, describe("auth page shown"));
    }

    private Dialog buildPage(final Activity activity, final c_2 config, final boolean finishOnLogin,
                             final OneKeyLoginListener loginListener) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final float density = metrics.density;
        int pageWidth = config.dialog ? Math.min(dp(config.dialogWidth, density), metrics.widthPixels) : metrics.widthPixels;
        int pageHeight = config.dialog ? Math.min(dp(config.dialogHeight, density), metrics.heightPixels) : metrics.heightPixels;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout root = new RelativeLayout(activity);

        for (c_2.CustomView custom : config.customViews) {
            ViewParent parent = custom.view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(custom.view);
            }
            if (custom.listener != null) {
                custom.view.setOnClickListener(custom.listener);
            }
            root.addView(custom.view);
        }

        TextView login = new TextView(activity);
        login.setGravity(Gravity.CENTER);
        login.setText(config.loginText);
        login.setTextColor(config.loginTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.loginTextSize);
        if (config.loginBackground != null) {
            login.setBackground(config.loginBackground);
        }
        int loginWidth = config.loginWidth > 0 ? Math.min(dp(config.loginWidth, density), pageWidth - dp(20, density))
                : RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(loginWidth,
                config.loginHeight > 0 ? dp(config.loginHeight, density) : RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.topMargin = dp(config.loginOffsetY, density);
        root.addView(login, loginParams);

        ProgressBar progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(progress, progressParams);

        if (!config.closeHidden) {
            View close = closeView(activity, config);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(32, density), dp(32, density));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            root.addView(close, closeParams);
        }

        final CheckBox agree = agreementRow(activity, root, config, density);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree != null && !agree.isChecked()) {
                    if (!TextUtils.isEmpty(config.uncheckedTip)) {
                        Toast.makeText(activity, config.uncheckedTip, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                a(true);
                String result = token("sy-token-");
                if (finishOnLogin) {
                    closePage();
                }
                loginListener.getOneKeyLoginStatus(CODE_OK, result);
            }
        });
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (page == dialog) {
                    page = null;
                    loading = null;
                }
                loginListener.getOneKeyLoginStatus(CODE_CANCELLED, describe("the user closed the auth page"));
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(config.background != null ? config.background : new ColorDrawable(Color.WHITE));
            window.setLayout(pageWidth, pageHeight);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = config.dialogBottom ? Gravity.BOTTOM : Gravity.CENTER;
            attrs.x = dp(config.dialogOffsetX, density);
            attrs.y = dp(config.dialogOffsetY, density);
            attrs.dimAmount = config.dimAmount;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        loading = progress;
        return dialog;
    }

    private static View closeView(Context context, c_2 config) {
        if (config.closeIcon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(config.closeIcon);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return icon;
        }
        TextView text = new TextView(context);
        text.setText("\u00d7");
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /** Adds the checkbox and agreement text when the config names an agreement; returns the checkbox or null. */
    private CheckBox agreementRow(Context context, RelativeLayout root, c_2 config, float density) {
        StringBuilder text = new StringBuilder(nonNull(config.privacyText[0]));
        boolean any = false;
        for (int i = 0; i < config.agreements.length; i++) {
            String[] agreement = config.agreements[i];
            if (agreement == null || TextUtils.isEmpty(agreement[0])) {
                continue;
            }
            if (any) {
                text.append(nonNull(config.privacyText[i]));
            }
            text.append(agreement[0]);
            any = true;
        }
        if (!any) {
            return null;
        }
        text.append(nonNull(config.privacyText[4]));

        CheckBox box = new CheckBox(context);
        if (config.checkedIcon != null && config.uncheckedIcon != null) {
            StateListDrawable icons = new StateListDrawable();
            icons.addState(new int[]{android.R.attr.state_checked}, config.checkedIcon);
            icons.addState(new int[]{}, config.uncheckedIcon);
            box.setButtonDrawable(icons);
        }
        box.setChecked(config.checked);
        box.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
                com.chuanglan.shanyan_sdk.listener.a_2 listener = actionListener;
                if (listener != null) {
                    listener.ActionListner(2, checked ? 1 : 0, "");
                }
            }
        });
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(0xff888888);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(box);
        row.addView(label);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rowParams.bottomMargin = dp(8, density);
        root.addView(row, rowParams);
        return box;
    }

    private void closePage() {
        Dialog showing = page;
        page = null;
        loading = null;
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
        }
    }

    private Activity findActivity() {
        for (c_2 config : new c_2[]{portraitConfig, landscapeConfig}) {
            if (config == null) {
                continue;
            }
            for (c_2.CustomView custom : config.customViews) {
                Activity activity = usable(custom.view.getContext());
                if (activity != null) {
                    return activity;
                }
            }
        }
        Activity activity = usable(context);
        return activity != null ? activity : usable(SdkContext.getInstance().getActivity());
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

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main.post(task);
        }
    }

    private static int dp(int value, float density) {
        return (int) (value * density + 0.5f);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String token(String prefix) {
        return json("token", prefix + COUNTER.incrementAndGet());
    }

    private static String describe(String message) {
        return json("innerDesc", message);
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
