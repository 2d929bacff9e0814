/*
 * Runs a one-key phone number login. The Aliyun auth helper is set up with a token listener and a
 * dialog-style auth page, and the token it returns is sent to the game server. The server's answer
 * then goes to the game's login callback. One shared instance holds the helper, the listener and a
 * loading spinner, and the other classes in this package reach that spinner through this instance.
 * configureAuthHelper has to run first, because checkEnvironment and requestLoginToken skip their
 * work while the helper is null. Every end of a login goes through notifyLoginResult, which closes
 * the spinner before calling back.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.state.SdkState;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestParamBuilder;
import com.lorlenix.wygamesdk.utils.ResUtils2;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里云号码认证服务 一键登录SDK 接入
 */

public class AliyunFastLogin {

    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a
     * half-built instance.
     */
    private static volatile AliyunFastLogin instance;
    /**
     * Null until configureAuthHelper runs; the null checks in checkEnvironment and
     * requestLoginToken depend on that.
     */
    PhoneNumberAuthHelper mAlicomAuthHelper;


    /**
     * 正在调起一键登陆
     */
    public boolean loginInProgress = false;


    /**
     * 单例
     *
     * @return AliyunFastLogin
     */
    public static AliyunFastLogin getInstance() {
        // Checked once without the lock and again inside it, so two threads racing here still
        // create only one instance.
        if (instance == null) {
            synchronized (AliyunFastLogin.class) {
                if (instance == null) {
                    instance = new AliyunFastLogin();
                }
            }
        }
        return instance;
    }

    /**
     * The answer comes to tokenListener and then to the IResult given to configureAuthHelper,
     * where a failure also closes the spinner. AuthStatusListener calls this on every auth page
     * status.
     */
    public void checkEnvironment() {
        //环境检查
        if (mAlicomAuthHelper != null) {
            mAlicomAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        }
    }


    /**
     * Built in configureAuthHelper and passed again by requestLoginToken, so both getInstance
     * calls share one listener.
     */
    private TokenResultListener tokenListener;

    public void requestLoginToken(Activity activity, Fragment fragment){
        if(mAlicomAuthHelper != null) {
            // The helper is asked for again with the same listener, so a token answer still
            // reaches onTokenSuccess and then loginWithToken.
            mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(ResUtils2.getContext(), tokenListener);
            //设置请求超时
            mAlicomAuthHelper.getLoginToken(ResUtils2.getContext(), 5000);

            //提示框
            showLoadingDialog(activity, ResUtils2.getString(ResUtils2.getId("wy_fast_login_loading_hide", "string")));


        }

    }




    /**
     * The one spinner of a one-key login. showLoadingDialog sets it, and closeLoadingDialog clears
     * it when a login ends.
     */
    private ProgressDialog progressDialog;

    /**
     *
     *            显示一键登录 loading 页
     */
    public void showLoadingDialog(Context context, String string) {
        // The old spinner is closed and replaced. The new spinner is cancelable and is shown on
        // context, which must be able to host a window, such as an Activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(string);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    /**
     * tokenListener is assigned before getInstance receives it, and requestLoginToken later passes
     * this same field again. Call this before checkEnvironment or requestLoginToken, or both do
     * nothing. The environment check's answers go to result; a token from the login page goes to
     * loginWithToken.
     */
    public void configureAuthHelper(final IResult<String> result) {
        // This one listener gets two kinds of answers: environment-check results and the auth
        // page's login token.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The login page's answer carries a token; the environment check's does not.
                try {
                    // A missing field gives an empty string rather than an exception, so only
                    // unparsable text reaches the catch. In both cases the raw text then goes to
                    // result.onSuccess.
                    String token = new JSONObject(s).optString("token");
                    if (!TextUtils.isEmpty(token)) {
                        loginWithToken(token);
                        return;
                    }
                } catch (JSONException e) {
                    LogUtils.logError(e.toString());
                }
                result.onSuccess(s);
            }

            @Override
            public void onTokenFailed(String s) {
                // Any failure, from the check or from the token request, closes the spinner before
                // the caller hears of it.
                closeLoadingDialog(AliyunFastLogin.this);
                result.onFail(s);
            }
        };

