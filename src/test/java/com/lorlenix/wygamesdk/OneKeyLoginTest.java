/*
 * Exercises the one-key login page under Robolectric. Before each test, ServerStandIn enables
 * oneKeyLogin and the demo starts. The setup waits until the login manager reports support, taps
 * 登录 and keeps the newest dialog's decor view in page. Each test then works on that page: it logs
 * in with the one-key button, opens the phone-login dialog from the page, or cancels the dialog
 * and waits for its toast.
 */
package com.lorlenix.wygamesdk;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.manager.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private WyDemoActivity demo;
    private View page;

    @Before
    public void openOneKeyPage() throws Exception {
        ServerStandIn.setConfig("oneKeyLogin", true);
        demo = Screens.startDemo();
        // Screens.waitFor keeps pumping the main looper until support is reported, so the 登录 tap
        // only happens once that holds. It fails the test after ten seconds.
        Screens.waitFor(() -> AppManager.getLoginManager().isSupported());
        Screens.tap(demo, "登录");
        page = Screens.latestDialog().getWindow().getDecorView();
    }

    @Test
    public void theOneKeyButtonLogsIn() throws Exception {
        // The first CheckBox found depth first under the page is ticked before the one-key button
        // is tapped.
        Screens.first(page, CheckBox.class).setChecked(true);
        Screens.tap(page, "本机号码一键登录");
        Screens.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(AppManager.getUserManager().getUserInfo());
        assertFalse(Screens.latestDialog().isShowing());
    }

    @Test
    public void thePageCarriesTheSdksOwnLoginButtons() {
        assertTrue(page.findViewById(com.q1.sdk.R.id.ly_phone_login).performClick());
        Screens.idle();
        assertTrue(Screens.latestDialog() instanceof PhoneLoginDialog);
    }

    @Test
    public void closingThePageReportsTheCancel() throws Exception {
        Dialog dialog = Screens.latestDialog();
        dialog.cancel();
        Screens.waitFor(() -> "取消登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
