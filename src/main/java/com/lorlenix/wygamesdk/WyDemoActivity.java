/*
 * Demo screen that drives the WyGame SDK. onCreate shows the SDK version, forwards the create
 * event and starts initialization with appKey and appSecret. The methods that take a View call the
 * SDK for login, logout, payment, role reports and ads, and each lifecycle override calls super
 * and then the matching WyGame method. uid and token are the shared state here: a successful login
 * fills them, and the logout callback registered in login clears them. adView, the role methods
 * and pay read uid, so before any login succeeds they send null.
 */
package com.lorlenix.wygamesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tt.xxgame.cxt.R;
import com.lorlenix.wygamesdk.base.BaseActivity;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.RegisterAccountListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;

public class WyDemoActivity extends BaseActivity {
    /**
     * 用户登录的Uid
     */
    private String uid;
    /**
     * 用户登录的Token
     */
    private String token;
    private TextView versionText;
    /**
     * appKey and appSecret are only read by initSdk, which passes them unchanged to WyGame.init on
     * each call.
     */
    private String appKey = "YOUR_APP_KEY";
    private String appSecret = "YOUR_APP_SECRET";

    private void initSdk() {
        // The boolean argument is passed through unexplained. Both callbacks log and then toast
        // the string the SDK returns. This runs from onCreate and again from showSplash, so init
        // can be requested more than once per screen.
        WyGame.init(appKey, appSecret, this, true,new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("WYSDK_LOG","初始化成功");
                showToast(result);
            }

            @Override
            public void onFail(String error) {
                Log.i("WYSDK_LOG","初始化失败");
                showToast(error);
            }
        });
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void adView(View view) {
        // Only uid varies between calls; the other four arguments are fixed literals.
        WyGame.adView(uid, "1", "1", "5", "广告位置1");

    }

    /**
     * Sends a fixed test role with the current uid, then echoes it. Extend is never set here, so
     * the note line shows whatever RoleInfo holds by default.
     */
    public void commitRoleInfo(View view) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId("1001");
        roleInfo.setGameServerName("测试一区");
        roleInfo.setRoleLev("60");
        roleInfo.setRoleName("RoleName");
        roleInfo.setRoleId("123456");
        WyGame.commitRoleInfo(roleInfo);
        String tips = "------角色信息已提交------\n\n角色名:" + roleInfo.getRoleName()
                + "\n角色ID:" + roleInfo.getRoleId() + "\n角色等级:" + roleInfo.getRoleLev()
                + "\n区服ID:" + roleInfo.getGameServerId() + "\n\n区服名称:" + roleInfo.getGameServerName()
                + "\n备注:" + roleInfo.getExtend();
        showToast(tips);
    }

    /**
     * Builds the same role data as commitRoleInfo but reports it through createRoleInfo, and its
     * tip leaves out the extend note.
     */
    public void createRole(View view) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId("1001");
        roleInfo.setGameServerName("测试一区");
        roleInfo.setRoleLev("60");
        roleInfo.setRoleName("RoleName");
        roleInfo.setRoleId("123456");
        WyGame.createRoleInfo(roleInfo);
        String tips = "------创建角色------\n\n角色名:" + roleInfo.getRoleName()
                + "\n角色ID:" + roleInfo.getRoleId() + "\n角色等级:" + roleInfo.getRoleLev()
                + "\n区服ID:" + roleInfo.getGameServerId() + "\n\n区服名称:" + roleInfo.getGameServerName();
        showToast(tips);
    }

    /**
     * Both listeners are registered again on every tap, before login starts. A logout or switch
     * clears uid and token.
     */
    public void login(View view) {
        //监听注册成功回调
        WyGame.setRegisterAccountListener(new RegisterAccountListener() {
            @Override
            public void onRegister(LoginInfo loginInfo) {

            }
        });
        //监听登出回调
        WyGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                uid = null;
                token = null;
            }
        });
        // 登录结果监听
        WyGame.login(this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                // uid saved here is what pay, adView and the role methods send on later taps;
                // token is only stored.
                uid = data.getUid();
                token = data.getToken();
                showToast("登录成功");
            }

            @Override
            public void onFail(String error) {
                showToast(error);
            }
        });
    }

    /**
     * uid and token are cleared only if the SDK invokes the SwitchAccountListener set in login, so
     * before the first login tap this class has no logout listener registered.
     */
    public void logout(View view) {
        WyGame.logout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the SDK receive results for activities it started, after the base class has handled
        // them.
        WyGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called: the SDK's exit runs first, and its callback closes the screen.
        WyGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WyGame.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are used as named; tv_coupon_type is what receives the version
        // text.
        setContentView(R.layout.dialog_old_pass);

        versionText = findViewById(R.id.tv_coupon_type);
        versionText.setText("XXGameSdk_" + WyGame.getWySdkVersion());
        // The SDK gets its create callback before initSdk sends the init request.
        WyGame.onCreate(this);
        initSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WyGame.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WyGame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WyGame.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WyGame.onWindowFocusChanged(this, hasFocus);
    }

    public void pay(View view) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServerId("1001");
        paymentInfo.setServerName("测试一区");
        paymentInfo.setSubject("test");
        paymentInfo.setSubjectId("axmqyz.0.0.6");
        paymentInfo.setRoleId("123456");
        paymentInfo.setRoleLevel("7");
        paymentInfo.setRoleName("RoleName");
        // The bill number is the current time in milliseconds as text, so a tap at 123456789 ms
        // gives "123456789"; two taps within the same millisecond would give equal numbers.
        paymentInfo.setCpBillNo(System.currentTimeMillis() + "");
        // Amount and level travel as strings; this code states no unit for the amount.
        paymentInfo.setOrderAmount("6");
        paymentInfo.setUid(uid);
        paymentInfo.setExtraInfo("WyGameSdkDemo");
        WyGame.pay(this,paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("支付成功");
            }

            @Override
            public void onFail(String error) {
                showToast(error);
            }
        });
    }

    /**
     * Does no splash work of its own; it only runs initSdk again.
     */
    public void showSplash(View view) {
        initSdk();
    }
}
