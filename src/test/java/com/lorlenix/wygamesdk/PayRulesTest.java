/*
 * Checks pay rules that come from server config: the switches that let guests and unverified
 * accounts pay, the authMode that makes the real-name dialog impossible to skip, the real-name
 * form's local checks, and when order-state polling stops. Each test sets ServerStandIn config
 * before Screens.startDemo and logs in through PayTest's helpers. It then reads dialogs, toasts
 * and the request paths ServerStandIn recorded.
 */
package com.lorlenix.wygamesdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Logs in as the named account, taps 支付 and waits until the newest dialog is an
     * AuthenticationDialog, then returns that dialog.
     */
    private static Dialog payUnverified(WyDemoActivity demo, String account) throws Exception {
        PayTest.loginAsAccount(demo, account);
        Screens.tap(demo, "支付");
        Screens.waitFor(() -> Screens.latestDialog() instanceof AuthenticationDialog);
        return Screens.latestDialog();
    }

    /**
     * True when a shown view under the dialog's decor view carries exactly the text of the string
     * resource id, found through Screens.shows.
     */
    private static boolean tip(Dialog dialog, int id) {
        return Screens.shows(dialog.getWindow().getDecorView(), ResUtils.getString(id));
    }

    private static void type(Dialog dialog, int id, String text) {
        ((LineEditText) dialog.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void theSwitchesLetGuestsAndUnverifiedAccountsPay() throws Exception {
        ServerStandIn.setConfig("visitorPaySwitch", 1);
        ServerStandIn.setConfig("unverifiedPaySwitch", 1);
        WyDemoActivity demo = Screens.startDemo();
        PayTest.loginAsGuest(demo);
        Screens.tap(demo, "支付");
        PayTest.awaitToast("支付失败");

        // Logging out and resetting toasts means the next awaitToast sees the account's own 支付失败
        // rather than the one left over from the guest.
        Screens.tap(demo, "注销");
        ShadowToast.reset();
        PayTest.loginAsAccount(demo, "erin");
        Screens.tap(demo, "支付");
        PayTest.awaitToast("支付失败");
    }

    @Test
    public void authModeThreeForcesTheCheck() throws Exception {
        ServerStandIn.setConfig("unverifiedPaySwitch", 0);
        ServerStandIn.setConfig("authMode", 3);
        Dialog auth = payUnverified(Screens.startDemo(), "frank");
        // With authMode 3 the cancel view is GONE, and a back press leaves the dialog showing.
        assertEquals(View.GONE, auth.findViewById(R.id.tv_authentication_cancel).getVisibility());
        auth.onBackPressed();
        assertTrue(auth.isShowing());
    }

    @Test
    public void theNameAndIdNumberAreCheckedBeforeSending() throws Exception {
        ServerStandIn.setConfig("unverifiedPaySwitch", 0);
        ServerStandIn.setConfig("authMode", 1);
        Dialog auth = payUnverified(Screens.startDemo(), "grace");
        // Each step fixes one field and confirms again, so each tip shows the next rule that
        // fails. abc fails the name check, 张三 passes it and the empty id card is reported, then a
        // ten-digit number fails the id format.
        type(auth, R.id.et_real_name, "abc");
        Screens.click(auth, R.id.tv_authentication_confirm);
        assertTrue(tip(auth, R.string.q1_enter_real_name));

        type(auth, R.id.et_real_name, "张三");
        Screens.click(auth, R.id.tv_authentication_confirm);
        assertTrue(tip(auth, R.string.q1_enter_id_card));

        type(auth, R.id.et_id_card, "1101011990");
        Screens.click(auth, R.id.tv_authentication_confirm);
        assertTrue(tip(auth, R.string.q1_wrong_format_id_card));
        // None of the three rejected attempts sent a /q1/auth/realName request.
        assertFalse(ServerStandIn.requests().contains("/q1/auth/realName"));
    }

    @Test
    public void pollingStopsAfterThreeUnpaidAnswersOrOnePaid() throws Exception {
        ServerStandIn.setConfig("unverifiedPaySwitch", 0);
        payUnverified(Screens.startDemo(), "heidi");
        // The payment parked under freeParams supplies the order number to poll.
        String orderNo = ((PayParams) SdkContext.getInstance().getValue("freeParams", null)).orderNo;

        // The order is still unpaid, so polling runs until three /game/order/check requests have
        // been made.
        OtherUtils.getInstance().checkOrderStateForChannel(orderNo);
        settle();
        assertEquals(3, checks());

        // Once markPaid has run, the first answer of the new poll is paid and it stops after one
        // check: 3 + 1 = 4 in total.
        ServerStandIn.markPaid(orderNo);
        OtherUtils.getInstance().checkOrderStateForChannel(orderNo);
        settle();
        assertEquals(4, checks());
    }

    private static int checks() {
        return Collections.frequency(ServerStandIn.requests(), "/game/order/check");
    }

    /** Lets the polls run: each answer arrives, then the next query waits a second. */
    private static void settle() throws InterruptedException {
        // Forty rounds of a 50 ms sleep plus 200 ms of looper time give about 8 s of simulated
        // time for background answers to land and polls a second apart to run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
