/*
 * Presents the alternative login entries (guest, account, phone, quick), each shown or hidden by
 * LoginConfig, plus an optional logo, close button and agreement checkbox. Guest login, and
 * one-key login in fold status 2, require the agreement tick when the agreement is shown, plus a
 * network check. The account, quick and phone entries otherwise hand off to the LoginController.
 * The logo is downloaded on a background thread into logoBitmap and applied on the handler's
 * thread. The checkbox state is restored from Q1SpUtils on open and saved on each change.
 */
package com.q1.sdk.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.LoginHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.login.LoginConfig;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 *其他登录方式
 */
public class OtherLoginDialog extends BaseDialog {

    private LoginController controller;
    private LoginConfig settings;
    private CheckBox agreementCheckBox;
    private ImageView closeButton;
    private LinearLayout guestLoginLayout;
    private LinearLayout userLoginLayout;
    private LinearLayout phoneLoginLayout;
    private LinearLayout quickLoginLayout;
    private ProtocolTextView protocolView;
    private RelativeLayout protocolLayout;
    private ImageView logoView;
    /**
     * Written by the download thread before it sends message 1, and read by the handler when that
     * message arrives.
     */
    private Bitmap logoBitmap = null;

    /**
     * Uses the no-argument Handler constructor, so it is tied to the Looper of the thread that
     * creates the dialog. Message 1 applies the downloaded bitmap; message -1 (failure) is
     * ignored, leaving the view as the layout set it.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                logoView.setImageBitmap(logoBitmap);
            }
        }
    };

    @Override
    protected void initViews() {
        ReportHelper.reportEventWithoutValue(ReportConstants.SHOW_OTHER_LOGIN_UI);

        guestLoginLayout = findViewById(R.id.ly_guest_login);
        userLoginLayout = findViewById(R.id.ly_user_login);
        phoneLoginLayout = findViewById(R.id.ly_phone_login);
        quickLoginLayout = findViewById(R.id.ly_quick_login);
        closeButton = findViewById(R.id.iv_close);

        protocolView = findViewById(R.id.tv_protocol);
        protocolLayout = findViewById(R.id.rl_protocol);
        logoView = findViewById(R.id.iv_logo);
        settings = AppManager.getLoginConfig();
        controller = AppManager.getLoginController();
        Q1LogUtils.d("close:" + settings.isCloseButtonEnabled());
        if (settings.isCloseButtonEnabled()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        if (settings.isLogoEnabled()) {
            logoView.setVisibility(View.VISIBLE);
            Q1LogUtils.d("needShowLogoDisplay" + settings.getLogoUrl());
            // Starts a download only for a non-empty URL; otherwise the logo view stays visible
            // with its layout image.
            if (!TextUtils.isEmpty(settings.getLogoUrl())) {
                loadLogo(settings.getLogoUrl());
            }
        } else {
            logoView.setVisibility(View.GONE);
        }
        if (settings.isAccountLoginEnabled()) {
            setViewVisible(userLoginLayout, View.VISIBLE);
        } else {
            setViewVisible(userLoginLayout, View.GONE);
        }
        if (settings.isMobileLoginEnabled()) {
            setViewVisible(phoneLoginLayout, View.VISIBLE);
        } else {
            setViewVisible(phoneLoginLayout, View.GONE);
        }
        if (settings.isGuestLoginEnabled()) {
            setViewVisible(guestLoginLayout, View.VISIBLE);
        } else {
            setViewVisible(guestLoginLayout, View.GONE);
        }
        if (settings.isQuickLoginEnabled()) {
            setViewVisible(quickLoginLayout, View.VISIBLE);
        } else {
            setViewVisible(quickLoginLayout, View.GONE);
        }
        if (settings.isShowAgreement()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
        agreementCheckBox = findViewById(R.id.checkbox);

        guestLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.OTHER_CLICK_VISITOR_LOGIN);
                // The agreement is enforced only when the config shows it, and the config is read
                // afresh here rather than from settings.
                if (AppManager.getLoginConfig().isShowAgreement() && !agreementCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }

                if (!NetworkHelper.checkNetworkWithTip()) {
                    return;
                }

                // The login manager's quitAuthPage is called before guest login starts with login
                // type 4.
                AppManager.getLoginManager().quitAuthPage();
                LoginHelper.guestLogin(new DefaultLoginCallback.Builder().loginType(4).build());
            }
        });

        userLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.OTHER_CLICK_ACCOUNT_LOGIN);
                handleLoginType(2);
            }
        });

        phoneLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.OTHER_CLICK_PHONE_LOGIN);
                // Unlike the guest entry, this entry applies no agreement or network check before
                // switching to the mobile login.
                controller.showMobileLogin();
            }
        });

        quickLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.OTHER_CLICK_QUICK_LOGIN);
                handleLoginType(1);
            }
        });

        // The saved state is restored before the listener is attached, so restoring does not call
        // savePolicy.
        agreementCheckBox.setChecked(Q1SpUtils.hasPolicy());
        // ProtocolTextView gets the same checkbox that the login checks read.
        protocolView.setCheckBox(agreementCheckBox);

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.OTHER_CLICK_CLOSE);
                // Closing reports result code 1000 with the cancel message, then closes the
                // dialog.
                CallbackManager.getInstance().onLoginResult(1000, null,
                        ResUtils.getString(R.string.q1_login_response_cancal));
                closeDialog();
            }
        });
    }

    private static void setViewVisible(View view, int visible) {
        view.setVisibility(visible);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.other_login_dialog;
    }

    // type 1 opens quick login, any other type opens account login
    private void handleLoginType(int type) {
        // In fold status 2, both account and quick entries skip their dialogs and start one-key
        // login, after the agreement and network checks.
        if (controller.isFoldStatus(2)) {
            if (AppManager.getLoginConfig().isShowAgreement() && !agreementCheckBox.isChecked()) {
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                return;
            }
            if (!NetworkHelper.checkNetworkWithTip()) {
                return;
            }
            AppManager.getLoginManager().startOneKeyLogin();
        } else {
            if (type == 1) {
                controller.showQuickLogin();
            } else {
                controller.showAccountLogin();
            }
        }
    }

    /**
     * Each call starts a new thread; a failure only logs and sends message -1.
     */
    public void loadLogo(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL theurl = new URL(url);
                    URLConnection conn = theurl.openConnection();
                    // The cast requires an HTTP(S) URL, and any other scheme throws into the catch
                    // below. getContentLength connects implicitly, so the later connect() has no
                    // further effect.
                    int fileSize = ((HttpURLConnection) conn).getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // content length is -1 when the server does not send it
                    BufferedInputStream bufferis = fileSize > 0
                            ? new BufferedInputStream(is, fileSize) : new BufferedInputStream(is);
                    // decodeStream returns null for data it cannot decode; message 1 is still
                    // sent, and the view then gets a null bitmap.
                    logoBitmap = BitmapFactory.decodeStream(bufferis);
                    bufferis.close();
                    is.close();
                    Message msg = new Message();
                    msg.what = 1;
                    imageHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    imageHandler.sendMessage(msg);
                    Q1LogUtils.d("load image bitmap fail:" + e.getMessage());
                }
            }
        }.start();
    }
}
