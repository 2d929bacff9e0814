// Stand-in for the Tencent Cloud one-key login SDK (auth-page UI config), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;

/**
 * The auth-page config. The stand-in page uses only the fields below; the builder takes the other
 * values and drops them.
 */
public class TenDINsvUIConfig {
    /** The login button's text; empty means the page's own. */
    public String loginText = "";
    /** The agreement's name; empty or null means the config names no agreement. */
    public String appPrivacyName;
    /** Whether the agreement checkbox is left off the page. */
    public boolean checkBoxHidden;

    public static class Builder {
        private final TenDINsvUIConfig c = new TenDINsvUIConfig();

        /**
         * Like every setter here except setLogBtnText, setCheckBoxHidden and setAppPrivacyOne,
         * this only returns the builder, so dialog size, images, offsets, sizes and colours never
         * reach the page.
         */
        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return this;
        }

        public Builder setAuthBGImgPath(Drawable background) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable image) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int px) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int px) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int v) {
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int v) {
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberBold(boolean v) {
            return this;
        }

        public Builder setNumberSize(int v) {
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            return this;
        }

        public Builder setSloganTextSize(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.loginText = text;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable image) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            c.checkBoxHidden = hidden;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            return this;
        }

        public Builder setPrivacyOffsetX(int v) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int v) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean v) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean v) {
            return this;
        }

        public Builder setPrivacySmhHidden(boolean v) {
            return this;
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return this;
        }

        /**
         * Only the name is kept; the url is dropped, so no agreement page can open from this
         * config.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyName = name;
            return this;
        }

        public Builder setPrivacyText(String before, String between1, String between2, String between3, String after) {
            return this;
        }

        public TenDINsvUIConfig build() {
            return c;
        }
    }
}
