/*
 * A static front for the game: every call goes to the FusionUtil singleton, and listeners and
 * callbacks are held in static fields, so a later setter or call replaces the earlier one. login
 * and pay only store the game's callback in WyGameHandler and then start the channel flow.
 * fusionSdkLogin and fusionSdkPayInit are the second step: they post the channel's user or order
 * to the game server through RetrofitUtils and answer the given IResult on the main thread.
 * Answers are parsed by WyObserver.getBody, and a missing, unparsable or non-"ok" answer always
 * ends in onFail.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginUser;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.ReqCreateOrderFusionExtend;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.RegisterAccountListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestParamBuilder;
import com.lorlenix.wygamesdk.utils.ResUtils2;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * The game's entry to the SDK. Every call goes on to {@link FusionUtil}; login and pay keep the
 * game's callback in {@link WyGameHandler}, where the results arrive.
 */
public class WyGame {
    public static final String WY_SDK_VERSION = "1.0.0";

    /**
     * This is read only when a server login reports a newly created account; when it is null,
     * nobody is told.
     */
    public static RegisterAccountListener sRegisterAccountListener;
    /**
     * This is read by logout, and stays null until setSwitchAccountListener is called.
     */
    private static SwitchAccountListener sSwitchAccountListener;

    public static String getWySdkVersion() {
        return WY_SDK_VERSION;
    }

    /**
     * Starts the channel layer on the application context with the given appKey and the appId, src
     * and channel number that FusionUtil already holds. result.onSuccess runs directly after
     * fusionInit returns.
     */
    public static void init(String appKey, String appSecret, Activity activity, boolean debug, IResult<String> result) {
        FusionUtil fusion = FusionUtil.getInstance();
        fusion.fusionInit(activity.getApplication(), fusion.appId, appKey, "", fusion.src, fusion.channelNum);
        result.onSuccess("初始化成功");
    }

