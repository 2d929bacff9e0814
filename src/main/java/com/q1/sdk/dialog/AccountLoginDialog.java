/*
 * A dialog with account and password fields. The login button checks that both are filled and that
 * the network is available, then hands the account and encoded password to LoginHelper with a
 * DefaultLoginCallback that finishes the login. The close button reports a cancelled login to the
 * game and dismisses the dialog.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.LoginHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.utils.ResUtils;

/**
 * Logs in with a user name and password.
 */
public class AccountLoginDialog extends BaseDialog {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void initViews() {
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000 is the cancel code CallbackManager documents for onLoginResult.
                CallbackManager.getInstance().onLoginResult(1000, null,
                        ResUtils.getString(R.string.q1_login_response_cancal));
                closeDialog();
            }
        });
    }

    private void attemptLogin() {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Empty fields stop here with a tip and no network call.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_account_password));
            return;
        }
        // A false result ends the attempt here, without a tip from this dialog.
        if (!NetworkHelper.checkNetworkWithTip()) {
            return;
        }
        // The server gets CryptoHelper's encoded password, while the callback keeps the raw one,
        // which DefaultLoginCallback saves with the account after success; 6 is the login type it
        // stores.
        LoginHelper.accountLogin(account, CryptoHelper.encodePassword(password), new DefaultLoginCallback.Builder()
                .userName(account).passWord(password).loginType(6).build());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.q1_dialog_account_login;
    }
}
