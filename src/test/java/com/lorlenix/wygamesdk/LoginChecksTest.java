/*
 * Robolectric tests of the checks the SDK login dialogs make: phone input rules, the agreement
 * box, the network, a code refused by the server, and quick login reusing an earlier account. Each
 * test starts the demo, taps its login button and keeps the dialog that opens as other. The phone
 * and account dialogs open from it. Outcomes are read from dialog text, the latest toast,
 * ServerStandIn and AppManager's user manager, whose getUserInfo stays null until a login
 * succeeds.
 */
package com.lorlenix.wygamesdk;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.q1.sdk.R;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {
    /**
     * Eleven digits; the seven-digit 1390000 below is what triggers the format error.
     */
    private static final String PHONE = "13900001111";
    private WyDemoActivity demo;
    /**
     * The first dialog after the login tap; the phone and account dialogs are opened from it.
     */
    private Dialog other;

    @Before
    public void openLogin() {
        demo = Screens.startDemo();
        Screens.tap(demo, "登录");
        other = Screens.latestDialog();
    }

    private Dialog openPhoneLogin() {
        Screens.click(other, R.id.ly_phone_login);
        return Screens.latestDialog();
    }

    /**
     * LineEditText wraps an EditText, and the text goes into the inner one.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((LineEditText) dialog.findViewById(id)).getEditText().setText(text);
    }

    private static String text(int id) {
        return ResUtils.getString(id);
    }

    /**
     * True when the resource string appears anywhere in the dialog's view tree.
     */
    private static boolean tipShown(Dialog dialog, int id) {
        return Screens.shows(dialog.getWindow().getDecorView(), text(id));
    }

    @Test
    public void phoneInputIsCheckedBeforeAnythingIsSent() {
        // Each check stops the next: an empty phone, a short one, a missing code, then an unticked
        // agreement. Each one shows its tip, and no login happens.
        Dialog phone = openPhoneLogin();
        Screens.click(phone, R.id.btn_get_code);
        assertTrue(tipShown(phone, R.string.q1_enter_phone_number));

        type(phone, R.id.edit_phone_number, "1390000");
        Screens.click(phone, R.id.btn_login);
        assertTrue(tipShown(phone, R.string.q1_phone_number_format_error));

        type(phone, R.id.edit_phone_number, PHONE);
        Screens.click(phone, R.id.btn_login);
        assertTrue(tipShown(phone, R.string.q1_enter_verification_code));

        type(phone, R.id.edit_code, "123456");
        ((CheckBox) phone.findViewById(R.id.checkbox_agree)).setChecked(false);
        Screens.click(phone, R.id.btn_login);
        assertTrue(tipShown(phone, R.string.q1_user_agreement));
        assertNull(AppManager.getUserManager().getUserInfo());
    }

    @Test
    public void theAgreementIsKeptAcrossDialogs() {
        ((CheckBox) other.findViewById(R.id.checkbox)).setChecked(true);
        Dialog phone = openPhoneLogin();
        assertTrue(((CheckBox) phone.findViewById(R.id.checkbox_agree)).isChecked());
    }

    @Test
    public void guestLoginNeedsTheAgreementAndTheNetwork() {
        Screens.click(other, R.id.ly_guest_login);
        assertEquals(text(R.string.q1_user_agreement), ShadowToast.getTextOfLatestToast());

        ((CheckBox) other.findViewById(R.id.checkbox)).setChecked(true);
        ConnectivityManager cm = (ConnectivityManager) demo.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must stop guest login with the network hint, leaving the dialog
        // open and no user.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.click(other, R.id.ly_guest_login);
        assertEquals(text(R.string.q1_hint_network), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isShowing());
        assertNull(AppManager.getUserManager().getUserInfo());
    }

    @Test
    public void aServerRefusalReachesTheGame() throws Exception {
        Dialog phone = openPhoneLogin();
        type(phone, R.id.edit_phone_number, PHONE);
        Screens.click(phone, R.id.btn_get_code);
        // Waits until the server has issued a code and the code button is no longer clickable.
        Screens.waitFor(() -> ServerStandIn.codeFor(PHONE) != null && !phone.findViewById(R.id.btn_get_code).isClickable());
        type(phone, R.id.edit_code, "000000");
        ((CheckBox) phone.findViewById(R.id.checkbox_agree)).setChecked(true);
        Screens.click(phone, R.id.btn_login);
        // The server's refusal text reaches the toast; the dialog stays open and no user is set.
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppManager.getUserManager().getUserInfo());
        assertTrue(phone.isShowing());
    }

    @Test
    public void quickLoginReusesTheAccountLoggedInBefore() throws Exception {
        // Logs in as bob, then logs out; quick login on a fresh dialog must bring back bob.
        Screens.click(other, R.id.ly_user_login);
        Dialog account = Screens.latestDialog();
        ((EditText) account.findViewById(R.id.et_account)).setText("bob");
        ((EditText) account.findViewById(R.id.et_password)).setText("pw1");
        Screens.click(account, R.id.btn_login);
        Screens.waitFor(() -> AppManager.getUserManager().getUserInfo() != null);
        Screens.tap(demo, "注销");

        Screens.tap(demo, "登录");
        Screens.click(Screens.latestDialog(), R.id.ly_quick_login);
        Screens.waitFor(() -> AppManager.getUserManager().getUserInfo() != null);
        assertEquals("bob", AppManager.getUserManager().getUserInfo().getUserName());
    }
}
