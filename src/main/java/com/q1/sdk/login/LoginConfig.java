/*
 * Wraps the ConfigEntity the server returns and exposes its fields through getters, so callers
 * read login-screen, agreement, real-name, payment and report settings from one place. It starts
 * with a new ConfigEntity, so before setConfigEntity is called every getter returns that default
 * entity's values.
 */
package com.q1.sdk.login;

import com.q1.sdk.R;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.TouTiaoReportEntity;

import java.util.List;

/**
 * The server's settings for the login screens, real-name checks, payment gate and float ball.
 */
public class LoginConfig {
    private ConfigEntity config = new ConfigEntity();

    public void setConfigEntity(ConfigEntity config) {
        // The entity is stored as given with no null check. After a null, every getter except the
        // two icon ones throws a NullPointerException.
        this.config = config;
    }

    public int getAuthMode() {
        return config.authMode;
    }

    public int getLoginMode() {
        return config.loginMode;
    }

    public boolean isShowAgreement() {
        return config.protocol;
    }

    public boolean isCloseButtonEnabled() {
        return config.showClose;
    }

    public boolean isLogoEnabled() {
        return config.showLogo;
    }

    public String getLogoUrl() {
        return config.logoUrl;
    }

    public boolean isAccountLoginEnabled() {
        return config.accountLogin;
    }

    public boolean isMobileLoginEnabled() {
        return config.mobileLogin;
    }

    public boolean isGuestLoginEnabled() {
        return config.guestLogin;
    }

    public boolean isQuickLoginEnabled() {
        return config.quickLogin;
    }

    public boolean isOneKeyLoginEnabled() {
        return config.oneKeyLogin;
    }

    public String getProductName() {
        return config.productName;
    }

    public String getUserAgreementUrl() {
        return config.userAgreementUrl;
    }

    public String getPrivacyUrl() {
        return config.privacyUrl;
    }

    public boolean isShowChildPrivacy() {
        return config.showChildPrivacy;
    }

    public String getChildPrivacyUrl() {
        return config.childPrivacyUrl;
    }

    /** 1 lets a guest pay. */
    public int getVisitorPaySwitch() {
        return config.visitorPaySwitch;
    }

    /** 1 lets an unverified account pay. */
    public int getUnverifiedPaySwitch() {
        return config.unverifiedPaySwitch;
    }

    public boolean isRedPacketEnabled() {
        return config.redPacket;
    }

    public int getRedPacketIcon() {
        // Both icon getters return the same bundled mipmap resource; neither is read from the
        // server config.
        return R.mipmap.q1_float_ball;
    }

    public int getFloatBallIcon() {
        return R.mipmap.q1_float_ball;
    }

    public boolean isReportRuleDisabled() {
        return config.reportRuleDisabled;
    }

    public List<TouTiaoReportEntity> getReportRules() {
        // Returns the entity's own list, so changes a caller makes to it show up in later calls.
        return config.reportRules;
    }
}