    public static void setRegisterAccountListener(RegisterAccountListener listener) {
        sRegisterAccountListener = listener;
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    public static void login(Activity activity, IResult<LoginInfo> result) {
        // The callback is stored before the channel login starts, so the later answer can find it.
        // A second login started before the first one answers replaces the earlier callback.
        WyGameHandler.loginCallBack = result;
        FusionUtil.getInstance().fusionLogin(activity);
    }

    /**
     * Ends the channel session, then tells the switch-account listener.
     */
    public static void logout() {
        FusionUtil.getInstance().fusionLogout();
        if (sSwitchAccountListener != null) {
            sSwitchAccountListener.onLogout();
        }
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
        // As with login, the callback is stored before the channel pay starts, and only one
        // payment callback is held at a time.
        WyGameHandler.payCallBack = result;
        FusionUtil.getInstance().fusionPayAction(activity, paymentInfo);
    }

    public static void adView(String uid, String adType, String adUnitId, String adCount, String location) {
        FusionUtil.getInstance().fusionShowAds(null, adUnitId, location);
    }

    public static void createRoleInfo(RoleInfo roleInfo) {
        FusionUtil.getInstance().fusionCreateRole(roleInfo);
    }

    /**
     * The role has entered the game.
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        FusionUtil.getInstance().fusionEnterGame(roleInfo);
    }

    /**
     * A channel that shows its own exit screen handles the exit; otherwise the exit is reported and
     * the game's listener is told.
     */
    public static void exit(Activity activity, OnExitListener listener) {
        FusionUtil fusion = FusionUtil.getInstance();
        // When exitGame returns true, the channel has taken over the exit, and neither the exit
        // report nor the listener runs here.
        if (!fusion.exitGame(activity)) {
            fusion.fusionExitGame(activity);
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    /**
     * Logs the channel user in to the game server. A new game account is also reported as a
     * registration and handed to the register listener.
     */
    public static void fusionSdkLogin(String src, String appId, String bcUid, String sess, Map<String, String> extra, final IResult<LoginInfo> result) {
        // Posts src, appId, bcUid, sess and the extra fields as a form to fusion/login. The
        // no-argument WyObserver constructor is used, so no loading dialog shows.
        RetrofitUtils.getInstance().fusionLogin(RequestParamBuilder.getInstance().buildFusionLoginParams(src, appId, bcUid, sess, extra), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                // super.onNext must run first, because it hides any dialog and reads the body text
                // that getBody parses, and the body can be read only once.
                super.onNext(body);
                ResultLoginBody loginBody;
                // Malformed JSON makes Gson throw; treating that as a null body sends it down the
                // same failure path as an empty answer.
                try {
                    loginBody = getBody(ResultLoginBody.class);
                } catch (Exception e) {
                    loginBody = null;
                }
                // A user object is required as well as "ok", because LoginInfo is built from it.
                // For example, {"status":"error","errmsg":"banned"} fails with "banned", while
                // {"status":"ok"} with no user fails with the localized wy_login_fail text.
                if (loginBody == null || loginBody.getUser() == null || !"ok".equals(loginBody.getStatus())) {
                    result.onFail(loginBody != null && loginBody.getErrmsg() != null && !loginBody.getErrmsg().isEmpty()
                            ? loginBody.getErrmsg() : ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
                    return;
                }
                ResultLoginUser user = loginBody.getUser();
                LoginInfo loginInfo = new LoginInfo(user.getId(), user.getToken());
                // created "1" marks a new account: the registration goes to FusionUtil and the
                // register listener before the game's login result, so the game hears of the new
                // account first.
                if ("1".equals(user.getCreated())) {
                    FusionUtil.getInstance().fusionRegister(src, user.getId());
                    if (sRegisterAccountListener != null) {
                        sRegisterAccountListener.onRegister(loginInfo);
                    }
                }
                result.onSuccess(loginInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures and non-2xx HTTP answers arrive here; super has already hidden
                // any dialog and logged the error, and the game gets the localized check-network
                // text.
                result.onFail(ResUtils2.getString(ResUtils2.getId("wy_login_fail_please_check_network", "string")));
            }
        });
    }

    /**
     * Asks the game server for an order. The order's signature goes to FusionUtil.fusionSign before
     * the order number reaches the result.
     */
    public static void fusionSdkPayInit(String src, PaymentInfo paymentInfo, ReqCreateOrderFusionExtend extend, final IResult<String> result) {
        // Posts the order form, built from the payment and the channel's bcUid, to fusion/order.
        RetrofitUtils.getInstance().createOrder(RequestParamBuilder.getInstance().buildCreateOrderParams(src, paymentInfo, extend), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                super.onNext(body);
                ResultCreateOrderBody orderBody;
                try {
                    orderBody = getBody(ResultCreateOrderBody.class);
                } catch (Exception e) {
                    orderBody = null;
                }
                // Success needs "ok" and an order number; a missing sign is allowed and stored as
                // "".
                if (orderBody == null || !"ok".equals(orderBody.getStatus()) || orderBody.getOrderNo() == null) {
                    result.onFail(orderBody != null && orderBody.getErrmsg() != null && !orderBody.getErrmsg().isEmpty()
                            ? orderBody.getErrmsg() : ResUtils2.getString(ResUtils2.getId("wy_pay_fail", "string")));
                    return;
                }
                // The sign is stored before onSuccess, so code running from that callback already
                // sees this order's signature. It overwrites the previous order's sign.
                FusionUtil.getInstance().fusionSign = orderBody.getSign() == null ? "" : orderBody.getSign();
                result.onSuccess(orderBody.getOrderNo());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error is logged here at info level as well, in addition to the error log
                // that super writes.
                LogUtils.info("order request failed: " + e);
                result.onFail(ResUtils2.getString(ResUtils2.getId("wy_pay_fail", "string")));
            }
        });
    }

    /**
     * Each of these methods forwards one activity lifecycle or system event, unchanged, to the
     * FusionUtil method with the matching name.
     */
    public static void onCreate(Activity activity) {
        FusionUtil.getInstance().fusionOnCreate(activity);
    }

    public static void onStart(Activity activity) {
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    public static void onResume(Activity activity) {
        FusionUtil.getInstance().fusionOnResume(activity);
    }

    public static void onPause(Activity activity) {
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    public static void onStop(Activity activity) {
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    public static void onRestart(Activity activity) {
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, hasFocus);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, newConfig);
    }
}
