/*
 * Adapts the game-side SDK calls to the Q1 platform SDK: lifecycle hooks forward to Q1PlatformSDK,
 * while login, logout, payment and tracking go through Q1SdkHelper and Advertiser. Login starts in
 * fusionLogin. The Q1 result lands in mCallback.onLoginCallback, which stores bcUid and calls
 * xxLogin, and that method's WyGame.fusionSdkLogin result goes to WyGameHandler.loginCallBack.
 * Payment needs that bcUid and a non-empty fusionSign: it creates an order through
 * WyGame.fusionSdkPayInit, hands PayParams to Q1SdkHelper.pay, and gets its outcome in
 * onPaymentCallback. Role events cache the last server and role so fusionExitGame can report them.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.utils.Q1ToastUtils;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResUtils2;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class FusionUtil {
    private static volatile FusionUtil sInstance;
    /**
     * Passed as the order signature; if it is still empty when an order comes back, the pay flow
     * reports a failure instead of calling Q1SdkHelper.pay.
     */
    public String fusionSign = "";
    /**
     * Q1 user id set by a successful login callback; payment fails while it is empty,
     * fusionExitGame skips its report, and every tracking call sends it.
     */
    private String bcUid = "";
    public String src = "bingchuan";
    public String appId = "YOUR_APP_ID";
    public String channelNum = "3";
    public String appKey = "YOUR_APP_KEY";
    /**
     * Static so the payment callback can read it: fusionPayAction stores the order amount here
     * before paying, and onPaymentCallback parses it with Double.parseDouble, so the empty default
     * would make that parse throw.
     */
    public static String orderAmount = "";
    /**
     * Class name that LauncherActivity starts in this app's package once privacy consent is given
     * outside demo mode.
     */
    public String gameMainActivityPath = "com.nirvana.unity.NirvanaPlayerActivity";
    public boolean isShowFloat = false;
    private Activity mainActivity;

    /**
     * Last server and role seen by fusionCreateRole, fusionEnterGame or fusionSendRoleInfo,
     * reported again by fusionExitGame.
     */
    private int serverId = 0;
    private String roleId = "";
    private String roleName = "";
    private int roleLevel = 0;

    /**
     * Receives Q1 results once fusionOnCreate hands it to Q1SdkHelper; only the login, payment and
     * image-upload handlers do more than the DefaultCallback base.
     */
    private Q1Callback mCallback = new DefaultCallback() {

        @Override
        public void onAuthCallback(AuthResult authResult) {
        }

        @Override
        public void onAgreePriCallback(boolean agree) {
            super.onAgreePriCallback(agree);
        }

        @Override
        public void onPaymentCallback(PaymentResult paymentResult) {
            // Result 0 is success: the game's pay callback gets a localized message and Advertiser
            // gets the amount saved in orderAmount, e.g. "19.99" becomes 19.99.
            if (paymentResult.getResult() == 0) {
                ICallBack<String> payCallBack = WyGameHandler.payCallBack;
                if (payCallBack != null) {
                    payCallBack.onSuccess(ResUtils2.getString(ResUtils2.getId("wy_pay_success", "string")));
                }
                Advertiser.getInstance().purchase(Double.parseDouble(orderAmount));
            } else {
                ICallBack<String> payCallBack = WyGameHandler.payCallBack;
                if (payCallBack != null) {
                    payCallBack.onFail(ResUtils2.getString(ResUtils2.getId("wy_pay_fail", "string")));
                }
            }
        }

        @Override
        public void onLoginCallback(LoginResult loginResult) {
            if (loginResult.getResult() == 0) {
                UserInfo userInfo = loginResult.getUserInfo();
                String userId = userInfo.getUserId();
                String sess = userInfo.getSession();
                // Both user id and session are needed for the server login in xxLogin; if either
                // is empty the game gets a failure and bcUid keeps its previous value.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sess)) {
                    bcUid = userInfo.getUserId();
                    Q1SdkHelper.trackSdkLogin(userInfo.getUserId());
                    xxLogin(userId, sess);
                } else {
                    ICallBack<LoginInfo> loginCallBack = WyGameHandler.loginCallBack;
                    if (loginCallBack != null) {
                        loginCallBack.onFail(ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
                    }
                }
            } else {
                // A non-zero result forwards the SDK's own message to the game, while tracking
                // records a fixed network-error reason.
                String msg = loginResult.getMessage();
                ICallBack<LoginInfo> loginCallBack = WyGameHandler.loginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.onFail(msg);
                }
                Q1SdkHelper.trackSdkLoginError("network error");
            }
        }

        @Override
        public void onBindingCallback(BindingResult bindingResult) {
            super.onBindingCallback(bindingResult);
        }

        @Override
        public void onUpdateTokenCallback(String newToken, int beforeCode) {
            super.onUpdateTokenCallback(newToken, beforeCode);
        }

        @Override
        public void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity uploadEntity) {
            super.onUpLoadImageResult(code, msg, uploadEntity);
            LogUtils.info("code:" + code + ",msg" + msg);
            // Only code 0 with an entity logs the entity; the toast with msg is shown whatever the
            // code.
            if (code == 0) {
                if (uploadEntity != null) {
                    LogUtils.info("uploadEntity:" + uploadEntity.toString());
                }
            }
            Q1ToastUtils.showTips(msg);

        }
    };

    /**
     * Turns an id string into an int for tracking and PayParams: empty or null gives 0, a numeric
     * string such as "12" gives 12, and any other text gives its String.hashCode, so the same text
     * always maps to the same number. A numeric string that isNumeric accepts but that exceeds int
     * range makes parseInt throw NumberFormatException.
     */
    private int getDataInt(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return 0;
        }
        if (!ResUtils2.isNumeric(dataStr)) {
            return dataStr.hashCode();
        } else {
            return Integer.parseInt(dataStr);
        }
    }

    /**
     * Lazily created singleton; the volatile field plus the second null check inside the lock keep
     * two threads from building two instances.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 融合sdk登录
     *
     * @param bcUid   bcUid
     * @param sess 登录后渠道获取的 session
     */

    private void xxLogin(final String bcUid, final String sess) {
        // Exchanges the Q1 user id and session for a LoginInfo; success and failure both go to
        // WyGameHandler.loginCallBack and are tracked, and bcUid here is the parameter, which
        // shadows the field of the same name.
        WyGame.fusionSdkLogin(src, appId, bcUid, sess, null, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                ICallBack<LoginInfo> loginCallBack = WyGameHandler.loginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(data);
                }
                Q1SdkHelper.trackUserLogin(bcUid);
                Advertiser.getInstance().login(true);
                LogUtils.info("登录成功");
            }

            @Override
            public void onFail(String msg) {
                ICallBack<LoginInfo> loginCallBack = WyGameHandler.loginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.onFail(msg);
                }
                Q1SdkHelper.trackUserLoginError(bcUid, msg);
                LogUtils.info(msg);
            }
        });
    }

    /**
     * Reports whether this class has a public method, inherited ones included, with the given name
     * that takes a single Map or no arguments: "fusionLogin" is true through its no-arg overload,
     * while "fusionOnStart", which takes only an Activity, is false.
     */
    public boolean isSupportFunction(String function) {
        try {
            getClass().getMethod(function, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            try {
                getClass().getMethod(function);
                return true;
            } catch (NoSuchMethodException e1) {
                return false;
            }
        }
    }

    public void fusionLogin() {

    }
    /**
     * Keeps the activity and asks Q1SdkHelper to log in; it returns true whatever happens, and the
     * outcome arrives later in mCallback.onLoginCallback.
     */
    public boolean fusionLogin(final Activity activity) {
        mainActivity=activity;
        Q1SdkHelper.login();
        return true;
    }

    public void fusionLogout() {
        Q1SdkHelper.logout();
    }

    public void fusionPayAction(String payType, String extraInfo) {

    }

    /**
     * Creates the order first, then pays. With a non-empty bcUid, WyGame.fusionSdkPayInit returns
     * an order number and the success branch builds PayParams for Q1SdkHelper.pay. An empty bcUid
     * fails at once through WyGameHandler.payCallBack. It returns true in every case, since
     * results come back through callbacks.
     */
    public boolean fusionPayAction(final Activity activity, final PaymentInfo paymentInfo) {
        ReqCreateOrderFusionExtend fusionExtend = new ReqCreateOrderFusionExtend(bcUid);
        if (!TextUtils.isEmpty(bcUid)) {
            WyGame.fusionSdkPayInit(src, paymentInfo, fusionExtend, new IResult<String>() {
            @Override
            public void onSuccess(String orderNo) {
                // Without a signature the order is not sent to Q1, and the game's pay callback
                // gets a failure instead.
                if (!TextUtils.isEmpty(fusionSign)) {
                    orderAmount = paymentInfo.getOrderAmount();
                    // This is the amount in cents, truncated, so "6.5" gives 650 and "19.99" 1999.
                    int priceCent = BigDecimal.valueOf(Double.parseDouble(paymentInfo.getOrderAmount())).movePointRight(2).intValue();
                    PayParams params = new PayParams();
                    params.orderNo = orderNo;
                    // Non-numeric server ids become a hash through getDataInt rather than failing.
                    params.serverId = getDataInt(paymentInfo.getServerId());
                    // money keeps only the whole part of the amount: "19.99" gives "19" and "0.5"
                    // gives "0".
                    params.money = String.valueOf(Double.valueOf(paymentInfo.getOrderAmount()).intValue());
                    // The item string joins subject id, price in cents, quantity 1 and subject
                    // with asterisks, e.g. "gem*1999*1*Gems" for 19.99.
                    String payItem = paymentInfo.getSubjectId() + "*" + priceCent + "*1*" + paymentInfo.getSubject();
                    String orderItem = payItem;
                    String developerPayload = null;
                    // If encoding or JSON building throws, orderItem stays the raw item string and
                    // developerPayload stays null, and the order is still sent.
                    try {
                        orderItem = URLEncoder.encode(payItem, "UTF-8");
                        JSONObject jObj = new JSONObject();
                        // The game's extra info travels inside a JSON object under gameExtInfo,
                        // URL-encoded as the developer payload.
                        jObj.put("gameExtInfo", paymentInfo.getExtraInfo());
                        developerPayload = URLEncoder.encode(jObj.toString(), "UTF-8");
                    } catch (Exception e) {
                    }
                    params.orderItem = orderItem;
                    params.roleId = paymentInfo.getRoleId();
                    params.userId = bcUid;
                    params.developerPayload = developerPayload;
                    params.orderSign = fusionSign;
                    params.currencyType = "CNY";
                    Q1SdkHelper.pay(params);
                } else {
                    ICallBack<String> payCallBack = WyGameHandler.payCallBack;
                    if (payCallBack != null) {
                        payCallBack.onFail("支付失败：sign为空");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ICallBack<String> payCallBack = WyGameHandler.payCallBack;
                if (payCallBack != null) {
                    payCallBack.onFail(msg);
                }
            }
        });
        } else {
            ICallBack<String> payCallBack = WyGameHandler.payCallBack;
            if (payCallBack != null) {
                payCallBack.onFail("用户id为空，请检查！");
            }

        }
        return true;
    }

    public String getOtherChannelId(Context context) {
        String otherChannelId = "";
        if (TextUtils.isEmpty(otherChannelId)) {
            otherChannelId = "";
        }
        return otherChannelId;
    }

    public void fusionInit(Context context, String appID, String appKey, String channelID, String channelSrc, String channelNum) {
        // context must be the Application itself, since it is cast to Application before
        // Advertiser is set up.
        Advertiser.getInstance().init((Application) context);
    }

    public void fusionOnCreate(Activity activity) {
        // Registers mCallback with Q1SdkHelper along with the activity; login and payment results
        // are handled in mCallback.
        Q1SdkHelper.setCallBack(mCallback);
        Q1SdkHelper.setActivity(activity);
    }

    public void fusionOnStart(Activity activity) {
        // Each lifecycle hook from here on forwards the matching event to Q1PlatformSDK and drops
        // the Activity argument.
        Q1PlatformSDK.onStart();
    }

    public void fusionOnResume(Activity activity) {
        Q1PlatformSDK.onResume();
    }

    public void fusionOnPause(Activity activity) {
        Q1PlatformSDK.onPause();
    }

    public void fusionOnStop(Activity activity) {
        Q1PlatformSDK.onStop();
    }

    public void fusionOnRestart(Activity activity) {
        Q1PlatformSDK.onRestart();
    }

    public void fusionOnDestroy(Activity activity) {
        Q1PlatformSDK.onDestroy();
    }

    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public void fusionOnNewIntent(Activity activity, Intent intent) {
        Q1PlatformSDK.onNewIntent(intent);
    }

    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] granted) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, granted);
    }

    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Q1PlatformSDK.onConfigurationChanged(newConfig);
    }

    public void fusionSelectServer(String serverId, String serverName, String serverExtra) {
        // Server id strings go through getDataInt, so "" is tracked as 0.
        Q1SdkHelper.trackSelectServer(getDataInt(serverId), this.bcUid);
        LogUtils.debug("fusionSelectServer ");
    }

    public void fusionCreateRole(RoleInfo roleInfo) {
        // Tracks role creation, then caches server, role and level for the later exit report;
        // fusionEnterGame and fusionSendRoleInfo do the same with their own tracking event.
        int serId = getDataInt(roleInfo.getGameServerId());
        int roleLevel = getDataInt(roleInfo.getRoleLev());
        Q1SdkHelper.trackCreateRole(serId, this.bcUid, roleInfo.getRoleId(), roleInfo.getRoleName(), roleLevel);
        this.serverId = serId;
        this.roleId = roleInfo.getRoleId();
        this.roleName = roleInfo.getRoleName();
        this.roleLevel = roleLevel;
        LogUtils.debug("fusionCreateRole ");
    }

    public void fusionEnterGame(RoleInfo roleInfo) {
        int serId = getDataInt(roleInfo.getGameServerId());
        int roleLevel = getDataInt(roleInfo.getRoleLev());
        Q1SdkHelper.trackRoleLogin(serId, this.bcUid, roleInfo.getRoleId(), roleInfo.getRoleName(), roleLevel);
        this.serverId = serId;
        this.roleId = roleInfo.getRoleId();
        this.roleName = roleInfo.getRoleName();
        this.roleLevel = roleLevel;
        LogUtils.debug("fusionEnterGame ");
    }

    // 事件上报（等级）
    public void fusionSendRoleInfo(RoleInfo roleInfo) {
        int serId = getDataInt(roleInfo.getGameServerId());
        int roleLevel = getDataInt(roleInfo.getRoleLev());
        Q1SdkHelper.trackLevelUp(serId, this.bcUid, roleInfo.getRoleId(), roleInfo.getRoleName(), roleLevel);
        this.serverId = serId;
        this.roleId = roleInfo.getRoleId();
        this.roleName = roleInfo.getRoleName();
        this.roleLevel = roleLevel;
        LogUtils.debug("fusionSendRoleInfo ");
    }

    // 注册绑定
    public void fusionRegister(String username, String accountId) {
        Advertiser.getInstance().register(true);
    }

    public boolean isChannelSdk(String sdkName) {
        // Returns true only when a class named com.org.MainActivity can be loaded; the sdkName
        // argument does not change the result.
        try {
            Class.forName("com.org.MainActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void fusionShowAds(Activity activity, String adUnitId, String location) {

    }

    public void fusionSwitchAccount(Activity activity) {

    }

    public void setOaid(String oaid) {
        LogUtils.info("oaid:" + oaid);
    }

    public boolean exitGame(Activity activity) {
        return false;
    }

    public void fusionExitGame(Activity activity) {
        // Exit is tracked only after a login has set bcUid, using the server and role cached by
        // the last role event, or 0 and empty strings if there has been none.
        if (!TextUtils.isEmpty(bcUid)) {
            Q1SdkHelper.trackExitGame(serverId, bcUid, roleId, roleName, roleLevel);
        }
    }
}
