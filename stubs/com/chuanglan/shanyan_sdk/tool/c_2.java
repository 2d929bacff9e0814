// Stand-in for the Chuanglan ShanYan one-key login SDK (auth-page UI config), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The auth-page config built by {@link b_2}. The stand-in page uses only the fields below; the
 * builder takes the other values and drops them.
 */
public class c_2 {
    /** The login button's text; empty means the page's own. */
    public String loginText = "";
    /** The agreement names, joined; empty means the config names no agreement. */
    public String agreements = "";
    /** Whether the agreement checkbox starts checked. */
    public boolean checked;
    /** Shown when the login button is pressed with the agreement unchecked. */
    public String uncheckedTip;
    /** The views the app adds to the page, their click listeners already set. */
    public final List<View> customViews = new ArrayList<>();

    public static class b_2 {
        private final c_2 c = new c_2();

        private b_2 agreement(String name) {
            if (!TextUtils.isEmpty(name)) {
                c.agreements = c.agreements.isEmpty() ? name : c.agreements + " " + name;
            }
            return this;
        }

        public b_2 a(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return this;
        }

        public b_2 a(float dimAmount) {
            return this;
        }

        public b_2 a(Drawable background) {
            return this;
        }

        public b_2 a(boolean v) {
            return this;
        }

        public b_2 a(String first, String second) {
            return this;
        }

        public b_2 a(String loginText) {
            c.loginText = loginText;
            return this;
        }

        public b_2 a(int loginHeight) {
            return this;
        }

        public b_2 a(int first, int second) {
            return this;
        }

        public b_2 a(String before, String between1, String between2, String between3, String after) {
            return this;
        }

        public b_2 a(View view, boolean first, boolean second, View.OnClickListener listener) {
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            c.customViews.add(view);
            return this;
        }

        public c_2 a() {
            return c;
        }

        public b_2 b(String v) {
            return this;
        }

        public b_2 b(boolean closeHidden) {
            return this;
        }

        public b_2 b(int loginOffsetY) {
            return this;
        }

        public b_2 b(String name, String url) {
            return agreement(name);
        }

        public b_2 b(Drawable checkedIcon) {
            return this;
        }

        public b_2 b(int first, int second) {
            return this;
        }

        public b_2 c(int loginTextColor) {
            return this;
        }

        public b_2 c(Drawable loginBackground) {
            return this;
        }

        public b_2 c(String name, String url) {
            return agreement(name);
        }

        public b_2 c(boolean v) {
            return this;
        }

        public b_2 c(String uncheckedTip) {
            c.uncheckedTip = uncheckedTip;
            return this;
        }

        public b_2 d(Drawable closeIcon) {
            return this;
        }

        public b_2 d(int loginTextSize) {
            return this;
        }

        public b_2 d(String name, String url) {
            return agreement(name);
        }

        public b_2 d(boolean v) {
            return this;
        }

        public b_2 e(int loginWidth) {
            return this;
        }

        public b_2 e(boolean v) {
            return this;
        }

        public b_2 e(Drawable uncheckedIcon) {
            return this;
        }

        public b_2 f(int v) {
            return this;
        }

        public b_2 f(boolean v) {
            return this;
        }

        public b_2 g(int v) {
            return this;
        }

        public b_2 g(boolean checked) {
            c.checked = checked;
            return this;
        }

        public b_2 h(int v) {
            return this;
        }

        public b_2 h(boolean v) {
            return this;
        }

        public b_2 i(int v) {
            return this;
        }

        public b_2 i(boolean v) {
            return this;
        }

        public b_2 j(int v) {
            return this;
        }

        public b_2 k(int v) {
            return this;
        }

        public b_2 l(int v) {
            return this;
        }

        public b_2 m(int v) {
            return this;
        }

        public b_2 n(int v) {
            return this;
        }

        public b_2 o(int v) {
            return this;
        }

        public b_2 p(int v) {
            return this;
        }

        public b_2 q(int v) {
            return this;
        }

        public b_2 r(int v) {
            return this;
        }

        public b_2 s(int v) {
            return this;
        }
    }
}
