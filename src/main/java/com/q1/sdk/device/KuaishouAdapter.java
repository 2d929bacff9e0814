/*
 * Bridges the Kuaishou ad SDK into the reporter lifecycle. init reads the app id and name from
 * manifest meta-data, checks that the Kuaishou agent class is present, initialises the agent and
 * sets initialized; every branch, success or failure, goes through reportInitResult. The
 * forwarding methods do nothing until initialized is true. After that they call KuaishouAgent and
 * mirror role, register, level and purchase events to EventReporter. Exceptions thrown by the
 * agent calls are caught and printed rather than passed on.
 */
package com.q1.sdk.device;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

import thirdparty.kuaishou.ad.agent.KuaishouAgent;
import thirdparty.kuaishou.ad.agent.KuaishouConfig;

public class KuaishouAdapter extends BaseReporter {
    public static final String TAG = "";

    /**
     * Set only after KuaishouAgent.init returns; the forwarding methods check it before calling
     * the agent.
     */
    private boolean initialized = false;
    private String sdkName = ActionConstants.Q1_NAME_KUAISHOU;
    /**
     * message and action describe the latest init outcome; reportInitResult reads them, so they
     * are set before each call.
     */
    private String message = "";
    private String action = "";

    /**
     * Skipped when Q1SpUtils reports this action as already sent under the key; otherwise it marks
     * the action before sending, so a send that fails is not retried.
     */
    private void reportInitResult(String appId, String appName,  Application application) {
        //判断是否已经上报过当前类型广告信息
        if (Q1SpUtils.isAdInitStateReported("q1_ad_kuaishou_init_reporter", action, application))
            return;
        //标记
        Q1SpUtils.saveReporterAdInitState("q1_ad_kuaishou_init_reporter", action);
        //上报
        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .thirdAppName(appName)
                .thirdAppId(String.valueOf(appId))
                .thirdSdkName(sdkName)
                .msg(message)
                .thirdBuild();
        // String.valueOf turns a null appId into the text "null".
        EventReporter.getInstance().reportThirdInit(eventParams);

    }

    @Override
    public void init(Application application) {

        String appId = Q1MetaUtils.getKuaishouAppId();
        String appName = Q1MetaUtils.getKuaishouAppName();

        /**
         * 检测是否已集成快手SDK
         */
        try {
            // Throws ClassNotFoundException when the agent is absent, which lands in the Exception
            // branch with its message.
            Class.forName("thirdparty.kuaishou.ad.agent.KuaishouAgent");

            //检测AndroidManifest是否已配置appId
            if (TextUtils.isEmpty(appId)) {
                message = "未在AndroidManifest配置 Q1_KUAISHOU_APPID";
                this.action = ActionConstants.Q1_THIRD_INIT_FAILED;

                reportInitResult(appId, appName, application);

                Log.d(TAG, message);
                return;
            } else if (TextUtils.isEmpty(appName)) {
                message = "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME";
                this.action = ActionConstants.Q1_THIRD_INIT_FAILED;

                Log.d(TAG, "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME");

                reportInitResult(appId, appName, application);
                return;
            }

            /**
             * 根据客户的appId，appName等信息，进行快手SDK初始化
             */
            KuaishouConfig.Builder configBuilder = KuaishouConfig.Builder.create(application);
            configBuilder.setAppId(appId);
            configBuilder.setAppName(appName);
            configBuilder.setChannel("kuaishou");
            configBuilder.setDebug(true);

            KuaishouAgent.init(configBuilder.build());

            initialized = true;

            message = "快手SDK初始化成功";
            this.action = ActionConstants.Q1_THIRD_INIT_SUC;

            reportInitResult(appId, appName, application);

            Log.d(TAG, message);
        } catch (Exception e) {
            message = "快手SDK没有集成, " + e.getMessage();
            this.action = ActionConstants.Q1_THIRD_INIT_FAILED;
            //上报
            reportInitResult(appId, appName, application);
            //打印
            Log.d(TAG, message);
        } catch (Error e) {
            message = "快手SDK集成错误, " + e.getMessage();
            this.action = ActionConstants.Q1_THIRD_INIT_FAILED;
            //上报
            reportInitResult(appId, appName, application);
            //打印
            Log.d(TAG, message);
        }
    }

    @Override
    public void onCreate() {
        if (!initialized) return;

        try {
            KuaishouAgent.onAppCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (!initialized) return;
        try {
            KuaishouAgent.onAppResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reportEvent(AdParams adParams) {
        // Despite its name, this forwards a role creation using adParams.roleName.
        if (!initialized) {
            Log.d(TAG, "" + initialized);
            return;
        }
        Log.d(TAG, "kuaishou ad create role");
        try {
            KuaishouAgent.onCreateRole(adParams.roleName);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_CREATE_ROLE)
                    .thirdSdkName(sdkName)
                    .thirdAppRoleName(adParams.roleName)
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login is not forwarded to Kuaishou.
     */
    @Override
    public void reportLogin(AdParams adParams) {

    }

    @Override
    public void reportRegister(AdParams adParams) {
        if (!initialized) return;

        Log.d(TAG, "kuaishou ad register");
        try {
            KuaishouAgent.onRegister();

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(sdkName)
                    .thirdAppRegisterSuccess(adParams.registerResult)
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportExit(AdParams adParams) {
        // Forwards a level-up with adParams.level; nothing exit-specific is sent.
        if (!initialized) return;
        Log.d(TAG, "kuaishou ad level up");
        try {
            KuaishouAgent.onLevelUp(adParams.level);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                    .thirdSdkName(sdkName)
                    .thirdAppLevel(adParams.level)
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPurchase(AdParams adParams) {
        if (!initialized) return;
        Log.d(TAG, "kuaishou ad purchase");
        try {
            // applyPriceRule comes from BaseReporter; only a non-negative result is sent to
            // Kuaishou, while both the original and the adjusted amount go to EventReporter.
            double randomPurchase = applyPriceRule(adParams.payNum);

            Log.d(TAG, "kuaishou setPurchase： " + adParams.payNum + ",random Purchase:" + randomPurchase);

            // A result of -1, for example, skips onPay but is still reported as "-1.0".
            if (randomPurchase >= 0.0) {
                Log.d(TAG, "满足上报条件： " + adParams.payNum + ",random Purchase:" + randomPurchase);
                KuaishouAgent.onPay(randomPurchase);
            }
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(sdkName)
                    .thirdAppPayNum("" + adParams.payNum)
                    .thirdAppRandomPayNum("" + randomPurchase)
                    .thirdBuild();
            EventReporter.getInstance().reportThirdEvent(eventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppExit() {

    }
}
