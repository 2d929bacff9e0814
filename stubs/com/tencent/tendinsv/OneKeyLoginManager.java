// Stand-in for the Tencent Cloud one-key login SDK (login manager and auth page), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.core.SdkContext;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.OneKeyLoginListener;
import com.tencent.tendinsv.listener.OpenLoginAuthListener;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Init succeeds for any context. The auth page is a Dialog over the init context if it is an
 * Activity, else over {@link SdkContext}'s Activity. Its login button hands
 * {"token":"tx-token-n"} to the login listener; its return button and back key report a cancel.
 */
public class OneKeyLoginManager {
    /** init succeeded. */
    public static final int CODE_READY = 1022;
    /** The auth page is shown; a token is handed over. */
    public static final int CODE_OK = 1000;
    /** The user closed the auth page. */
    public static final int CODE_CANCELLED = 1011;
    /** Any failure; the result is JSON with "innerDesc". */
    public static final int CODE_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile String appId;
    private volatile TenDINsvUIConfig config;
    private Dialog page;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (context == null) {
            listener.getInitStatus(CODE_FAILED, describe("a context is needed"));
            return;
        }
        this.context = context;
        this.appId = appId;
        listener.getInitStatus(CODE_READY, describe("init ok"));
    }

    public void setAuthThemeConfig(TenDINsvUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(final boolean finishOnLogin, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        Runnable open = new Runnable() {
            @Override
            public void run() {
                open(finishOnLogin, openListener, loginListener);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            open.run();
        } else {
            main.post(open);
        }
    }

    private void open(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (context == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("not initialised"));
            return;
        }
        TenDINsvUIConfig current = config;
        if (current == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no auth theme config"));
            return;
        }
        Activity activity = usable(context);
        if (activity == null) {
            activity = usable(SdkContext.getInstance().getActivity());
        }
        if (activity == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, describe("no activity to show the auth page on"));
            return;
        }
        closePage();
        page = buildPage(activity, current, finishOnLogin, loginListener);
        page.show();
        openListener.getOpenLoginAuthStatus(CODE_OK, describe("auth page shown"));
    }

    private Dialog buildPage(final Activity activity, final TenDINsvUIConfig config, final boolean finishOnLogin,
                             final OneKeyLoginListener loginListener) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;
        int pageWidth = config.dialog ? Math.min(dp(config.dialogWidth, density), metrics.widthPixels) : metrics.widthPixels;
        int pageHeight = config.dialog ? Math.min(dp(config.dialogHeight, density), metrics.heightPixels) : metrics.heightPixels;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout root = new RelativeLayout(activity);

        View back;
        if (config.navReturnImage != null) {
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(config.navReturnImage);
            back = icon;
        } else {
            TextView text = new TextView(activity);
            text.setText("<");
            text.setGravity(Gravity.CENTER);
            back = text;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        root.addView(back, new RelativeLayout.LayoutParams(
                config.navReturnWidth > 0 ? config.navReturnWidth : dp(32, density),
                config.navReturnHeight > 0 ? config.navReturnHeight : dp(32, density)));

        if (!TextUtils.isEmpty(config.navText)) {
            TextView title = new TextView(activity);
            title.setText(config.navText);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            root.addView(title, titleParams);
        }

        TextView login = new TextView(activity);
        login.setGravity(Gravity.CENTER);
        login.setText(config.loginText);
        login.setTextColor(Color.WHITE);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.loginTextSize);
        if (config.loginImage != null) {
            login.setBackground(config.loginImage);
        }
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(
                config.loginWidth > 0 ? Math.min(dp(config.loginWidth, density), pageWidth) : RelativeLayout.LayoutParams.MATCH_PARENT,
                config.loginHeight > 0 ? dp(config.loginHeight, density) : RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.topMargin = dp(config.loginOffsetY, density);
        root.addView(login, loginParams);

        final String privacy = privacyText(config);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final CheckBox agree = config.checkBoxHidden ? null : new CheckBox(activity);
        if (agree != null) {
            row.addView(agree);
        }
        TextView label = new TextView(activity);
        label.setText(privacy);
        label.setTextColor(config.privacyColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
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
                String result = json("token", "tx-token-" + COUNTER.incrementAndGet());
                if (finishOnLogin) {
                    closePage();
                }
                loginListener.getOneKeyLoginStatus(CODE_OK, result);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (page == dialog) {
                    page = null;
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
            window.setAttributes(attrs);
        }
        return dialog;
    }

    /** The text before the agreement, its name, and the text after it. */
    private static String privacyText(TenDINsvUIConfig config) {
        String before = config.privacyText[0] == null ? "" : config.privacyText[0];
        String after = config.privacyText[4] == null ? "" : config.privacyText[4];
        String name = config.appPrivacyName == null ? "" : config.appPrivacyName;
        return before + name + after;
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
