/*
 * Drives phone-number one-key login through the one-key login SDK and falls back to the login
 * controller's screens when it fails. initOneKeyLogin initializes the SDK and then prefetches
 * phone info. The static flags record those results: shanyanInitSuccess gates getPhoneInfo and
 * startOneKeyLogin, and isSupported returns supported. The auth page's listener hands a token to
 * loginCallback, which logs in on the server, while failures go through notifyFailure to the same
 * callback, which shows the default login unless the user canceled. autoLogin takes a separate
 * path, logging in with a saved or server-recommended account and password.
 */
package com.q1.sdk.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.LoginHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ShanYanUiConfigHelper;
import com.q1.sdk.manager.LoginManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import org.json.JSONObject;

public class LoginManagerImpl implements LoginManager {
    /**
     * Static, so shared by all instances; set only when init reports code 1022, and never reset
     * here.
     */
    private static boolean shanyanInitSuccess = false;
    /**
     * Result of the latest finished phone-info check; also set false when init fails.
     */
    private static boolean supported = false;

    public static final String TAG = "LoginManager";

    private boolean hasStoragePermission = false;
    // A guest login started from the one-key page: closing the page then is no cancel for the game.
    private boolean guestLogin = false;
    /**
     * Shared sink for one-key results. onSuccess gets the token and finishes login on the server
     * with login type 3, but only if the network check passes. onFailure shows the login screen of
     * the saved login type for any code except 1011, which startOneKeyLogin treats as the user's
     * cancel.
     */
    InnerCallback<String> loginCallback = new InnerCallback<String>() {
        @Override
        public void onSuccess(String message, String rawResult) {

            if (!NetworkHelper.checkNetworkWithTip()) {
                return;
            }
            LoginHelper.oneKeyLogin(message, false, new DefaultLoginCallback.Builder().loginType(3).build());
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            Q1LogUtils.d("LoginManager"+"onFailure() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]   mSupported =FALSE");

            if (errorCode != 1011) {
                //非取消， 失败后，走默认登录
                AppManager.getLoginController().showLoginByType(Q1SpUtils.getLoginType());
            }
        }
    };


