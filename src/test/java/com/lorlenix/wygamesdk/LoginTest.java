/*
 * Robolectric tests of each login path in the SDK dialogs (guest, phone code, account and quick),
 * plus cancelling and logout. Each test taps the demo's login button and expects OtherLoginDialog;
 * it then opens the chosen dialog, fills fields and ticks the agreement. Next it waits for the
 * toast shown when a login ends and reads the user from AppManager. The phone test takes its code
 * from ServerStandIn.codeFor after the code request.
 */
package com.lorlenix.wygamesdk;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.q1.sdk.R;
import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.dialog.OtherLoginDialog;
import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.widget.LineEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private WyDemoActivity demo;

    @Before
    public void start() {
        demo = Screens.startDemo();
    }

    private Dialog openLogin() {
        Screens.tap(demo, "登录");
        Dialog dialog = Screens.latestDialog();
        // Every login path starts from OtherLoginDialog, so any other first dialog fails here.
        assertTrue(dialog instanceof OtherLoginDialog);
        return dialog;
    }

    private static void agree(Dialog dialog, int checkBoxId) {
        ((CheckBox) dialog.findViewById(checkBoxId)).setChecked(true);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((LineEditText) dialog.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Polls the latest toast until it equals the text; an older toast with the same text would
     * also pass.
     */
    private static void awaitToast(final String text) throws Exception {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestLogin() throws Exception {
        Dialog other = openLogin();
        agree(other, R.id.checkbox);
        Screens.click(other, R.id.ly_guest_login);
        awaitToast("登录成功");
        // Guest login must mark the user as a visitor and close the first dialog.
        assertTrue(AppManager.getUserManager().getUserInfo().isVisitor());
        assertFalse(other.isShowing());
    }

    @Test
    public void phoneLoginWithCode() throws Exception {
        Dialog other = openLogin();
        Screens.click(other, R.id.ly_phone_login);
        Dialog phone = Screens.latestDialog();
        assertTrue(phone instanceof PhoneLoginDialog);
        type(phone, R.id.edit_phone_number, "13812345678");
        Screens.click(phone, R.id.btn_get_code);
        final android.widget.Button codeButton = phone.findViewById(R.id.btn_get_code);
        // Waits for the button's countdown text ending in S, then reads the code the server issued
        // for the number.
        Screens.waitFor(() -> codeButton.getText().toString().endsWith("S"));
        type(phone, R.id.edit_code, ServerStandIn.codeFor("13812345678"));
        agree(phone, R.id.checkbox_agree);
        Screens.click(phone, R.id.btn_login);
        awaitToast("登录成功");
        assertEquals("13812345678", AppManager.getUserManager().getUserInfo().getUserName());
    }

    @Test
    public void accountLogin() throws Exception {
        Dialog other = openLogin();
        Screens.click(other, R.id.ly_user_login);
        Dialog account = Screens.latestDialog();
        assertTrue(account instanceof AccountLoginDialog);
        ((EditText) account.findViewById(R.id.et_account)).setText("alice");
        ((EditText) account.findViewById(R.id.et_password)).setText("secret");
        Screens.click(account, R.id.btn_login);
        awaitToast("登录成功");
        assertEquals("alice", AppManager.getUserManager().getUserInfo().getUserName());
    }

    @Test
    public void quickLoginUsesTheRecommendedAccount() throws Exception {
        Dialog other = openLogin();
        Screens.click(other, R.id.ly_quick_login);
        awaitToast("登录成功");
        // With no earlier account, quick login takes an account whose name starts with q1u.
        assertTrue(AppManager.getUserManager().getUserInfo().getUserName().startsWith("q1u"));
    }

    @Test
    public void onlyClosingEndsTheLoginWithTheCancel() throws Exception {
        Dialog other = openLogin();
        Screens.click(other, R.id.ly_phone_login);
        Dialog phone = Screens.latestDialog();
        // Opening the account dialog from the first dialog leaves the phone dialog open too, so
        // three dialogs are checked.
        Screens.click(other, R.id.ly_user_login);
        for (Dialog screen : new Dialog[]{other, phone, Screens.latestDialog()}) {
            // Back on any of the three dialogs leaves it showing; only the close icon ends the
            // login, with the cancel toast and no user.
            screen.onBackPressed();
            assertTrue(screen.isShowing());
        }
        Screens.click(other, R.id.iv_close);
        awaitToast("取消登录");
        assertFalse(other.isShowing());
        assertNull(AppManager.getUserManager().getUserInfo());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        Dialog other = openLogin();
        agree(other, R.id.checkbox);
        Screens.click(other, R.id.ly_guest_login);
        awaitToast("登录成功");
        assertNotNull(AppManager.getUserManager().getUserInfo());
        // The logout button clears the user right away, with no wait.
        Screens.tap(demo, "注销");
        assertNull(AppManager.getUserManager().getUserInfo());
    }
}
