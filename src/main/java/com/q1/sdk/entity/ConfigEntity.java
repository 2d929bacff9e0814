/*
 * A field-for-field holder of the login and payment settings. Every field is public, so readers
 * may use the fields directly or through the one getter, and nothing here checks their values.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * The login and payment settings the server sends at the start.
 */
public class ConfigEntity {
    public int isCheckUpdate;
    public int authMode;
    public boolean protocol;
    public boolean showClose;
    public boolean showLogo;
    public String logoUrl;
    public boolean accountLogin;
    public boolean mobileLogin;
    public boolean guestLogin;
    public boolean quickLogin;
    public boolean oneKeyLogin;
    public int loginMode;
    public String productName;
    public String userAgreementUrl;
    public String privacyUrl;
    public boolean showChildPrivacy;
    public String childPrivacyUrl;
    public int visitorPaySwitch;
    public int unverifiedPaySwitch;
    public boolean redPacket;
    public boolean reportRuleDisabled;
    public List<TouTiaoReportEntity> reportRules;

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    @Override
    public String toString() {
        // Prints only some fields; the URLs, logo, single login switches, product name and report
        // rules are left out, so a log of this object does not show them.
        return "ConfigEntity{authMode=" + authMode + ", protocol=" + protocol + ", loginMode=" + loginMode
                + ", oneKeyLogin=" + oneKeyLogin + ", visitorPaySwitch=" + visitorPaySwitch
                + ", unverifiedPaySwitch=" + unverifiedPaySwitch + ", redPacket=" + redPacket + "}";
    }
}
