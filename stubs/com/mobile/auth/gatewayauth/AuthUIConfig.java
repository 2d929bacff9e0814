// Stand-in for the Aliyun number-auth SDK (auth-page UI config), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The auth-page config. The stand-in page draws the fields below (sizes in dp; a zero dialog
 * width means a full-screen page); every other builder value is kept as given in
 * {@link #other}, keyed by the setter name.
 */
public class AuthUIConfig {
    public int dialogWidth;
    public int dialogHeight;
    public boolean dialogBottom;
    public boolean navHidden;
    public String navText = "";
    public int navTextSize = 16;
    public boolean checkboxHidden;
    public String privacyBefore = "";
    public String appPrivacyName;
    public String appPrivacyUrl;
    public int privacyColor = 0xff888888;
    public int loginOffsetY;
    public int loginWidth;
    public int loginHeight;
    public final Map<String, Object> other = new LinkedHashMap<>();

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        private Builder keep(String setter, Object value) {
            c.other.put(setter, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyName = name;
            c.appPrivacyUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            c.privacyColor = textColor;
            c.other.put("setAppPrivacyColor.link", linkColor);
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            c.navHidden = hidden;
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            c.checkboxHidden = hidden;
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            return keep("setLogoHidden", v);
        }

        public Builder setSloganHidden(boolean v) {
            return keep("setSloganHidden", v);
        }

        public Builder setSwitchAccHidden(boolean v) {
            return keep("setSwitchAccHidden", v);
        }

        public Builder setNumberFieldOffsetX(int v) {
            return keep("setNumberFieldOffsetX", v);
        }

        public Builder setNumberLayoutGravity(int v) {
            return keep("setNumberLayoutGravity", v);
        }

        public Builder setNumberSize(int v) {
            return keep("setNumberSize", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return keep("setNumFieldOffsetY", v);
        }

        public Builder setPrivacyOffsetY(int v) {
            return keep("setPrivacyOffsetY", v);
        }

        public Builder setPrivacyBefore(String text) {
            c.privacyBefore = text;
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            return keep("setPageBackgroundPath", v);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            c.loginOffsetY = offsetY;
            return this;
        }

        public Builder setNavText(String text) {
            c.navText = text;
            return this;
        }

        public Builder setNavTextSize(int size) {
            c.navTextSize = size;
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            return keep("setSloganOffsetY", v);
        }

        public Builder setSloganTextSize(int v) {
            return keep("setSloganTextSize", v);
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return keep("setLogBtnMarginLeftAndRight", v);
        }

        public Builder setLogBtnWidth(int width) {
            c.loginWidth = width;
            return this;
        }

        public Builder setLogBtnLayoutGravity(int v) {
            return keep("setLogBtnLayoutGravity", v);
        }

        public Builder setLogBtnHeight(int height) {
            c.loginHeight = height;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return keep("setLogBtnBackgroundPath", v);
        }

        public Builder setDialogWidth(int width) {
            c.dialogWidth = width;
            return this;
        }

        public Builder setDialogHeight(int height) {
            c.dialogHeight = height;
            return this;
        }

        public Builder setDialogBottom(boolean bottom) {
            c.dialogBottom = bottom;
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            return keep("setAuthPageActIn", new String[]{first, second});
        }

        public Builder setAuthPageActOut(String first, String second) {
            return keep("setAuthPageActOut", new String[]{first, second});
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return keep("setVendorPrivacyPrefix", v);
        }

        public Builder setVendorPrivacySuffix(String v) {
            return keep("setVendorPrivacySuffix", v);
        }

        public Builder setProtocolGravity(int v) {
            return keep("setProtocolGravity", v);
        }

        public Builder setScreenOrientation(int v) {
            return keep("setScreenOrientation", v);
        }

        public AuthUIConfig create() {
            return c;
        }
    }
}
