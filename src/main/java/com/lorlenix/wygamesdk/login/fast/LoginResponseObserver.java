/*
 * Receives the game server's reply to a one-key token login and turns it into a result for
 * AliyunFastLogin. A reply with status ok and a user counts as success. A new account, where
 * created is 1, is first reported to FusionUtil and to the register listener. Every other outcome,
 * including a parse error or a request error, goes to notifyLoginResult as a failure, which also
 * closes the spinner.
 */
package com.lorlenix.wygamesdk.login.fast;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResUtils2;

class LoginResponseObserver extends WyObserver<ResponseBody> {

    final AliyunFastLogin fastLogin;

    LoginResponseObserver(AliyunFastLogin fastLogin, String dialogTip) {
        super(dialogTip);
        this.fastLogin = fastLogin;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        // super.onNext gets the body before getBody is asked for the parsed ResultLoginBody.
        super.onNext(body);
        try {
            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
            if (resultLoginBody != null) {
                // A null status or created value throws here and lands in the catch below, which
                // reports a failed login with a toast.
                if (resultLoginBody.getStatus().equals("ok")) {
                    // 登录成功
                    if (resultLoginBody.getUser() != null) {
                        if (resultLoginBody.getUser().getCreated().equals("1")) {
                            //注册成功上报融合记录
                            FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                            // A new account reaches the register listener before the login
                            // callback. If that listener throws, onLoginSuccess is skipped and the
                            // catch reports a failure.
                            if (WyGame.sRegisterAccountListener != null) {
                                LoginInfo mLoginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                WyGame.sRegisterAccountListener.onRegister(mLoginInfo);
                            }

                        }

                        AliyunFastLogin.onLoginSuccess(fastLogin, resultLoginBody);

                    } else {
                        AliyunFastLogin.notifyLoginResult(fastLogin, false, null, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
                    }
                } else {
                    LogUtils.logError(resultLoginBody.getErrmsg());
                    // A server error passes the server's errmsg to the game, with no toast.
                    AliyunFastLogin.notifyLoginResult(fastLogin, false, null, resultLoginBody.getErrmsg());
                }
            } else {
                AliyunFastLogin.showLoginFailure(fastLogin, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
                AliyunFastLogin.notifyLoginResult(fastLogin, false, null, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AliyunFastLogin.showLoginFailure(fastLogin, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
            AliyunFastLogin.notifyLoginResult(fastLogin, false, null, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error from the request ends the login as failed, with the generic message and no
        // toast.
        AliyunFastLogin.notifyLoginResult(fastLogin, false, null, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

}
