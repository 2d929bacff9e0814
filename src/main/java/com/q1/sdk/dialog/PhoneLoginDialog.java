/*
 * Runs phone-number login with an SMS code. initViews prepares one-key login, restores the saved
 * phone or the jump account, and wires the get-code, login, back, close and agreement controls.
 * sendVerificationCode validates the number and the network, then requests a code through a
 * DefaultCodeCallback that updates the button and texts, and saves the number. attemptLogin
 * validates the number, code, agreement and network, then calls LoginHelper.phoneLogin with login
 * type 1. Click reports mask 11-digit numbers with StringUtil.getStarMobile.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.LoginHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.login.LoginConfig;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.ProtocolTextView;

public class PhoneLoginDialog extends BaseDialog {

    /**
     * Read once in initViews; the back button combines it with isOneKeyLoginEnabled.
     */
    private boolean autoLoginAvailable;
    private LoginConfig settings;
    private CheckBox agreeCheckBox;
    private LineEditText phoneEdit;
    private LineEditText codeEdit;
    private Button getCodeButton;
    private Button loginButton;
    private TextView tipText;
    private TextView loginText;
    private TextView versionText;
    private ProtocolTextView protocolView;
    private RelativeLayout protocolLayout;
    private ImageView closeButton;

    /**
     * Null with the no-argument constructor; when set, its account replaces the saved phone in the
     * field.
     */
    private JumpBuilder jumpBuilder;

    /**
     * Overwritten from the edit text by each login, validation or send call.
     */
    private String phoneNumber;

    public PhoneLoginDialog() {

    }

    public PhoneLoginDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    private LoginController controller;

    private void attemptLogin() {
        phoneNumber = phoneEdit.getText();
        String code = codeEdit.getText();

        if (!checkPhoneNumber()) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        // The agreement is checked only after the number and code pass, and before the network
        // check.
        if (settings.isShowAgreement() && !agreeCheckBox.isChecked()) {
            showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }

        if (!NetworkHelper.checkNetworkWithTip()) {
            return;
        }
        // The phone number serves as the user name, with an empty password and login type 1.
        DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().userName(phoneNumber)
                .passWord("").loginType(1).build();

        LoginHelper.phoneLogin(phoneNumber, code, false, 0, loginCallback);
    }

    /**
     * The saved phone is written first, then the jump account overwrites it when present; the
     * cursor is moved to the end of the final text.
     */
    private void fillSavedPhone() {
        String phone = Q1SpUtils.getSavePhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.getEditText().setText(phone);
        }
        if (jumpBuilder != null) {
            phoneEdit.getEditText().setText(jumpBuilder.getAccount());
        }
        phoneEdit.getEditText().setSelection(phoneEdit.getEditText().getText().length());
    }

    /**
     * An empty number shows the enter-number tip; otherwise the decision passes to
     * checkPhoneFormat.
     */
    private boolean checkPhoneNumber() {
        phoneNumber = phoneEdit.getText();
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        } else if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    /**
     * Empty input passes this check, so losing focus on an empty field shows nothing; only
     * non-empty text that fails isNumber11 shows the format tip.
     */
    private boolean checkPhoneFormat() {
        if (!TextUtils.isEmpty(phoneEdit.getText()) && !MatcherUtils.isNumber11(phoneEdit.getText())) {
            showErrorTip(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    private void sendVerificationCode() {
        phoneNumber = phoneEdit.getText();
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return;
        } else if (!checkPhoneNumber()) {
            return;
        }

        if (!NetworkHelper.checkNetworkWithTip()) {
            return;
        }

        // Requests code type 1 and gives the callback the views it updates. The number is then
        // saved, independent of the callback's later result.
        LoginHelper.sendCode(phoneNumber, 1, new DefaultCodeCallback(1, getCodeButton, tipText, loginText));
        Q1SpUtils.savePhone(phoneNumber);
    }

    @Override
    protected void initViews() {
        // One-key login is initialised before isSupported is read below.
        AppManager.getLoginManager().initOneKeyLogin();
        ReportHelper.reportEventWithoutValue(ReportConstants.SHOW_PHONE_LOGIN_UI);

        settings = AppManager.getLoginConfig();
        controller = AppManager.getLoginController();
        autoLoginAvailable = AppManager.getLoginManager().isSupported();

        loginButton = findViewById(R.id.btn_login);
        protocolView = findViewById(R.id.tv_protocol);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        phoneEdit = findViewById(R.id.edit_phone_number);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        loginText = findViewById(R.id.tv_login);
        tipText = findViewById(R.id.tv_tip);
        versionText = findViewById(R.id.tv_ver);
        protocolLayout = findViewById(R.id.rl_protocol);
        closeButton = findViewById(R.id.iv_login_close);
        if (settings.isCloseButtonEnabled()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        fillSavedPhone();

        if (settings.isShowAgreement()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
        versionText.setText(Q1Utils.getVersion());
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Stores 1 under "q1_login_page" in SpUtils each time this dialog is built.
        SpUtils.putInt("q1_login_page", 1);

        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.PHONE_CLICK_BACK_ONEKEY);
                // When one-key login is both supported and enabled, this dialog closes and the
                // one-key login opens; otherwise the other-login dialog is shown without calling
                // closeDialog here.
                if (autoLoginAvailable && settings.isOneKeyLoginEnabled()) {
                    closeDialog();
                    controller.showOneKeyLogin();
                } else {
                    controller.showOtherLogin();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.PHONE_CLICK_CLOSE);
                CallbackManager.getInstance().onLoginResult(1000, null,
                        ResUtils.getString(R.string.q1_login_response_cancal));
                closeDialog();
            }
        });

        // The saved state is restored before the listener is attached, so restoring does not call
        // savePolicy.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });

        protocolView.setCheckBox(agreeCheckBox);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = phoneEdit.getText();
                // Only a valid 11-digit number is masked before reporting; other input is reported
                // as typed.
                if (MatcherUtils.isNumber11(account)) {
                    account = StringUtil.getStarMobile(account);
                }
                ReportHelper.reportEventMap(ReportConstants.PHONE_CLICK_CAPTCHA,
                        ParamHelper.buildParams(ReportConstants.MOBILE, account));
                sendVerificationCode();
            }
        });

        phoneEdit.setMyOnFocusChangeListener(new LineEditText.MyOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus runs only the format check, which lets an empty field pass.
                    checkPhoneFormat();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = phoneEdit.getText();
                if (MatcherUtils.isNumber11(account)) {
                    account = StringUtil.getStarMobile(account);
                }
                ReportHelper.reportEventMap(ReportConstants.PHONE_CLICK_LOGIN,
                        ParamHelper.buildParams(ReportConstants.MOBILE, account));
                attemptLogin();
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches straight to account login, with no agreement or network check.
                controller.showAccountLogin();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.phone_login_dialog;
    }
}
