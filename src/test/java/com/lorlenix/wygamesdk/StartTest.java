/*
 * Covers the first start and the config fetch. Agreeing to the privacy prompt opens the demo with
 * its version label and the 初始化成功 toast. Refusing calls System.exit(0) and starts nothing. A later
 * launch skips the prompt and forwards straight to WyDemoActivity. A config answer whose data is
 * null reaches the caller's onFailure.
 */
package com.lorlenix.wygamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.dialog.PrivacyDialog;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.helper.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingOpensTheDemoScreenInDemoMode() {
        WyDemoActivity demo = Screens.startDemo();
        TextView version = demo.findViewById(com.tt.xxgame.cxt.R.id.tv_coupon_type);
        assertEquals("XXGameSdk_" + WyGame.getWySdkVersion(), version.getText().toString());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingEndsTheProcess() {
        Activity launcher = Screens.launch();
        // System.exit would stop the test JVM, so ExitTrap is installed around the refuse click.
        // The finally block restores the previous manager even though the trap throws.
        SecurityManager previous = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            Screens.click(Screens.latestDialog(), com.q1.sdk.R.id.btn_refuse);
        } catch (SecurityException expected) {
            // System.exit was called and stopped here.
        } finally {
            System.setSecurityManager(previous);
        }
        // The trap saw exit status 0, and the launcher started no activity.
        assertEquals(Integer.valueOf(0), trap.status);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aLaterStartSkipsThePrompt() {
        Screens.startDemo();
        // The first run's agreement carries over. The second launch shows no PrivacyDialog, starts
        // WyDemoActivity directly and is finishing.
        Activity second = Screens.launch();
        assertFalse(Screens.latestDialog() instanceof PrivacyDialog && Screens.latestDialog().isShowing());
        assertEquals(WyDemoActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aConfigAnswerWithoutDataReachesTheCallerAsAFailure() throws Exception {
        Screens.launch();
        // Every request is answered with code 0 and null data, whatever its path.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":0,\"message\":\"\",\"data\":null}");
            }
        });
        server.start();
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tt.xxgame.cxt").applicationInfo.metaData;
        // The server's /q1/ URL goes into the app's Q1_SERVER_URL meta-data after launch, so the
        // fetch below is answered by this server.
        metaData.putString("Q1_SERVER_URL", server.url("/q1/").toString());
        final List<String> answers = new ArrayList<>();
        ConfigManager.fetchConfig(new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity data, String msg) {
                answers.add("success");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("failure");
            }
        });
        // The callback only records which method ran, and the list must end up holding exactly one
        // failure.
        Screens.waitFor(() -> !answers.isEmpty());
        assertEquals("[failure]", answers.toString());
        server.shutdown();
    }

    /**
     * checkExit stores the status and throws, so the exit never happens. checkPermission is empty,
     * so every other permission check passes while the trap is installed.
     */
    private static class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }
}
