/*
 * Gives every AdListener callback an empty default, so a platform reporter overrides only the
 * callbacks it uses. Also adds applyPriceRule, which adjusts a purchase amount using the login
 * config's report rules before a subclass reports it.
 */
package com.q1.sdk.device;

import android.app.Application;

import com.q1.sdk.manager.AppManager;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.service.AdListener;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

public abstract class BaseReporter implements AdListener {

    // Applies the configured report rules to the amount unless they are disabled.
    public double applyPriceRule(final double payNum) {
        // Returns payNum unchanged when rules are disabled, or when they are enabled but the list
        // is null or empty (which is logged); only a non-empty list goes to sortReportEntityList,
        // whose value is returned as is.
        if (!AppManager.getLoginConfig().isReportRuleDisabled()) {
            List<TouTiaoReportEntity> rules = AppManager.getLoginConfig().getReportRules();
            if (rules == null || rules.size() == 0) {
                Q1LogUtils.d("未获取到配置规则");
            } else {
                return Q1Utils.sortReportEntityList(rules, payNum);
            }
        }
        return payNum;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void reportPurchase(AdParams adParams) {
    }

    @Override
    public void reportLogin(AdParams adParams) {
    }

    @Override
    public void reportRegister(AdParams adParams) {
    }

    @Override
    public void reportEvent(AdParams adParams) {
    }

    @Override
    public void reportExit(AdParams adParams) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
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
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
    }

    @Override
    public void onUserIdChanged(String userId) {
    }

    @Override
    public void setPrivacyStatus(int status) {
    }

    @Override
    public void onAppExit() {
    }
}
