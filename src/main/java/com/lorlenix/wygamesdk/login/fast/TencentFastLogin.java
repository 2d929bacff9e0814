/*
 * Starts the Tencent one-key login. initSdk sets up the OneKeyLoginManager. startOneKeyLogin shows
 * the shared spinner, applies the dialog-style auth page from buildUiConfig and opens the page.
 * The page's status goes to AuthStatusListener and its login result to OneKeyLoginCallback, both
 * built on AliyunFastLogin's instance. So a token ends up in the same server login and game
 * callback as on the Aliyun path.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;
import com.lorlenix.wygamesdk.state.SdkState;
import com.lorlenix.wygamesdk.utils.ScreenUtil;
import com.lorlenix.wygamesdk.utils.ResUtils2;

/**
 * 腾讯一键登录
 */

public class TencentFastLogin {

    /**
     * 单例
     */
    private static volatile TencentFastLogin instance;
    /**
     * 单例
     * @return TencentFastLogin
     */
    public static TencentFastLogin getInstance() {
        // Same double-checked locking as AliyunFastLogin.getInstance, relying on the volatile
        // field.
        if (instance == null) {
            synchronized (TencentFastLogin.class) {
                if (instance == null) {
                    instance = new TencentFastLogin();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void initSdk(){
        // Uses the context from ResUtils2 and SdkState.kernelVersion. getInitStatus has an empty
        // body, so nothing here reacts to the init result.
        OneKeyLoginManager.getInstance().init(ResUtils2.getContext(), SdkState.kernelVersion, new InitListener() {
            @Override
            public void getInitStatus(int resultCode, String message) {
            }
        });
    }

    /**
     * 一键登录
     */
    public void startOneKeyLogin(Activity activity, Fragment fragment) {
        // The loading dialog is shown before the UI config is built, and the theme must be set
        // before openLoginAuth so the auth page uses it. It is AliyunFastLogin's, whose listeners
        // below close it when the login ends.
        AliyunFastLogin.getInstance().showLoadingDialog(activity, ResUtils2.getString(ResUtils2.getId("wy_fast_login_loading_hide", "string")));

        //配置UI
        TenDINsvUIConfig uiConfig = buildUiConfig(ResUtils2.getContext());
        // The config's drawables are loaded through the context from ResUtils2, not through the
        // activity passed in.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig);
        //--------------------------------------------
        /**
         * 拉起授权页
         */
        OneKeyLoginManager.getInstance().openLoginAuth(true, new AuthStatusListener(AliyunFastLogin.getInstance()),
                new OneKeyLoginCallback(AliyunFastLogin.getInstance()));
    }


    /**
     * A spinner separate from AliyunFastLogin's; the listeners in this package close only
     * AliyunFastLogin's spinner.
     */
    private ProgressDialog progressDialog;

    /**
     *
     *            显示一键登录 loading 页
     */
    public void showLoadingDialog(Context context, String string) {
        // The old spinner is closed and replaced. The new spinner is cancelable and needs a
        // context that can show a window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(string);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * 配置拉启页
     */
    public static TenDINsvUIConfig buildUiConfig(Context context) {
        // Each drawable is resolved by resource name and type through ResUtils2.getId before the
        // builder runs.
        Drawable loginBtnImage = context.getResources().getDrawable(ResUtils2.getId("wy_yj_login_btn_bg", "drawable"));
        Drawable authBGImg = context.getResources().getDrawable(ResUtils2.getId("wy_coupon_un_select_list_bg", "drawable"));
        Drawable navReturnImg = context.getResources().getDrawable(ResUtils2.getId("wy_iv_back", "drawable"));

        // Builds a 350 by 240 dialog theme, the same size AliyunFastLogin gives its dialog. A null
        // SdkState.agreementUrl is passed as an empty string. The privacy text comes in five
        // pieces: the hint string with an opening 《, then 》和《 and 》、《 between names, an empty
        // piece, and a closing 》.
        return new TenDINsvUIConfig.Builder()
                .setDialogTheme(true, 350, 240, 0, 0, false)
                // 授权登录页面背景图
                .setAuthBGImgPath(authBGImg)

                // 标题栏配置
                .setNavText("")
                //标题栏图片路径
                .setNavReturnImgPath(navReturnImg)
                //标题栏图片尺寸
                .setNavReturnBtnWidth(ScreenUtil.dp2px(25))
                .setNavReturnBtnHeight(ScreenUtil.dp2px(25))

                //标题栏图片x 轴偏移
                .setNavReturnBtnOffsetX(20)
                .setNavReturnBtnOffsetRightX(300)
                //是否隐藏logo
                .setLogoHidden(true)
                //手机号栏y轴位置
                .setNumFieldOffsetY(0)
                //手机号码加粗
                .setNumberBold(true)
                //手机号大小
                .setNumberSize(25)
                //描述语 Y 位置
                .setSloganOffsetY(40)
                .setSloganTextSize(13)
                //登录按钮配置
                //登录按钮 Y 位置
                .setLogBtnOffsetY(70)
                //登录按钮尺寸
                .setLogBtnWidth(250)
                .setLogBtnHeight(50)
                //登录按钮文字
                .setLogBtnText("一键登录")
                .setLogBtnTextSize(18)
                //登录按钮图片
                .setLogBtnImgPath(loginBtnImage)
                //协议勾选框
                .setCheckBoxHidden(true)
                //自定义复选按钮的大小
                .setCheckBoxWH(15, 15)
                //条款文字距离 左边距离
                .setPrivacyOffsetX(20)
                //勾选框偏移
                .setcheckBoxOffsetXY(0, 0)
                //隐私文字 底部y偏移
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                //协议配置
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#FF0000"))
                .setAppPrivacyOne("用户协议",  SdkState.agreementUrl == null ? "" : SdkState.agreementUrl)
                .setPrivacyText(ResUtils2.getString(ResUtils2.getId("wy_fast_login_hit", "string")) + "《", "》和《", "》、《", "", "》")
                .build();
    }

}
