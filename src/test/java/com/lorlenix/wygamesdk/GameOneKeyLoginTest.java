package com.lorlenix.wygamesdk;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.fast.AliyunFastLogin;
import com.lorlenix.wygamesdk.login.fast.TencentFastLogin;
import com.lorlenix.wygamesdk.result.IResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The game's own one-key logins: a page's token logs in on the game server and ends at the game's
 * login callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOneKeyLoginTest {
    private WyDemoActivity demo;
    private final List<LoginInfo> logins = new ArrayList<>();

    @Before
    public void start() {
        demo = Screens.startDemo();
        WyGameHandler.loginCallBack = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                logins.add(data);
            }

            @Override
            public void onFail(String error) {
            }
        };
    }

    /** The one-key loading spinner, while it shows. */
    private static boolean spinner() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The back key on the login page, the newest dialog shown that is not the spinner. */
    private static void cancelPage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int i = shown.size() - 1;
        while (shown.get(i) instanceof ProgressDialog) {
            i--;
        }
        shown.get(i).onBackPressed();
        Screens.idle();
    }

    @Test
    public void aTencentPageTokenLogsIn() throws Exception {
        // Before initSdk the page can't open; after it, a cancel and a login each end the spinner.
        TencentFastLogin.getInstance().startOneKeyLogin(demo, null);
        assertFalse(spinner());
        TencentFastLogin.getInstance().initSdk();
        TencentFastLogin.getInstance().startOneKeyLogin(demo, null);
        cancelPage();
        assertFalse(spinner());
        // Started twice, the second spinner replaces the first.
        TencentFastLogin.getInstance().startOneKeyLogin(demo, null);
        TencentFastLogin.getInstance().startOneKeyLogin(demo, null);
        assertTrue(spinner());
        Screens.tapInDialogs("一键登录");
        Screens.waitFor(() -> logins.size() == 1);
        assertFalse(spinner());
    }

    @Test
    public void anAliyunPageTokenLogsInAndTheEnvironmentCheckAnswersTheGame() throws Exception {
        final List<String> answers = new ArrayList<>();
        AliyunFastLogin.getInstance().configureAuthHelper(new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onFail(String error) {
                answers.add(error);
            }
        });
        // Configuring runs the environment check once; checkEnvironment runs it again.
        AliyunFastLogin.getInstance().checkEnvironment();
        Screens.waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(1).contains("1022"));

        // The server makes a new account for the number, so the game hears of its registration too.
        final List<LoginInfo> registered = new ArrayList<>();
        WyGame.setRegisterAccountListener(registered::add);
        // A cancelled page fails the configure result and ends the spinner.
        AliyunFastLogin.getInstance().requestLoginToken(demo, null);
        cancelPage();
        Screens.waitFor(() -> answers.size() == 3);
        assertTrue(answers.get(2).contains("1011"));
        assertFalse(spinner());
        AliyunFastLogin.getInstance().requestLoginToken(demo, null);
        Screens.tapInDialogs("一键登录");
        Screens.waitFor(() -> logins.size() == 1);
        assertEquals(logins.get(0).getUid(), registered.get(0).getUid());
    }
}
