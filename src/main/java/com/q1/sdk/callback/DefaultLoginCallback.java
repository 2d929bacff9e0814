/*
 * Completes a login once the server answers. It stores the user in the session, and for a normal
 * login it also saves the login type and the typed credentials, optionally writes a JSON copy of
 * the user to external storage, closes the login screens, passes the new user id to the ad
 * attribution layer, shows the float ball and reports code 0 to the game. A Builder fixes per
 * login how much of this runs, and its settings are read when the callback fires. In auth mode a
 * success only updates the session, and a failure shows a toast without reaching the game.
 */
package com.q1.sdk.callback;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.Q1FileUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * Finishes every login: keeps the session and the account, closes the login screens and tells the
 * game.
 */
public class DefaultLoginCallback implements InnerCallback<UserInfo> {
    private final Builder builder;

    private DefaultLoginCallback(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onSuccess(UserInfo user, String msg) {
        // Runs first, even in auth mode, so the session holds the newest user before any later
        // step reads it.
        AppManager.getSessionManager().setUserInfo(user);
        // A refresh after the real-name check only updates the kept user.
        if (builder.auth) {
            return;
        }
        Q1SpUtils.saveLoginType(builder.loginType);
        // The account pair is saved only when a password was given, so logins built without
        // passWord leave the pair stored by the last account login in place.
        if (builder.passWord != null && !builder.passWord.isEmpty()) {
            SpUtils.putString("q1_reg_account", builder.userName);
            SpUtils.putString("q1_reg_pass", builder.passWord);
        }
        // The file name is derived from the host package name, so each app using the SDK writes
        // its own session file.
        if (builder.storage) {
            Q1FileUtils.saveToSD(GsonUtils.toJson(user),
                    Q1FileUtils.getSessionFileName(SdkContext.getInstance().getContext().getPackageName()));
        }
        // Only report type 1 sends the auto-login event; the Builder default of 0 reports nothing.
        if (builder.reportType == 1) {
            ReportHelper.reportAutoLoginSuccess(builder.userName);
        }
        // Screens close and the float ball shows before the game receives its success callback on
        // the last line.
        AppManager.getLoginController().closeLoginScreens();
        Advertiser.getInstance().onUserIdChanged(user.getUserId());
        AppManager.getFloatBall().init(SdkContext.getInstance().getActivity());
        AppManager.getFloatBall().show();
        CallbackManager.getInstance().onLoginResult(0, user, msg);
    }

    @Override
    public void onFailure(int code, String msg) {
        // The toast shows in every case, but the game learns of the failure, with a null user,
        // only outside auth mode.
        Q1ToastUtils.showTips(msg);
        if (!builder.auth) {
            CallbackManager.getInstance().onLoginResult(code, null, msg);
        }
    }

    /**
     * Unset fields keep Java defaults: auth false, loginType 0, reportType 0, storage false,
     * userName and passWord null.
     */
    public static class Builder {
        private boolean auth;
        private String userName;
        private String passWord;
        private int loginType;
        private int reportType;
        private boolean storage;

        public Builder isAuth(boolean auth) {
            this.auth = auth;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public Builder loginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder reportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder isStorage(boolean storage) {
            this.storage = storage;
            return this;
        }

        public DefaultLoginCallback build() {
            return new DefaultLoginCallback(this);
        }
    }
}
