// Stand-in for the Chuanglan ShanYan one-key login SDK (auth-page UI config), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The auth-page config built by {@link b_2}. The stand-in page draws the fields below; every
 * other builder value is kept as given in {@link #other}, keyed by the builder call.
 */
public class c_2 {
    /** Sizes are in dp; the page keeps the dialog and the login button inside the screen. */
    public boolean dialog;
    public int dialogWidth;
    public int dialogHeight;
    public int dialogOffsetX;
    public int dialogOffsetY;
    public boolean dialogBottom;
    public float dimAmount = 0.5f;
    public Drawable background;

    public Drawable closeIcon;
    public boolean closeHidden;

    public String loginText = "";
    public int loginTextColor = 0xffffffff;
    public int loginTextSize = 16;
    public Drawable loginBackground;
    public int loginOffsetY;
    public int loginWidth;
    public int loginHeight;

    /** Text pieces around the agreement names: before, between each, after. */
    public String[] privacyText = {"", "", "", "", ""};
    /** Agreement name and url pairs, in page order. */
    public final String[][] agreements = new String[3][];
    public Drawable uncheckedIcon;
    public Drawable checkedIcon;
    public boolean checked;
    /** Shown when the login button is pressed with the agreement unchecked. */
    public String uncheckedTip;

    public final List<CustomView> customViews = new ArrayList<>();
    public final Map<String, Object> other = new LinkedHashMap<>();

    /** A view the app adds to the page, and the click listener given with it. */
    public static final class CustomView {
        public final View view;
        public final boolean first;
        public final boolean second;
        public final View.OnClickListener listener;

        CustomView(View view, boolean first, boolean second, View.OnClickListener listener) {
            this.view = view;
            this.first = first;
            this.second = second;
            this.listener = listener;
        }
    }

    public static class b_2 {
        private final c_2 c = new c_2();

        private b_2 keep(String call, Object value) {
            c.other.put(call, value);
            return this;
        }

        public b_2 a(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            c.dialog = dialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            c.dialogOffsetX = offsetX;
            c.dialogOffsetY = offsetY;
            c.dialogBottom = bottom;
            return this;
        }

        public b_2 a(float dimAmount) {
            c.dimAmount = dimAmount;
            return this;
        }

        public b_2 a(Drawable background) {
            c.background = background;
            return this;
        }

        public b_2 a(boolean v) {
            return keep("a(boolean)", v);
        }

        public b_2 a(String first, String second) {
            return keep("a(String,String)", new String[]{first, second});
        }

        public b_2 a(String loginText) {
            c.loginText = loginText;
            return this;
        }

        public b_2 a(int loginHeight) {
            c.loginHeight = loginHeight;
            return this;
        }

        public b_2 a(int first, int second) {
            return keep("a(int,int)", new int[]{first, second});
        }

        public b_2 a(String before, String between1, String between2, String between3, String after) {
            c.privacyText = new String[]{before, between1, between2, between3, after};
            return this;
        }

        public b_2 a(View view, boolean first, boolean second, View.OnClickListener listener) {
            c.customViews.add(new CustomView(view, first, second, listener));
            return this;
        }

        public c_2 a() {
            return c;
        }

        public b_2 b(String v) {
            return keep("b(String)", v);
        }

        public b_2 b(boolean closeHidden) {
            c.closeHidden = closeHidden;
            return this;
        }

        public b_2 b(int loginOffsetY) {
            c.loginOffsetY = loginOffsetY;
            return this;
        }

        public b_2 b(String name, String url) {
            c.agreements[0] = new String[]{name, url};
            return this;
        }

        public b_2 b(Drawable checkedIcon) {
            c.checkedIcon = checkedIcon;
            return this;
        }

        public b_2 b(int first, int second) {
            return keep("b(int,int)", new int[]{first, second});
        }

        public b_2 c(int loginTextColor) {
            c.loginTextColor = loginTextColor;
            return this;
        }

        public b_2 c(Drawable loginBackground) {
            c.loginBackground = loginBackground;
            return this;
        }

        public b_2 c(String name, String url) {
            c.agreements[2] = new String[]{name, url};
            return this;
        }

        public b_2 c(boolean v) {
            return keep("c(boolean)", v);
        }

        public b_2 c(String uncheckedTip) {
            c.uncheckedTip = uncheckedTip;
            return this;
        }

        public b_2 d(Drawable closeIcon) {
            c.closeIcon = closeIcon;
            return this;
        }

        public b_2 d(int loginTextSize) {
            c.loginTextSize = loginTextSize;
            return this;
        }

        public b_2 d(String name, String url) {
            c.agreements[1] = new String[]{name, url};
            return this;
        }

        public b_2 d(boolean v) {
            return keep("d(boolean)", v);
        }

        public b_2 e(int loginWidth) {
            c.loginWidth = loginWidth;
            return this;
        }

        public b_2 e(boolean v) {
            return keep("e(boolean)", v);
        }

        public b_2 e(Drawable uncheckedIcon) {
            c.uncheckedIcon = uncheckedIcon;
            return this;
        }

        public b_2 f(int v) {
            return keep("f(int)", v);
        }

        public b_2 f(boolean v) {
            return keep("f(boolean)", v);
        }

        public b_2 g(int v) {
            return keep("g(int)", v);
        }

        public b_2 g(boolean checked) {
            c.checked = checked;
            return this;
        }

        public b_2 h(int v) {
            return keep("h(int)", v);
        }

        public b_2 h(boolean v) {
            return keep("h(boolean)", v);
        }

        public b_2 i(int v) {
            return keep("i(int)", v);
        }

        public b_2 i(boolean v) {
            return keep("i(boolean)", v);
        }

        public b_2 j(int v) {
            return keep("j(int)", v);
        }

        public b_2 k(int v) {
            return keep("k(int)", v);
        }

        public b_2 l(int v) {
            return keep("l(int)", v);
        }

        public b_2 m(int v) {
            return keep("m(int)", v);
        }

        public b_2 n(int v) {
            return keep("n(int)", v);
        }

        public b_2 o(int v) {
            return keep("o(int)", v);
        }

        public b_2 p(int v) {
            return keep("p(int)", v);
        }

        public b_2 q(int v) {
            return keep("q(int)", v);
        }

        public b_2 r(int v) {
            return keep("r(int)", v);
        }

        public b_2 s(int v) {
            return keep("s(int)", v);
        }
    }
}