    /**
     * Asynchronous: the flag changes only when the phone-info listener fires. reportType 1 reports
     * prefetch events and 0 does not.
     */
    private void checkSupport(final int reportType) {
        getPhoneInfo(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer, String msg) {
                supported = true;

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                supported = false;
            }
        }, reportType);
    }


    /**
     * 将服务器返回的toke 或者 预取号异常  时统一这里处理
     */
    private void notifyFailure(int errorCode, final String msg) {

        loginCallback.onFailure(errorCode, msg);

    }

    /**
     * Logs in with a plain account and password under login type 6.
     */
    private void loginWithAccount(String username, String password) {
        if (SdkContext.getInstance().hasPermission(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            hasStoragePermission = true;
        } else {
            // 先判断有没有权限 ，没有就在申请
            SdkContext.getInstance().requestPermission(new PermissionCallback() {
                @Override
                public void onPermissionDenied(String permission) {
                    hasStoragePermission = false;
                }

                @Override
                public void onPermissionDeniedPermanently(String permission) {
                    hasStoragePermission = false;
                }

                @Override
                public void onPermissionGranted(String permission) {
                    hasStoragePermission = true;
                }
            });
        }

        DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder()
                .userName(username)
                .passWord(password)
                .loginType(6)
                .reportType(1)
                .isStorage(hasStoragePermission)
                .build();
        // Only the password sent to the server is encoded; the callback is built with the raw
        // values.
        LoginHelper.accountLogin(username, CryptoHelper.encodePassword(password), loginCallback);
    }

    /**
     * 初始化闪验，成功后检查是否支持一键登录
     */
    @Override
    public void initOneKeyLogin() {
        initSdk(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer, String msg) {
                // Passing 1 makes this first check report its prefetch result.
                checkSupport(1);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                supported = false;
            }
        });

    }

    /**
     * 初始化sdk
     */
    @Override
    public void initSdk(final InnerCallback<Integer> callback) {
        Context context = SdkContext.getInstance().getContext();
        // When one-key login is disabled in the login config, nothing is initialized and neither
        // callback runs.
        if(AppManager.getLoginConfig().isOneKeyLoginEnabled()) {
            try {
                //调用SDK设置初始化方法
                OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {


                    @Override
                    public void getInitStatus(int code, final String result) {
                        Q1LogUtils.d("LoginManager"+"init code==" + code + "   result==" + result);
                        // 1022 is the only success code; the static flag is set before the
                        // callback, so a getPhoneInfo call made from inside it goes ahead.
                        if (code == 1022) {
                            reportResult(ReportConstants.REQUEST_SHANYAN_INIT_SUC, result, code);
                            shanyanInitSuccess = true;
                            callback.onSuccess(code, result);
                        } else {
                            reportResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, result, code);
                            callback.onFailure(code, result);
                        }
                    }
                });
            } catch (Exception e) {
                // Thrown exceptions are reported with code -1 and passed to the callback as
                // failures.
                reportResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
                callback.onFailure(-1, e.getMessage());
                Q1LogUtils.d("LoginManager"+"闪验SDK 初始化失败， " + e.getMessage());
            } catch (Error e) {
                reportResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
                Q1LogUtils.d("LoginManager"+"闪验SDK 初始化失败, " + e.getMessage());
            }
        }
    }

    @Override
    public void getPhoneInfo(final InnerCallback<Integer> callback,final int reportType) {
        Q1LogUtils.d("getPhoneInfo:"+shanyanInitSuccess);
        try {
            // Before a successful init this does nothing and neither callback runs.
            if (shanyanInitSuccess) {
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {


                    @Override
                    public void getPhoneInfoStatus(int code, final String result) {
                        Q1LogUtils.d("LoginManager"+"getPhoneInfo： code==" + code + "   result==" + result);
                        if (code == 1022) {
                            if (reportType == 1) {
                                ReportHelper.reportEventMap(ReportConstants.REQUEST_SHANYAN_PERGET_SUC, ReportHelper.buildResultMap(result, code));
                            }
                            callback.onSuccess(code, result);
                        } else {
                            callback.onFailure(code, result);
                            if (reportType == 1) {
                                ReportHelper.reportEventMap(ReportConstants.REQUEST_SHANYAN_PERGET_FAILED, ReportHelper.buildResultMap(result, code));
                            }

                        }
                    }
                });
            }
        }catch (Exception e){

        }
    }

    /**
     * Sends the event with a map built from the message and code.
     */
    public void reportResult(String eventId, String msg, int code) {
        ReportHelper.reportEventMap(eventId, ReportHelper.buildResultMap(msg, code));
    }

    @Override
    public void setDebugMode(boolean debug) {
        OneKeyLoginManager.getInstance().a(debug);
    }

    @Override
    public void startAuthentication(final InnerCallback<Integer> callback) {
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {
            @Override
            public void authenticationRespond(int code, String result) {
                Q1LogUtils.d("LoginManager"+"startAuthentication" + "code:" + code + "," + "result:" + result);
                // Only code 2000 counts as success.
                if (code == 2000) {
                    callback.onSuccess(code, result);
                } else {
                    callback.onFailure(code, result);
                }
            }
        });
    }


    @Override
    public boolean isSupported() {
        // The check started here finishes later through its listener, so the value returned is the
        // one left by an earlier finished check, such as the one initOneKeyLogin starts.
        checkSupport(0);
        Q1LogUtils.e("shnayan is support"+supported);
        return supported;
    }

    @Override
    public void quitAuthPage() {
        // Acts only while the one-key login page is showing.
        if (AppManager.getOneKeyLoginPage().isShowing()) {
            OneKeyLoginManager.getInstance().a();
            setDebugMode(false);
        }
    }

    @Override
    public void showLogin() {
        AppManager.getLoginController().showLogin();
    }

    @Override
    public void showRegister() {
        AppManager.getLoginController().showRegister();
    }


    @Override
    public void startOneKeyLogin() {

        //启动授权页
        if (shanyanInitSuccess) {
            // Cleared on every start so a guest flag from an earlier page cannot hide a real
            // cancel on this one.
            guestLogin = false;
            Activity activity =  SdkContext.getInstance().getActivity();
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUiConfigHelper.buildLoginViewWithWidth(activity), ShanYanUiConfigHelper.buildLoginView(activity));
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

                @Override
                public void getOpenLoginAuthStatus(int code, final String result) {

                    Q1LogUtils.d("LoginManager"+"getOpenLoginAuthStatus： code==" + code + "   result==" + result);
                    if (code == 1000) {
                        //展示一键登录页面成功回调 拉起授权页成功后， 展示状态
                        ReportHelper.reportEventWithoutValue(ReportConstants.SHOW_ONEKEY_LOGIN_UI);

                    }
                    // Any code other than 1000 means the page did not open; the failure goes to
                    // notifyFailure and so, unless the code is 1011, to the default login screen.
                    if (code != 1000) {

                        ReportHelper.reportEventMap(ReportConstants.REQUEST_SHANYAN_AUTH_FAILED, ReportHelper.buildResultMap(result, code));

                        //闪验授权页拉起失败， 走默认登录
                        notifyFailure(code, result);
                    }
                }
            }, new OneKeyLoginListener() {


                @Override
                public void getOneKeyLoginStatus(int code, final String result) {


                    Q1LogUtils.d("LoginManager"+"getOneKeyLoginStatus Status： code==" + code);
                    OneKeyLoginManager.getInstance().a(false);
                    // The page closed because of a guest login, so no cancel result, fallback
                    // screen or report follows.
                    if (guestLogin && code == 1011) {
                        return;
                    }
                    if (code == 1000) {
                        try {
                            JSONObject j = new JSONObject(result);
                            //闪验授权页 点击授权成功状态
                            ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_ONEKEY_LOGIN);
                            // A result without a token ends here with no callback; a token goes to
                            // loginCallback, which logs in on the server.
                            if (!j.isNull("token")) {
                                reportResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_SUC, result, code);
                                String token = j.getString("token");
                                loginCallback.onSuccess(token, result);
                            }
                        } catch (Exception e) {

                            // JSON that can't be parsed counts as a failure with code 1000, so the
                            // default login screen is shown.
                            reportResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, e.getMessage(), code);

                            notifyFailure(code, result);
                        }
                    } else {
                        // For 1011, loginCallback shows no fallback, and the game instead gets
                        // onLoginResult with code 1000 and the cancel message. Every other code
                        // shows the default login screen and is then reported as an auth failure.
                        // Example: code 1011 with guestLogin false reaches this branch, so the
                        // game sees 1000, isBind becomes false and the close event is sent.
                        notifyFailure(code, result);
                        if (code == 1011) {
                            //取消一键登录
                            CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                            SdkContext.getInstance().putValue("isBind", false);
                            //关闭登录界面触发次事件
                            ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_CLOSE_UI);
                        } else {
                            reportResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, result, code);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setGuestLogin(boolean guest) {
        // Read by the one-key login listener; startOneKeyLogin clears it on each start.
        guestLogin = guest;
    }

    @Override
    public void autoLogin() {

        // 没有保存的注册账号时先获取推荐账号
        if(TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))){
            LoginHelper.getRecommendAccount(new InnerCallback<RegAccountsEntity>() {
                @Override
                public void onSuccess(RegAccountsEntity entity, String msg) {
                    ReportHelper.reportEventWithoutValue(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);

                    if(entity==null){
                        return;
                    }
                    loginWithAccount(entity.getAccount(),entity.getPassword());

                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ReportHelper.reportEventWithoutValue(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    Q1SpUtils.saveFirstLogin(false);
                    Q1LogUtils.d("1s获取账号失败，显示界面");
                    AppManager.getLoginController().showDefaultLogin();
                }
            });
        }else{
            // The saved account and password are passed as stored; loginWithAccount encodes the
            // password before sending.
            loginWithAccount(SpUtils.getString("q1_reg_account"),SpUtils.getString("q1_reg_pass"));
        }
    }
}
