// Stand-in for the Tencent Cloud one-key login SDK (auth-page UI config), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The auth-page config. The stand-in page draws the fields below; every other builder value is
 * kept as given in {@link #other}, keyed by the setter name.
 */
public class TenDINsvUIConfig {
    /** Sizes in dp, except the return button's, which the app passes in px. */
    public boolean dialog;
    public int dialogWidth;
    public int dialogHeight;
    public int dialogOffsetX;
    public int dialogOffsetY;
    public boolean dialogBottom;
    public Drawable background;
    public String navText = "";
    public Drawable navReturnImage;
    public int navReturnWidth;
    public int navReturnHeight;
    public int loginOffsetY;
    public int loginWidth;
    public int loginHeight;
    public String loginText = "";
    public int loginTextSize = 16;
    public Drawable loginImage;
    public boolean checkBoxHidden;
    public int privacyTextSize = 12;
    public int privacyColor = 0xff888888;
    public String appPrivacyName;
    public String appPrivacyUrl;
    /** Text pieces around the agreement names: before, between each, after. */
    public String[] privacyText = {"", "", "", "", ""};
    public final Map<String, Object> other = new LinkedHashMap<>();

    public static class Builder {
        private final TenDINsvUIConfig c = new TenDINsvUIConfig();

        private Builder keep(String setter, Object value) {
            c.other.put(setter, value);
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            c.dialog = dialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            c.dialogOffsetX = offsetX;
            c.dialogOffsetY = offsetY;
            c.dialogBottom = bottom;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable background) {
            c.background = background;
            return this;
        }

        public Builder setNavText(String text) {
            c.navText = text;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable image) {
            c.navReturnImage = image;
            return this;
        }

        public Builder setNavReturnBtnWidth(int px) {
            c.navReturnWidth = px;
            return this;
        }

        public Builder setNavReturnBtnHeight(int px) {
            c.navReturnHeight = px;
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int v) {
            return keep("setNavReturnBtnOffsetX", v);
        }

        public Builder setNavReturnBtnOffsetRightX(int v) {
            return keep("setNavReturnBtnOffsetRightX", v);
        }

        public Builder setLogoHidden(boolean v) {
            return keep("setLogoHidden", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return keep("setNumFieldOffsetY", v);
        }

        public Builder setNumberBold(boolean v) {
            return keep("setNumberBold", v);
        }

        public Builder setNumberSize(int v) {
            return keep("setNumberSize", v);
        }

        public Builder setSloganOffsetY(int v) {
            return keep("setSloganOffsetY", v);
        }

        public Builder setSloganTextSize(int v) {
            return keep("setSloganTextSize", v);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            c.loginOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            c.loginWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.loginHeight = height;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.loginText = text;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.loginTextSize = size;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable image) {
            c.loginImage = image;
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            c.checkBoxHidden = hidden;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            return keep("setCheckBoxWH", new int[]{width, height});
        }

        public Builder setPrivacyOffsetX(int v) {
            return keep("setPrivacyOffsetX", v);
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return keep("setcheckBoxOffsetXY", new int[]{x, y});
        }

        public Builder setPrivacyOffsetBottomY(int v) {
            return keep("setPrivacyOffsetBottomY", v);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean v) {
            return keep("setPrivacyOffsetGravityLeft", v);
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean v) {
            return keep("setOperatorPrivacyAtLast", v);
        }

        public Builder setPrivacySmhHidden(boolean v) {
            return keep("setPrivacySmhHidden", v);
        }

        /** The first colour is the agreement text's; the second, the link colour, is kept. */
        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            c.privacyColor = textColor;
            return keep("setAppPrivacyColor.link", linkColor);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyName = name;
            c.appPrivacyUrl = url;
            return this;
        }

        public Builder setPrivacyText(String before, String between1, String between2, String between3, String after) {
            c.privacyText = new String[]{before, between1, between2, between3, after};
            return this;
        }

        public TenDINsvUIConfig build() {
            return c;
        }
    }
}
