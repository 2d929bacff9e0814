/*
 * Collects a real name and ID card number, checks them locally, then sends both encrypted to the
 * authentication service and reports the outcome through CallbackManager. submitAuthentication
 * runs its checks in a fixed order: name, empty ID, ID format, then network. It derives the age
 * from the ID just before the request. On success the callback refreshes the login and resumes any
 * payment stored under "freeParams" in SdkContext. Unless the configured auth mode is 3, a cancel
 * text also resumes that stored payment without authenticating.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.LoginHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class AuthenticationDialog extends BaseDialog {

    private LineEditText nameEdit;
    private LineEditText idCardEdit;
    private TextView cancelText;

    /**
     * Set from the ID number right before each request and read by the callback, so the callback
     * sees the age of the latest submission.
     */
    private int age;
    /**
     * One result object reused for every report; each reportResult call overwrites result, message
     * and age before passing it on.
     */
    private AuthResult authResult = new AuthResult();

    private LoginController controller;

    /**
     * Success is reported with result 0, while failures pass the server's code and cause through
     * unchanged.
     */
    private void reportResult(int result, String message, int age) {
        authResult.setResult(result);
        authResult.setMessage(message);
        authResult.setAge(age);
        CallbackManager.getInstance().onAuthResult(authResult);
    }

    /**
     * Does nothing when SdkContext holds no pending payment parameters. The entry is removed after
     * the payment starts, so a later call does not pick up the same parameters.
     */
    private void resumeFreePayment() {
        PayParams freeParams = (PayParams) SdkContext.getInstance().getValue("freeParams", null);
        if (freeParams == null) {
            return;
        }
        controller.startPay(freeParams);
        SdkContext.getInstance().removeValue("freeParams");
    }

    /**
     * Shows the format tip and returns false when MatcherUtils.isIDNumber rejects the text; the
     * focus-loss listener also calls this and ignores the result.
     */
    private boolean validateIdCard() {
        if (!MatcherUtils.isIDNumber(idCardEdit.getText())) {
            showErrorTip(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    private void submitAuthentication() {
        String name = nameEdit.getText();
        String idCard = idCardEdit.getText();

        // An empty name is rejected first, then one that fails MatcherUtils.isValidName; both show
        // the same tip.
        if (TextUtils.isEmpty(name) || !MatcherUtils.isValidName(name)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        if (!validateIdCard()) {
            return;
        }

        // The network is checked only after every input check passes, so input errors appear
        // before any network tip.
        if (!NetworkHelper.checkNetworkWithTip()) {
            return;
        }
        // Age is taken from the plain ID number before encryption, because only the encrypted form
        // is sent.
        age = StringUtil.getAgeByIdCard(idCard);

        EventReporter.getInstance().onAuthStart();
        // Name and ID are each passed through CryptoHelper.encrypt before going to
        // LoginHelper.authenticate.
        LoginHelper.authenticate(CryptoHelper.encrypt(name), CryptoHelper.encrypt(idCard), new InnerCallback() {
            public void onAuthSuccess(String content, String message) {
                // The login is refreshed with isAuth(true) before the success result is reported
                // and before any pending payment resumes.
                LoginHelper.refreshLogin(new DefaultLoginCallback.Builder().isAuth(true).build(), true);
                reportResult(0, message, age);
                resumeFreePayment();
            }

            @Override
            public void onFailure(int code, String cause) {
                Q1ToastUtils.showTips(cause);
                reportResult(code, cause, age);
            }

            @Override
            public void onSuccess(Object object, String message) {
                // Generic success is routed into onAuthSuccess, casting the payload to String.
                onAuthSuccess((String) object, message);
            }
        });
    }

    @Override
    protected void initViews() {
        controller = AppManager.getLoginController();

        nameEdit = findViewById(R.id.et_real_name);
        idCardEdit = findViewById(R.id.et_id_card);
        cancelText = findViewById(R.id.tv_authentication_cancel);

        setTitleResource(R.string.q1_real_name_authentication);
        setBackVisible(false);

        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        cancelText.setText(ResUtils.getString(R.string.q1_direct_payment));

        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuthentication();
            }
        });

        idCardEdit.setMyOnFocusChangeListener(new LineEditText.MyOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    validateIdCard();
                }
            }
        });

        // Mode 3 hides the direct-payment text and calls setForced(true); any other mode shows
        // that text and lets it resume the stored payment.
        if (AppManager.getLoginConfig().getAuthMode() == 3) {
            cancelText.setVisibility(View.GONE);
            setForced(true);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resumeFreePayment();
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_authentication;
    }
}
