package com.lorlenix.wygamesdk;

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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void aTencentPageTokenLogsIn() throws Exception {
        TencentFastLogin.getInstance().initSdk();
        TencentFastLogin.getInstance().startOneKeyLogin(demo, null);
        Screens.tapInDialogs("一键登录");
        Screens.waitFor(() -> logins.size() == 1);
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
            }
        });
        // Configuring runs the environment check once; checkEnvironment runs it again.
        AliyunFastLogin.getInstance().checkEnvironment();
        Screens.waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(1).contains("1022"));

        // The server makes a new account for the number, so the game hears of its registration too.
        final List<LoginInfo> registered = new ArrayList<>();
        WyGame.setRegisterAccountListener(registered::add);
        AliyunFastLogin.getInstance().requestLoginToken(demo, null);
        Screens.tapInDialogs("一键登录");
        Screens.waitFor(() -> logins.size() == 1);
        assertEquals(logins.get(0).getUid(), registered.get(0).getUid());
    }
}