        // The helper is fetched with the new listener and given logging and SdkState.gpuRenderer.
        // An environment check is started right away.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(ResUtils2.getContext(), tokenListener);
        mAlicomAuthHelper.getReporter().setLoggerEnable(true);
        mAlicomAuthHelper.setAuthSDKInfo(SdkState.gpuRenderer);

        //检查网络环境
        mAlicomAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);

        // Earlier custom layouts are removed first, so calling this method again does not add the
        // title layout a second time.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();

        // The title layout is added to the auth page with no views wired up.
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()

                .setLayout(ResUtils2.getId("wy_include_title", "layout"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                    }
                })
                .build());

        /*
            使用api来进行UI界面修改和UI控件布局
         */
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(ResUtils2.getString(ResUtils2.getId("wy_user_agreement", "string")), SdkState.agreementUrl == null ? "" : SdkState.agreementUrl)
                .setAppPrivacyColor(Color.GRAY, Color.RED)
                .setNavHidden(true)
                .setCheckboxHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSwitchAccHidden(true)
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSize(24)
                .setNumFieldOffsetY(0)
                .setPrivacyOffsetY(130)
                .setPrivacyBefore(ResUtils2.getString(ResUtils2.getId("wy_fast_login_hit", "string")))
                .setPageBackgroundPath("dialog_page_background")
                .setLogBtnOffsetY(60)
                .setNavText(ResUtils2.getString(ResUtils2.getId("wy_fast_login_btn_tv", "string")))
                .setNavTextSize(15)
                .setSloganOffsetY(33)
                .setSloganTextSize(12)
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnWidth(250)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(50)
                .setLogBtnBackgroundPath("wy_yj_login_btn_bg")
                .setDialogWidth(350)
                .setDialogHeight(240)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                //--- 运营商协议
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                .create());

    }


    /**
     * Logs in to the game server with a one-key login token. The answer reaches
     * LoginResponseObserver, which ends in notifyLoginResult.
     */
    void loginWithToken(String token) {
        // buildLoginTokenParams wraps the token into request parameters. The same loading text
        // that requestLoginToken shows is handed to the observer.
        RetrofitUtils.getInstance().loginWithToken(RequestParamBuilder.getInstance().buildLoginTokenParams(token),
                new LoginResponseObserver(this, ResUtils2.getString(ResUtils2.getId("wy_fast_login_loading_hide", "string"))));
    }

    /**
     * body.getUser() must be non-null here; LoginResponseObserver checks that before calling.
     */
    static void onLoginSuccess(AliyunFastLogin fastLogin, ResultLoginBody body) {
        notifyLoginResult(fastLogin, true, new LoginInfo(body.getUser().getId(), body.getUser().getToken()), null);
    }

    /**
     * Only shows the message and does not end the login, so LoginResponseObserver follows each
     * call with notifyLoginResult.
     */
    static void showLoginFailure(AliyunFastLogin fastLogin, String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Ends a one-key login: closes the loading page and hands the result to the game's login
     * callback.
     */
    static void notifyLoginResult(AliyunFastLogin fastLogin, boolean success, LoginInfo loginInfo, String msg) {
        // The spinner closes even when no login callback is registered; in that case the result is
        // dropped.
        closeLoadingDialog(fastLogin);
        ICallBack<LoginInfo> loginCallBack = WyGameHandler.loginCallBack;
        if (loginCallBack != null) {
            if (success) {
                loginCallBack.onSuccess(loginInfo);
            } else {
                loginCallBack.onFail(msg);
            }
        }
    }

    static void closeLoadingDialog(AliyunFastLogin fastLogin) {
        // A second call finds the field null and does nothing, so several listeners may each close
        // it.
        if (fastLogin.progressDialog != null) {
            fastLogin.progressDialog.dismiss();
            fastLogin.progressDialog = null;
        }
    }

}
