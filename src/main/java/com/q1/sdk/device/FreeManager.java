/*
 * Starts a payment after reporting its start and checking whether the user may pay. pay builds
 * event params from the PayParams, URL-encodes developerPayload in place, and reports the begin
 * event through both EventReporter and ReportHelper. It then either blocks the payment, caching
 * the params in SdkContext and showing a visitor-limit or real-name screen, or hands it to the
 * login controller's startPay.
 */
package com.q1.sdk.device;

import android.text.TextUtils;

import com.q1.sdk.manager.AppManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ParamHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.FreeApi;
import com.q1.sdk.login.LoginConfig;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FreeManager implements FreeApi {
    public static final String TAG = "FreeManager";

    public FreeManager() {
    }

    private LoginController getSdkActions() {
        return AppManager.getLoginController();
    }

    //  对developerPayload进行UTF-8编码
    private void encodeDeveloperPayload(PayParams payParams) {
        if (!TextUtils.isEmpty(payParams.developerPayload)) {
            try {
                payParams.developerPayload = URLEncoder.encode(payParams.developerPayload, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // 编码失败时保留原值
            }

        }
    }


    // 暂存支付参数
    private void cacheFreeParams(PayParams payParams) {
        // A later call overwrites the earlier params under the same key.
        SdkContext.getInstance().putValue("freeParams", payParams);
    }

    @Override
    public void pay(PayParams payParams) {

        // Built from the params before developerPayload is encoded in place.
        EventParams paymentParams = Q1Utils.getPaymentEventParams(payParams, Q1Utils.wrapperPayExtra(payParams));

        encodeDeveloperPayload(payParams);
        // 开始支付事件上报
        EventReporter.getInstance().reportPayBegin(paymentParams);

        ReportHelper.reportEventMap(ReportConstants.Q1_PAY_BEGIN, ParamHelper.newBuilder()
                .put(ReportConstants.ORDER_NO, payParams.orderNo)
                .put(ReportConstants.ORDER_ITEM, payParams.orderItem)
                .put(ReportConstants.ORDER_SIGN, payParams.orderSign)
                .put(ReportConstants.ORDER_NUM, payParams.money)
                .build());

        LoginConfig config = AppManager.getLoginConfig();
        UserInfo userInfo = AppManager.getUserManager().getUserInfo();
        // The begin events have already been reported when a missing user stops the payment here.
        if (userInfo == null) {
            Q1LogUtils.d("free failed, userInfo is null");
            return;
        }


        // 游客不能充值
        if (userInfo.isVisitor() && config.getVisitorPaySwitch() != 1) {
            cacheFreeParams(payParams);
            getSdkActions().showVisitorPayLimit();
            return;
        }

        // 未实名不能充值
        boolean idError = userInfo.getReadNameStatus() != 2;
        // Blocks a non-visitor when the unverified switch is not 1, getNoneKid() is 0 and status
        // is not 2; for example switch 0, noneKid 0 and status 1 show the real-name screen, while
        // noneKid 1 lets the payment through.
        if (!userInfo.isVisitor() && config.getUnverifiedPaySwitch() != 1
                && (userInfo.getNoneKid() == 0 && idError)) {
            cacheFreeParams(payParams);
            getSdkActions().showRealNameAuth();
            return;
        }

        getSdkActions().startPay(payParams);

    }

}
