package com.q1.sdk.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.dialog.NoRoleDialog;
import com.q1.sdk.dialog.OtherLoginDialog;
import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import standin.BillingStandIn;

/**
 * Opens the login, real-name, payment and float-ball screens and closes the login ones once a
 * login succeeds.
 */
public class LoginController {
    private final List<Dialog> loginScreens = new ArrayList<>();
    private boolean oneKeyPageShowing;

    /**
     * The login entry: the one-key page where the phone supports it, else the other ways.
     */
    public void showLogin() {
        if (AppManager.getLoginManager().isSupported()) {
            showOneKeyLogin();
        } else {
            showOtherLogin();
        }
    }

    /**
     * Opens the screen of the login type used last time.
     */
    public void showLoginByType(int loginType) {
        if (loginType == 1) {
            showMobileLogin();
        } else if (loginType == 6) {
            showAccountLogin();
        } else {
            showOtherLogin();
        }
    }

    public void showDefaultLogin() {
        showOtherLogin();
    }

    public void showRegister() {
        showAccountLogin();
    }

    public void showOneKeyLogin() {
        oneKeyPageShowing = true;
        AppManager.getLoginManager().startOneKeyLogin();
    }

    public boolean isShowing() {
        return oneKeyPageShowing;
    }

    public void showOtherLogin() {
        open(new OtherLoginDialog());
    }

    public void showMobileLogin() {
        open(new PhoneLoginDialog());
    }

    public void showAccountLogin() {
        open(new AccountLoginDialog());
    }

    public void showQuickLogin() {
        AppManager.getLoginManager().autoLogin();
    }

    public boolean isFoldStatus(int mode) {
        return AppManager.getLoginConfig().getLoginMode() == mode;
    }

    private void open(Dialog dialog) {
        // Only a screen's own close control ends the login, with the cancel; the back key does not.
        dialog.setCancelable(false);
        loginScreens.add(dialog);
        dialog.show();
    }

    public void closeLoginScreens() {
        for (Dialog dialog : loginScreens) {
            dialog.dismiss();
        }
        loginScreens.clear();
        AppManager.getLoginManager().quitAuthPage();
        oneKeyPageShowing = false;
    }

    public void showVisitorPayLimit() {
        new AlertDialog.Builder(SdkContext.getInstance().getActivity())
                .setMessage(ResUtils.getString(R.string.q1_visitor_pay_limit))
                .setPositiveButton(ResUtils.getString(R.string.q1_confirm), null)
                .show();
    }

    public void showRealNameAuth() {
        new AuthenticationDialog().show();
    }

    /**
     * Hands the order to the store; its answer reaches the game as the payment result.
     */
    public void startPay(PayParams payParams) {
        BillingStandIn.pay(payParams, new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer code, String msg) {
                CallbackManager.getInstance().onPaymentResult(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                CallbackManager.getInstance().onPaymentResult(code, msg);
            }
        });
    }

    /**
     * With no role entered yet the player is told so; otherwise the account is shown.
     */
    public void showFloatBallPage() {
        if (TextUtils.isEmpty(ReportSpUtils.serverId())) {
            new NoRoleDialog().show();
            return;
        }
        UserInfo user = AppManager.getUserManager().getUserInfo();
        Q1ToastUtils.showTips(user == null ? "" : user.getUserName());
        // Posted: the ball's click listener dismisses the ball after this returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppManager.getFloatBall().show();
            }
        });
    }

    public void onNoRoleClosed() {
        AppManager.getFloatBall().show();
    }
}
