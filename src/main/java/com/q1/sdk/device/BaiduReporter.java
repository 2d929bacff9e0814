/*
 * Bridges the game SDK's ad listener calls to the Baidu action SDK. init reads the set id and
 * secret from manifest metadata, checks that the Baidu class can be loaded, and starts Baidu. It
 * records success or failure through reportInitState, which sends a third-party init event once
 * per stored state. The privacy, permission, purchase, login and register methods return early
 * until init has set the initialized flag, so init must run first. Purchase, login and register
 * each log an action with Baidu and then send a matching third-party event to EventReporter.
 */
package com.q1.sdk.device;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduReporter extends BaseReporter {

    public static final String TAG = "GameSDK";
    /**
     * Becomes true only after BaiduAction.init returns; every failure path in init leaves it
     * false, so later Baidu calls are skipped.
     */
    private boolean initialized = false;
    /**
     * reportState and message hold the latest init outcome; reportInitState reads both, so they
     * must be set before it is called.
     */
    public String reportState = "";
    public String message = "";
    public String sdkName = ActionConstants.Q1_NAME_BAIDU;

    private void reportInitState(String thirdAppId, String thirdAppKey, Application application) {
        // Sends only when isAdInitStateReported returns false for this key and state. The
        // state is saved before the event is built.
        if (!Q1SpUtils.isAdInitStateReported("q1_ad_baidu_init_reporter", reportState, application)) {
            Q1SpUtils.saveReporterAdInitState("q1_ad_baidu_init_reporter", reportState);
            EventParams eventParams = new EventParams.Builder()
                    .action(reportState)
                    .thirdAppId(String.valueOf(thirdAppId))
                    .thirdAppSecret(thirdAppKey)
                    .thirdSdkName(sdkName)
                    .msg(message)
                    .thirdBuild();
            Q1LogUtils.d("【上报】百度SDK上报状态" + reportState);
            EventReporter.getInstance().reportThirdInit(eventParams);
        }
    }

    @Override
    public void setPrivacyStatus(int status) {
        if (!initialized) return;
        // A status of 1 is passed through, and any other value, including 0, becomes -1.
        if (status == 1) {
            BaiduAction.setPrivacyStatus(1);
        } else {
            BaiduAction.setPrivacyStatus(-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        // The base handling runs before the initialized check, so it still runs when Baidu was
        // never set up.
        super.onRequestPermissionsResult(i, strings, ints);
        if (!initialized) return;
        BaiduAction.onRequestPermissionsResult(i, strings, ints);
    }

    @Override
    public void init(Application application) {
        long setId = Q1MetaUtils.getBaiduUserActionSetId();
        String secretId = Q1MetaUtils.getBaiduAppSecret();
        try {
            // If the Baidu library is absent, this throws ClassNotFoundException and lands in the
            // Exception handler below; linkage failures land in the Error handler.
            Class.forName("com.baidu.mobads.action.BaiduAction");
            // A set id of zero or below counts as not configured: the failure is reported, Baidu
            // is not started and initialized stays false.
            if (setId <= 0) {
                message = "未在AndroidManifest配置 Q1_BAIDU_SET_ID";
                reportState = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState(String.valueOf(setId), secretId, application);
                Log.d(TAG, message);
                return;
            }
            if (TextUtils.isEmpty(secretId)) {
                message = "未在AndroidManifest配置 Q1_BAIDU_APP_SECRET";
                reportState = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState(String.valueOf(setId), secretId, application);
                Log.d(TAG, message);
                return;
            }
            BaiduAction.init(application, setId, secretId);
            BaiduAction.setActivateInterval(application, 7);
            BaiduAction.setPrintLog(true);
            // Set before the success report, so the reporter works even when this state was
            // already stored and reportInitState sends nothing.
            initialized = true;

            reportState = ActionConstants.Q1_THIRD_INIT_SUC;
            message = "[Baidu SDK初始化成功]";
            reportInitState(String.valueOf(setId), secretId, application);
            Log.d(TAG, message);

        } catch (Exception e) {
            message = "Baidu SDK没有集成, " + e.getMessage();
            reportInitState(String.valueOf(setId), secretId, application);
            Log.d(TAG, message);
        } catch (Error e) {
            message = "Baidu SDK没有集成, " + e.getMessage();
            reportInitState(String.valueOf(setId), secretId, application);
            Log.d(TAG, message);
        }
    }

    @Override
    public void reportPurchase(AdParams adParams) {
        if (!initialized) return;
        try {
            // With rules disabled or empty, this is payNum unchanged; a negative result stops the
            // Baidu action, but the event below is still sent.
            double randomPurchase = applyPriceRule(adParams.payNum);
            Log.d("GameSDK", "baidu setPurchase： " + adParams.payNum + ",random Purchase:" + randomPurchase);
            if (randomPurchase >= 0) {
                Log.d("GameSDK", "满足上报条件： " + adParams.payNum + ",random Purchase:" + randomPurchase);
                JSONObject para = new JSONObject();
                // The amount is multiplied by 100, so 6.0 is sent as 600.0.
                para.put("purchase_money", randomPurchase * 100);
                BaiduAction.logAction("PURCHASE", para);
            }
            // Sent whether or not Baidu received the purchase, carrying both the original and the
            // rule-adjusted amount.
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(sdkName)
                    .thirdAppPayNum(adParams.payNum + "")
                    .thirdAppRandomPayNum(randomPurchase + "")
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportLogin(AdParams adParams) {
        if (!initialized) return;
        try {
            JSONObject para = new JSONObject();
            // loginResult goes unchanged to both Baidu and the event report.
            para.put("isSuccess", adParams.loginResult);
            BaiduAction.logAction("LOGIN", para);
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(sdkName)
                    .thirdAppLoginSuccess(adParams.loginResult)
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void reportRegister(AdParams adParams) {
        if (!initialized) return;
        try {
            JSONObject para = new JSONObject();
            para.put("isSuccess", adParams.registerResult);
            // Same pattern as login: Baidu gets the result first, then the event is sent; a JSON
            // failure skips both.
            BaiduAction.logAction("REGISTER", para);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(sdkName)
                    .thirdAppRegisterSuccess(adParams.registerResult)
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
