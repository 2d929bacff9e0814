/*
 * Drives payments from the demo screen and supplies the login helpers PayRulesTest reuses. Guest
 * login ticks the login dialog's checkbox and clicks the guest option, while account login fills
 * the account with the password pw. Both wait for the 登录成功 toast. The tests cover paying before
 * login, the guest notice and the real-name dialog that parks an unverified payment under
 * freeParams. They also cover the item price built from an amount with cents, and an order
 * ServerStandIn marked paid.
 */
package com.lorlenix.wygamesdk;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import standin.ServerStandIn;
import thirdparty.kuaishou.ad.agent.KuaishouAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private WyDemoActivity demo;

    /**
     * Each test gets a fresh demo screen, reached by agreeing to the privacy prompt.
     */
    @Before
    public void start() {
        demo = Screens.startDemo();
    }

    static void loginAsGuest(WyDemoActivity demo) throws Exception {
        Screens.tap(demo, "登录");
        // The newest dialog after tapping 登录 is the login dialog; its checkbox is ticked before
        // the guest option is clicked.
        Dialog other = Screens.latestDialog();
        ((CheckBox) other.findViewById(R.id.checkbox)).setChecked(true);
        Screens.click(other, R.id.ly_guest_login);
        awaitToast("登录成功");
    }

    static void loginAsAccount(WyDemoActivity demo, String name) throws Exception {
        Screens.tap(demo, "登录");
        // Clicking the account option opens a second dialog, which becomes the newest and holds
        // the account and password fields.
        Screens.click(Screens.latestDialog(), R.id.ly_user_login);
        Dialog account = Screens.latestDialog();
        ((EditText) account.findViewById(R.id.et_account)).setText(name);
        ((EditText) account.findViewById(R.id.et_password)).setText("pw");
        Screens.click(account, R.id.btn_login);
        awaitToast("登录成功");
    }

    /**
     * Pumps the main looper until the newest toast has exactly this text, failing after the ten
     * seconds Screens.waitFor allows.
     */
    static void awaitToast(final String text) throws Exception {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pays as an unverified account and returns the real-name dialog that parks the payment. */
    private Dialog payUnverified(String account) throws Exception {
        loginAsAccount(demo, account);
        Screens.tap(demo, "支付");
        Screens.waitFor(() -> Screens.latestDialog() instanceof AuthenticationDialog);
        return Screens.latestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((LineEditText) dialog.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void payBeforeLoginIsRefused() {
        Screens.tap(demo, "支付");
        // The refusal is checked straight after the tap, with no waiting, so the 用户id为空 toast must
        // already be shown once the looper has idled.
        assertEquals("用户id为空，请检查！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestGetsTheVisitorNotice() throws Exception {
        loginAsGuest(demo);
        Screens.tap(demo, "支付");
        // The visitor notice is an AlertDialog; its message is read through its shadow and
        // compared with q1_visitor_pay_limit. The payment is still left parked under freeParams.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ResUtils.getString(R.string.q1_visitor_pay_limit),
                ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getMessage().toString());
        assertNotNull(SdkContext.getInstance().getValue("freeParams", null));
    }

    @Test
    public void realNameCheckThenTheStoreAnswersUnpaid() throws Exception {
        Dialog auth = payUnverified("carol");
        type(auth, R.id.et_real_name, "张三");
        type(auth, R.id.et_id_card, "110101199001011234");
        Screens.click(auth, R.id.tv_authentication_confirm);
        awaitToast("支付失败");
        // After the confirm and the 支付失败 toast, the test waits until the user's getReadNameStatus
        // is 2, then checks that the auth_start and pay_begin reports were recorded.
        Screens.waitFor(() -> AppManager.getUserManager().getUserInfo().getReadNameStatus() == 2);
        assertTrue(ServerStandIn.reports().contains("auth_start"));
        assertTrue(ServerStandIn.reports().contains("pay_begin"));

        // Verified now: the next payment goes straight to the store.
        ShadowToast.reset();
        Screens.tap(demo, "支付");
        awaitToast("支付失败");
    }

    @Test
    public void anAmountWithCentsKeepsItsCentsInTheItemPrice() throws Exception {
        loginAsAccount(demo, "erin");
        PaymentInfo info = new PaymentInfo();
        info.setUid("erin");
        info.setServerId("1001");
        info.setSubjectId("gem");
        info.setSubject("gems");
        // 19.99 must come out as 1999 in the second field of the URL-decoded orderItem:
        // gem*1999*1*gems.
        info.setOrderAmount("19.99");
        WyGame.pay(demo, info, null);
        Screens.waitFor(() -> Screens.latestDialog() instanceof AuthenticationDialog);
        PayParams parked = (PayParams) SdkContext.getInstance().getValue("freeParams", null);
        assertEquals("gem*1999*1*gems", URLDecoder.decode(parked.orderItem, "UTF-8"));
    }

    @Test
    public void anOrderPaidByTheTestIsReportedPaid() throws Exception {
        payUnverified("dave");
        PayParams parked = (PayParams) SdkContext.getInstance().getValue("freeParams", null);
        ServerStandIn.markPaid(parked.orderNo);
        // Tapping the q1_direct_payment text on the parked dialog gets 支付成功 for the order
        // ServerStandIn already marked paid. KuaishouAgent must then hold pay:6.0, and the
        // assertion message prints every recorded event.
        Screens.tap(Screens.latestDialog().getWindow().getDecorView(), ResUtils.getString(R.string.q1_direct_payment));
        awaitToast("支付成功");
        assertTrue(KuaishouAgent.events.toString(), KuaishouAgent.events.contains("pay:6.0"));
    }
}
