/*
 * Robolectric tests of what the SDK does for a game once a guest is logged in: it reports roles,
 * checks the red packet, shows or hides the float ball, shows the no-role notice and exits on
 * back. Each test starts the demo activity through an ActivityController, so it can pause and
 * resume it, and logs in with PayTest.loginAsGuest before acting. The tests then tap demo buttons
 * and wait on ServerStandIn.reports(), SpUtils flags and KuaishouAgent.events. The ball is looked
 * up afresh on every check, because the tests expect it to leave the window while paused or while
 * the notice shows.
 */
package com.lorlenix.wygamesdk;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.R;
import com.q1.sdk.dialog.NoRoleDialog;
import com.q1.sdk.floatview.FloatBall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

import standin.ServerStandIn;
import thirdparty.kuaishou.ad.agent.KuaishouAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics make views measure real text, which the close-control height check in the
 * countdown test relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSideTest {
    private ActivityController<WyDemoActivity> controller;
    private WyDemoActivity demo;

    @Before
    public void loggedIn() throws Exception {
        // The controller is kept so one test can drive pause and resume on the same activity.
        controller = Screens.startDemoController();
        demo = controller.get();
        // Every test here assumes a session, so the guest login runs before each one.
        PayTest.loginAsGuest(demo);
    }

    /**
     * Searches the decor view on each call; the tests assert null from it while the ball is off
     * the window.
     */
    private FloatBall ball() {
        return Screens.first(demo.getWindow().getDecorView(), FloatBall.class);
    }

    @Test
    public void rolesAreReportedAndARoleLoginChecksTheRedPacket() throws Exception {
        Screens.tap(demo, "创建角色");
        // Creating a role must reach the server report, add a Kuaishou createRole event carrying
        // the role name, and send server_id 1001.
        Screens.waitFor(() -> ServerStandIn.reports().contains("wy_create_role"));
        assertTrue(KuaishouAgent.events.contains("createRole:RoleName"));
        assertEquals("1001", ServerStandIn.report("wy_create_role").get("server_id"));

        Screens.tap(demo, "提交角色");
        Screens.waitFor(() -> ServerStandIn.reports().contains("wy_role_login"));
        // The role login triggers the red packet check, whose outcome is stored under
        // q1_redpacket_isexist; the default false means the wait ends only once true is written.
        Screens.waitFor(() -> SpUtils.getBoolean("q1_redpacket_isexist", false));
        assertNotNull(ball());

        // With a role the ball shows the account and comes back.
        assertTrue(ball().performClick());
        Screens.idle();
        assertNotNull(ball());

        // With no session the role is still reported and the red packet check fails quietly.
        Screens.tap(demo, "注销");
        Screens.tap(demo, "提交角色");
        Screens.waitFor(() -> ServerStandIn.reports().contains("request_redpacket_exist_failed"));
        // Two role logins are counted: one with the session and one after logout.
        assertEquals(2, Collections.frequency(ServerStandIn.reports(), "wy_role_login"));
    }

    @Test
    public void withoutARedPacketTheConfigDecidesTheBall() throws Exception {
        // No role yet, so no server id: the server answers 1072, no red packet.
        int answers = Collections.frequency(ServerStandIn.reports(), "request_redpacket_exist_success");
        AppManager.getRedPacketManager().checkRedPacket();
        Screens.waitFor(() -> Collections.frequency(ServerStandIn.reports(), "request_redpacket_exist_success") > answers);
        // The default of true means a false read shows that false was actually stored.
        assertFalse(SpUtils.getBoolean("q1_redpacket_isexist", true));
        assertEquals(View.VISIBLE, ball().getVisibility());

        // A config with redPacket false, applied before a new check, is what hides the ball.
        AppManager.getLoginConfig().setConfigEntity(new Gson().fromJson("{\"redPacket\":false}", ConfigEntity.class));
        AppManager.getRedPacketManager().checkRedPacket();
        Screens.waitFor(() -> ball().getVisibility() != View.VISIBLE);
    }

    @Test
    public void backExitsThroughTheSdk() throws Exception {
        demo.onBackPressed();
        // Back on the demo goes through the SDK exit, which reports wy_exit_game before the
        // activity finishes.
        Screens.waitFor(() -> ServerStandIn.reports().contains("wy_exit_game"));
        assertTrue(demo.isFinishing());
    }

    @Test
    public void theBallShowsAfterLoginAndLeavesWhilePaused() {
        assertNotNull(ball());
        // Pausing removes the ball from the window; resuming puts it back and sends appResume to
        // Kuaishou.
        controller.pause();
        assertNull(ball());
        controller.resume();
        assertNotNull(ball());
        assertTrue(KuaishouAgent.events.contains("appResume"));
    }

    @Test
    public void withNoRoleTheBallOpensACountdownThatBringsItBack() {
        // With no role, a ball tap opens NoRoleDialog and takes the ball off the window.
        assertTrue(ball().performClick());
        Screens.idle();
        assertTrue(Screens.latestDialog() instanceof NoRoleDialog);
        assertNull(ball());
        TextView close = Screens.latestDialog().findViewById(R.id.tv_close);
        // Measured with real text: the whole notice fits, its close control included.
        assertTrue(close.getHeight() > 0);

        // After 1.1 s the close text ends in 3s; five more seconds let the countdown close the
        // notice and show the ball again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(close.getText().toString().endsWith("3s"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(Screens.latestDialog().isShowing());
        assertEquals(View.VISIBLE, ball().getVisibility());

        // Closed by hand, a notice's countdown stops: it does not bring the ball back over the next one.
        assertTrue(ball().performClick());
        Screens.idle();
        // Closes the first notice by hand, waits 2 s, then opens a second one; 4 s later the
        // second must still show with no ball, so the first countdown did not act on it.
        Screens.click(Screens.latestDialog(), R.id.tv_close);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ball().performClick());
        Screens.idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(Screens.latestDialog().isShowing());
        assertNull(ball());
    }
}
