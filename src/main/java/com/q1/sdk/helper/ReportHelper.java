/*
 * Static front for AppManager.getReporter(): each method forwards to one reporter call.
 * buildResultMap and reportAutoLoginSuccess first build a parameter map with ParamHelper. Some
 * methods track events, either plain, timed, custom or with a map. Others set, put, remove or
 * clear common values that the reporter keeps under a key.
 */
package com.q1.sdk.helper;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.report.ReportEvent;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Map;

/**
 * Description：统计上报辅助类，自定义事件和公共参数使用该类的方法
 */
public class ReportHelper {
    /**
     * 构造返回消息，返回码封装
     */
    public static Map<String, Object> buildResultMap(String msg, int code) {
        // Holds exactly two entries, MSG and RESULT_CODE. ConfigManager uses this map for its
        // config success and failure reports.
        return ParamHelper.newBuilder()
                .put(ReportConstants.MSG, msg)
                .put(ReportConstants.RESULT_CODE, code)
                .build();
    }

    /**
     * 记录一个简单事件
     */
    public static void reportEvent(String eventName) {
        AppManager.getReporter().trackEvent(eventName);
    }
    /**
     * 记录一个带时长的事件，单位：毫秒
     */
    public static void reportTimedEvent(String event, long durationMilliSeconds) {
        AppManager.getReporter().trackTimedEvent(event, durationMilliSeconds);
    }

    /**
     * 修改公共参数内容
     */
    public static void reportEventValue(String key, Object value) {
        AppManager.getReporter().putEventValue(key, value);
    }


    /**
     * 上报自定义事件名称和参数
     */
    public static void reportCustomEvent(String eventName, String param) {
        // A new ReportEvent is built on every call, carrying the name and the raw param string.
        ReportEvent event = new ReportEvent();
        event.name = eventName;
        event.param = param;
        AppManager.getReporter().trackCustomEvent(event);
    }

    /**
     * 上报带参数的事件
     */
    public static void reportEventMap(String eventName, Map<String, Object> param) {
        AppManager.getReporter().trackEventMap(eventName, param);
    }

    /**
     * 自动登陆成功事件，11位号码打码后上报
     */
    public static void reportAutoLoginSuccess(String account) {
        String result = account;
        // Only accounts that MatcherUtils treats as 11-digit numbers are masked by
        // StringUtil.getStarMobile. Any other account is reported as given.
        if (MatcherUtils.isNumber11(account)) {
            result = StringUtil.getStarMobile(account);
        }

        reportEventMap(ReportConstants.Q1_USER_AUTO_SUC, ParamHelper.newBuilder()
                .put(ReportConstants.ACCOUNT, result)
                .build());
    }

    /**
     * 更新公共参数
     */
    public static void setReportValue(String key, Object params) {
        AppManager.getReporter().setCommonValue(key, params);
    }

    /**
     * 更新公共参数
     */
    public static void setReportMap(String key, Map<String, Object> params) {
        AppManager.getReporter().setCommonMap(key, params);
    }

    /**
     * 上报不带参数的事件
     */
    public static void reportEventWithoutValue(String action) {
        // Sends the event with a null map instead of an empty one.
        AppManager.getReporter().trackEventMap(action, null);
    }

    /**
     * 移除公共参数内容。
     */
    public static void removeReportKey(String key) {
        AppManager.getReporter().removeCommonValue(key);
    }

    /**
     * 清除公共参数中的某个key
     */
    public static void clearReportKey(String key) {
        AppManager.getReporter().clearCommonValue(key);
    }
}
