/*
 * Robolectric tests of device ids, channel ids and session hand-over between apps. Each test sets
 * Android state such as secure settings, the clipboard or granted permissions. It then starts the
 * demo or the launcher through Screens and checks AppManager's device, channel, user and ad
 * managers, plus ServerStandIn's reports and the toasts shown. Several steps use Screens.waitFor
 * because ids, reports and logins complete asynchronously.
 */
package com.lorlenix.wygamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.q1.ads.Q1AdSDKApi;
import com.q1.sdk.R;
import com.q1.sdk.dialog.OtherLoginDialog;
import com.q1.sdk.dialog.PermissionDialog;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.manager.DeviceApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndSessionTest {

    @Test
    public void idsAreReadAndGoIntoReports() throws Exception {
        // A fixed ANDROID_ID gives the device info a non-empty android id to read.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e1f00aa12");
        WyDemoActivity demo = Screens.startDemo();
        DeviceApi device = AppManager.getDeviceInfo();
        assertFalse(TextUtils.isEmpty(device.getDeviceId()));
        assertFalse(TextUtils.isEmpty(device.getAndroidId()));
        // OAID is filled in later than the other ids, so the test polls for it instead of
        // asserting it at once.
        Screens.waitFor(() -> !TextUtils.isEmpty(device.getOaid()));

        Screens.tap(demo, "创建角色");
        // The create-role tap sends wy_create_role, whose device_id and oaid must match what
        // DeviceApi holds.
        Screens.waitFor(() -> ServerStandIn.report("wy_create_role") != null);
        Map<String, String> report = ServerStandIn.report("wy_create_role");
        assertEquals(device.getDeviceId(), report.get("device_id"));
        assertEquals(device.getOaid(), report.get("oaid"));
    }

    @Test
    public void beforeThePrivacyAgreementOaidAndImeiStayEmpty() {
        // Only the launcher starts here, with no agreement yet, so both ids must read as empty
        // strings.
        Screens.launch();
        assertEquals("", AppManager.getDeviceInfo().getOaid());
        assertEquals("", AppManager.getDeviceInfo().getImei());
    }

    @Test
    public void channelIdsComeFromTheClipboardOnTheFirstStart() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The text has the #radid:rsid# form, so on launch the channel provider takes rad7 and rs9
        // and empties the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("ids", "#rad7:rs9#"));
        Screens.launch();
        assertEquals("rad7", AppManager.getChannelProvider().getRadId());
        assertEquals("rs9", AppManager.getChannelProvider().getRsId());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void quickLoginAsksForStorageAndTheAnswerIsHandedOn() throws Exception {
        WyDemoActivity demo = Screens.startDemo();
        Screens.tap(demo, "登录");
        Screens.click(Screens.latestDialog(), R.id.ly_quick_login);
        // The recommended account comes from the server first; then the permission is asked.
        Screens.waitFor(() -> permissionDialog() != null);
        Dialog asking = permissionDialog();
        assertTrue(asking.isShowing());
        // The result for request 1001 with storage granted goes to the activity. Handing it on
        // must close the permission dialog and let the login finish.
        demo.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(asking.isShowing());
        PayTest.awaitToast("登录成功");
    }

    /**
     * Returns the first shown PermissionDialog, or null before one appears; it serves as the
     * waitFor condition.
     */
    private static Dialog permissionDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PermissionDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aSavedSessionIsTakenOverFromTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage access up front lets the session be written to and read from shared
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00aa12");
        WyDemoActivity demo = Screens.startDemo();
        // The ids in files of their own: the legacy id is not the device id.
        String deviceId = AppManager.getDeviceInfo().getDeviceId();
        assertNotEquals(deviceId, AppManager.getDeviceInfo().getOldDeviceId());
        Screens.tap(demo, "登录");
        Screens.click(Screens.latestDialog(), R.id.ly_quick_login);
        PayTest.awaitToast("登录成功");
        String userId = AppManager.getUserManager().getUserInfo().getUserId();

        // A new start, before the game screen binds the companion service.
        Screens.launch();
        // restoreSession returns true and puts back the earlier device id and user id. Its
        // ads_session_restored report is sent asynchronously, hence the wait.
        assertTrue(AppManager.getAdManager().restoreSession());
        assertEquals(deviceId, AppManager.getDeviceInfo().getDeviceId());
        assertEquals(userId, AppManager.getUserManager().getUserInfo().getUserId());
        Screens.waitFor(() -> ServerStandIn.reports().contains("ads_session_restored"));
    }

    @Test
    public void theSessionTravelsToAnotherAppThroughItsLaunchIntent() throws Exception {
        ActivityController<WyDemoActivity> controller = Screens.startDemoController();
        WyDemoActivity demo = controller.get();
        // Starting the demo screen binds Q1AdSDKApi; stopping it at the end must unbind it.
        assertTrue(Q1AdSDKApi.sharedInstance().isBound());
        PayTest.loginAsGuest(demo);
        String userId = AppManager.getUserManager().getUserInfo().getUserId();

        // launchApp starts the package with the current user as JSON in the userInfo extra, and
        // parsing that JSON must give the same user id.
        AppManager.getAdManager().launchApp(demo.getPackageName());
        Intent launch = shadowOf(demo).getNextStartedActivity();
        String userInfo = launch.getStringExtra("userInfo");
        assertEquals(userId, new Gson().fromJson(userInfo, com.q1.sdk.entity.UserInfo.class).getUserId());

        // The other app's game screen starts with that intent and takes the session over.
        Activity launcher = Screens.launch();
        // The launcher's next intent is copied and given the userInfo extra, as the other app
        // would receive it.
        Intent game = new Intent(shadowOf(launcher).getNextStartedActivity()).putExtra("userInfo", userInfo);
        WyDemoActivity other = Robolectric.buildActivity(WyDemoActivity.class, game).setup().get();
        assertEquals(userId, AppManager.getUserManager().getUserInfo().getUserId());
        // Its login is that session: no login screen opens.
        ShadowToast.reset();
        Screens.tap(other, "登录");
        PayTest.awaitToast("登录成功");
        assertFalse(Screens.latestDialog() instanceof OtherLoginDialog);

        // Binding the client for the demo's package must end in an ads_client_bound report.
        AppManager.getAdManager().bindClient2(demo.getPackageName());
        Screens.waitFor(() -> ServerStandIn.reports().contains("ads_client_bound"));

        // Stopping the first screen's activity unbinds the service, so isBound turns false.
        controller.stop();
        assertFalse(Q1AdSDKApi.sharedInstance().isBound());
    }
}
