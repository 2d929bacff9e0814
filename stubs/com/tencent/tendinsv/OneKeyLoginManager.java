// Stand-in for the Tencent Cloud one-key login SDK (login manager and auth page), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Context context;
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
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        final CheckBox agree = config.checkBoxHidden || TextUtils.isEmpty(config.appPrivacyName)
                ? null : new CheckBox(activity);
        if (agree != null) {
            agree.setText(config.appPrivacyName);
            root.addView(agree);
        }

        Button login = new Button(activity);
        login.setText(TextUtils.isEmpty(config.loginText) ? "一键登录" : config.loginText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree != null && !agree.isChecked()) {
                    Toast.makeText(activity, config.appPrivacyName, Toast.LENGTH_SHORT).show();
                    return;
                }
                String result = json("token", "tx-token-" + COUNTER.incrementAndGet());
                if (finishOnLogin) {
                    closePage();
                }
                loginListener.getOneKeyLoginStatus(CODE_OK, result);
            }
        });
        root.addView(login);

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
        return dialog;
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
