/*
 * Feeds failure answers straight into OneKeyLoginCallback, AuthStatusListener,
 * AliyunFastLogin.loginWithToken and LoginResponseObserver, then checks the toasts and what the
 * game is told. Before each test the demo starts, and WyGameHandler.loginCallBack is replaced by
 * one that appends ok or the error text to told. Toasts are then reset, so toast counts start from
 * zero.
 */
package com.lorlenix.wygamesdk.login.fast;

import com.lorlenix.wygamesdk.Screens;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.IResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * How a one-key login fails: what the page's listeners and the server's answer show and tell the
 * game.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginFailuresTest {
    /**
     * Each message sent to the game's login callback, in call order.
     */
    private final List<String> told = new ArrayList<>();
    private final AliyunFastLogin fastLogin = AliyunFastLogin.getInstance();

    @Before
    public void start() {
        Screens.startDemo();
        WyGameHandler.loginCallBack = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                told.add("ok");
            }

            @Override
            public void onFail(String error) {
                told.add(error);
            }
        };
        ShadowToast.reset();
    }

    @Test
    public void theLoginListenerFailsWithoutATokenOrOnAnUnreadableAnswerAndPassesOverACancel() {
        OneKeyLoginCallback callback = new OneKeyLoginCallback(fastLogin);
        // Code 1000 with {} carries no token and tells the game 登录失败. 1011 shows nothing, and 1023
        // toasts its innerDesc. 1000 with a body that is not JSON tells the game the JSONException
        // text. So exactly two messages reach the game.
        callback.getOneKeyLoginStatus(1000, "{}");
        callback.getOneKeyLoginStatus(1011, "closed");
        assertNull(ShadowToast.getTextOfLatestToast());
        callback.getOneKeyLoginStatus(1023, "{\"innerDesc\":\"no sim\"}");
        assertEquals("登录失败,no sim", ShadowToast.getTextOfLatestToast());
        callback.getOneKeyLoginStatus(1000, "closed");
        assertEquals("登录失败", told.get(0));
        assertTrue(told.get(1), told.get(1).startsWith("登录失败,org.json.JSONException"));
        assertEquals(2, told.size());
    }

    @Test
    public void theAuthPageStatusToastsItsReasonOrTheNetwork() {
        AuthStatusListener listener = new AuthStatusListener(fastLogin);
        // 1000 shows no toast, and a 1023 JSON body toasts innerDesc. A 1023 body that is not JSON
        // toasts the network message, and 1022 with innerDesc makes the third toast. The game
        // hears nothing from this listener.
        listener.getOpenLoginAuthStatus(1000, "{}");
        assertNull(ShadowToast.getTextOfLatestToast());
        listener.getOpenLoginAuthStatus(1023, "{\"innerDesc\":\"no sim\"}");
        assertEquals("登录失败,no sim", ShadowToast.getTextOfLatestToast());
        listener.getOpenLoginAuthStatus(1023, "no sim");
        assertEquals("登录失败，请检查网络", ShadowToast.getTextOfLatestToast());
        listener.getOpenLoginAuthStatus(1022, "{\"innerDesc\":\"no sim\"}");
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(told.isEmpty());
    }

    @Test
    public void theServerAnswerFailsTheLoginWhenRefusedUserlessUnreadableOrLost() throws Exception {
        // An empty token tells the game 缺少参数token without a toast. After that, an answer with only
        // a status and a lost connection each tell the game 登录失败 silently, and the empty and
        // non-JSON bodies tell it too but also toast.
        fastLogin.loginWithToken("");
        Screens.waitFor(() -> told.size() == 1);
        assertEquals("缺少参数token", told.get(0));
        assertNull(ShadowToast.getTextOfLatestToast());

        new LoginResponseObserver(fastLogin, null).onNext(ResponseBody.create(null, "{\"status\":\"ok\"}"));
        new LoginResponseObserver(fastLogin, null).onError(new IOException("lost"));
        assertEquals(0, ShadowToast.shownToastCount());
        // An empty answer and one that is not JSON also show the failure.
        new LoginResponseObserver(fastLogin, null).onNext(ResponseBody.create(null, ""));
        new LoginResponseObserver(fastLogin, null).onNext(ResponseBody.create(null, "<html>"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("缺少参数token", "登录失败", "登录失败", "登录失败", "登录失败"), told);
    }
}
