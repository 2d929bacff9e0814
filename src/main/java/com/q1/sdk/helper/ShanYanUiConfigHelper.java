/*
 * Builds the c_2 object passed to the one-key login SDK in two variants: buildLoginView uses fixed
 * dimensions, and buildLoginViewWithWidth derives its width from the screen. Both read
 * LoginConfig, inflate the other-login layout and create a logo ImageView whose bitmap is
 * downloaded on a background thread and applied through imageHandler. Both fill a c_2.b_2 builder
 * with texts, URLs, drawables and the agreement state, then call bindLoginButtons. That method
 * shows or hides the four login entries and hooks the SDK action listener and click handlers.
 * Several fields are static, so each build overwrites state that earlier listeners also read.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.tool.c_2;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.login.LoginConfig;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 功能描述：闪验UI配置类
 */
public class ShanYanUiConfigHelper {

    /**
     * Holds the ImageView from the latest build; a download still running then updates this newer
     * view, not the one it started for.
     */
    private static ImageView logoView;

    /**
     * Written by the download thread and read by imageHandler only after it gets message 1.
     */
    private static Bitmap logoBitmap;
    /**
     * Shared by both builders, the SDK action listener and all click handlers. Each build resets
     * it from the saved policy.
     */
    public static boolean agreementChecked = false;
    /**
     * Set on each build from LoginConfig and blanked when the agreement is hidden.
     */
    public static String userUrl;
    public static String privacyUrl;
    public static String childPrivacyUrl;

    // 图片下载完成后在此设置到logo控件
    private static Handler imageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 touches the view, so the -1 sent on download failure leaves the logo
            // empty. The no-argument Handler constructor binds it to the looper of the thread that
            // first loads this class.
            if (msg.what == 1) {
                logoView.setImageBitmap(logoBitmap);

            }
        }
    };

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 13 dp at density 1.5 is 19.5
     * + 0.5 = 20 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private static String TAG = "ShanYanUiConfigHelper";

    public static c_2 buildLoginView(Context context) {
        // Starts from the saved policy, then forces true when the agreement is hidden, so the
        // click gates never block in that case.
        agreementChecked = Q1SpUtils.hasPolicy();
        LoginConfig mQ1SdkConfig = AppManager.getLoginConfig();
        if (!mQ1SdkConfig.isShowAgreement()) {
            agreementChecked = true;
        }
        // Inflated with a null root, so its layout params are set explicitly: 124 dp from the top,
        // centred, 330 dp wide.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_item, null);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, dpToPx(context, 124), 0, 0);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemParams.width = dpToPx(context, 330);
        view.setLayoutParams(itemParams);

        Drawable bg = context.getResources().getDrawable(R.drawable.drawable_container);

        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.setMargins(dpToPx(context, 13), dpToPx(context, 15), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(logoParams);
        // Called before the builder is filled, so the logo download starts as early as possible.
        setLogoView(imageView, mQ1SdkConfig);

        Drawable loginBtnBg = context.getResources().getDrawable(R.drawable.drawable_blue_btn);
        Drawable uncheckedIcon = context.getResources().getDrawable(R.mipmap.icon_unselected);
        Drawable checkedIcon = context.getResources().getDrawable(R.mipmap.icon_selected);

        String productName = AppManager.getLoginConfig().getProductName();
        String userAgreementFormat = ResUtils.getString(R.string.q1_bc_user_agreement);
        // The product name is placed into the user-agreement format string.
        String userAgreementText = String.format(userAgreementFormat, productName);
        userUrl = mQ1SdkConfig.getUserAgreementUrl();
        String privacyText = ResUtils.getString(R.string.q1_privacy_policy);
        privacyUrl = mQ1SdkConfig.getPrivacyUrl();
        childPrivacyUrl = "";

        // When the agreement is hidden, every agreement text and URL is blanked, so empty strings
        // reach the builder.
        if (!mQ1SdkConfig.isShowAgreement()) {
            userUrl = "";
            privacyUrl = "";
            childPrivacyUrl = "";
            userAgreementText = "";
            privacyText = "";
        }

        String childPrivacy = "";
        // Child privacy text and URL are filled only when both the agreement and child privacy are
        // enabled; otherwise both stay empty.
        if (mQ1SdkConfig.isShowAgreement() && mQ1SdkConfig.isShowChildPrivacy()) {
            childPrivacy = ResUtils.getString(R.string.q1_child_policy);
            childPrivacyUrl = mQ1SdkConfig.getChildPrivacyUrl();
        }

        // 授权页样式配置
        c_2.b_2 configBuilder = new c_2.b_2();

        // 410 and 260 are the fixed values that buildLoginViewWithWidth replaces with the computed
        // width and 250.
        configBuilder.a(true, 410, 260, 0, 0, false);
        configBuilder.a(  0.3f);
        configBuilder.a(bg);
        configBuilder.f(Color.parseColor("#ffffff"));

        configBuilder.b("");
        configBuilder.j(-16250872);
        configBuilder.h(10);
        configBuilder.d(context.getResources().getDrawable(R.mipmap.icon_cancal));
        // Passes the negation of isCloseButtonEnabled.
        configBuilder.b(!mQ1SdkConfig.isCloseButtonEnabled());
        configBuilder.i(RelativeLayout.LayoutParams.WRAP_CONTENT);
        configBuilder.g(RelativeLayout.LayoutParams.WRAP_CONTENT);

        configBuilder.a(true);


        configBuilder.a("", "");
        configBuilder.l(Color.parseColor("#505050"));
        configBuilder.k(10);

        configBuilder.m(24);

        configBuilder.a(ResUtils.getString(R.string.q1_one_keyLogin));
        configBuilder.c(-1);

        configBuilder.c(loginBtnBg);
        configBuilder.b(70);
        configBuilder.d(15);
        configBuilder.e(296);
        configBuilder.a(30);

        configBuilder.b(userAgreementText, userUrl);

        configBuilder.d(privacyText,privacyUrl);
        configBuilder.c(childPrivacy,childPrivacyUrl);
        configBuilder.a(R.color.color_888888, R.color.color_888888);

        configBuilder.e(true);

        configBuilder.n(10);
        configBuilder.e(uncheckedIcon);
        configBuilder.b(checkedIcon);
        // The checkbox starts in the agreementChecked state computed at the top of this method.
        configBuilder.g(agreementChecked);
        configBuilder.c(true);

        configBuilder.p(9);

        configBuilder.f(true);
        configBuilder.a(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "");
        configBuilder.b(10, 5);

        configBuilder.d(true);
        configBuilder.o(5);

        configBuilder.c(SdkContext.getInstance().getContext().getString(R.string.q1_user_agreement));

        configBuilder.r(-6710887);
        configBuilder.q(104);
        configBuilder.s(10);
        configBuilder.h(true);
        configBuilder.i(true);

        configBuilder.a(imageView, false, true, null);
        configBuilder.a(view, false, false, null);
        // bindLoginButtons runs after the build but works on the same inflated view instance
        // passed to the builder above.
        c_2 uiForm = configBuilder.a();
        bindLoginButtons(view, mQ1SdkConfig);


        return uiForm;
    }

    private static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
    /**
     * The view is stored as logoView even when the logo is disabled. A download starts only when
     * the logo is enabled and its URL is non-empty.
     */
    private static void setLogoView(ImageView imageView, LoginConfig mQ1SdkConfig) {
        logoView = imageView;
        if (mQ1SdkConfig.isLogoEnabled()) {
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mQ1SdkConfig.getLogoUrl())) {
                loadLogoBitmap(mQ1SdkConfig.getLogoUrl());
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    // 绑定登录按钮点击事件
    private static void bindLoginButtons(RelativeLayout view, LoginConfig mQ1SdkConfig) {
        // Looks up the four entries in the inflated layout; each is shown or hidden by its
        // matching LoginConfig flag.
        LinearLayout visitorLoginLayout = view.findViewById(R.id.ly_guest_login);
        LinearLayout accountLoginLayout = view.findViewById(R.id.ly_user_login);
        LinearLayout mobileLoginLayout = view.findViewById(R.id.ly_phone_login);
        LinearLayout quickLoginLayout = view.findViewById(R.id.ly_quick_login);

        //根据配置添加布局
        if (mQ1SdkConfig.isAccountLoginEnabled()) {
            setViewVisibility(accountLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(accountLoginLayout, View.GONE);
        }
        if (mQ1SdkConfig.isMobileLoginEnabled()) {
            setViewVisibility(mobileLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(mobileLoginLayout, View.GONE);
        }
        if (mQ1SdkConfig.isGuestLoginEnabled()) {
            setViewVisibility(visitorLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(visitorLoginLayout, View.GONE);
        }
        if (mQ1SdkConfig.isQuickLoginEnabled()) {
            setViewVisibility(quickLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(quickLoginLayout, View.GONE);
        }

        // Fetched once per bind and captured by the account, quick and mobile handlers.
        final LoginController loginController = AppManager.getLoginController();
        // 设置监听选择勾选框
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().a(new com.chuanglan.shanyan_sdk.listener.a_2() {
            @Override
            public void ActionListner(int action, int result, String data) {
                Q1LogUtils.d("ActionListner: type:" + action + ",code:" + result + ",msg:" + data);
                // Action 1 with result 0 reports the operator-agreement click event.
                if (action == 1 && result == 0) {
                    ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_OPERATOR_AGREEMENT);
                }
                // For action 2, result 0 clears agreementChecked and saves false, and any other
                // result sets both to true. The click gates then read this state.
                if (action == 2) {
                    if (result == 0) {
                        agreementChecked = false;
                        Q1SpUtils.savePolicy(false);
                    } else {
                        agreementChecked = true;
                        Q1SpUtils.savePolicy(true);
                    }
                }
            }
        });

        //游客登录按钮点击处理
        visitorLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before any check, so blocked taps are still counted.
                ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_VISITOR_LOGIN);
                // The agreement gate applies only while the agreement is shown, so
                // buildLoginViewWithWidth's unforced flag cannot block here.
                if (!agreementChecked && AppManager.getLoginConfig().isShowAgreement()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkHelper.checkNetworkWithTip()) {
                    return;
                }
                // The guest flag is set before guestLogin starts, using a callback built with
                // loginType 4.
                AppManager.getLoginManager().setGuestLogin(true);
                LoginHelper.guestLogin(new DefaultLoginCallback.Builder().loginType(4).build());
            }
        });
        //账号登录按钮点击处理
        accountLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_ACCOUNT_LOGIN);
                // Type 1 makes handleLoginClick open account login when it is not in one-key mode.
                handleLoginClick(1, loginController);
            }
        });
        //快速登录按钮点击处理
        quickLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_QUICK_LOGIN);
                handleLoginClick(2, loginController);
            }
        });
        //手机号码登录按钮点击处理
        mobileLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventWithoutValue(ReportConstants.ONEKEY_CLICK_MOBILE_LOGIN);
                // Mobile login opens directly, with no agreement or network check.
                loginController.showMobileLogin();
            }
        });
    }


    /**
     * Each call starts its own thread. When the content length is unknown (-1) or zero, the buffer
     * falls back to 8192 bytes; a 20000-byte image gets a 20000-byte buffer.
     */
    public static void loadLogoBitmap(final String urlpath) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlpath);
                    URLConnection connection = url.openConnection();
                    // A URL whose connection is not an HttpURLConnection fails this cast, which is
                    // caught and sends -1.
                    int fileSize = ((HttpURLConnection) connection).getContentLength();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(inputStream, fileSize > 0 ? fileSize : 8192);
                    // The bitmap is assigned before message 1 is sent, so the handler reads the
                    // new one. A stream that cannot be decoded still sends 1, with a null bitmap.
                    logoBitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    inputStream.close();
                    Message msg = new Message();
                    msg.what = 1;
                    imageHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    imageHandler.sendMessage(msg);
                    Q1LogUtils.d("load image bitmap fail:" + e.getMessage());
                }

            }


        }.start();
    }

    /**
     * Screen-width variant of buildLoginView. It does not force agreementChecked to true when the
     * agreement is hidden. The click handlers skip the agreement check in that case anyway.
     */
    public static c_2 buildLoginViewWithWidth(Context context) {
        agreementChecked = Q1SpUtils.hasPolicy();
        LoginConfig mQ1SdkConfig = AppManager.getLoginConfig();
        // Screen width in dp minus a 30dp margin: 1080px at density 3 gives 360 - 30 = 330.
        int width = (int) (DensityUtil.getWidth(SdkContext.getInstance().getContext()) / context.getResources().getDisplayMetrics().density) - 30;
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_item, null);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 120 dp instead of 124, and no width is set, so the item stays wrap_content
        // instead of 330 dp.
        itemParams.setMargins(0, dpToPx(context, 120), 0, 0);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(itemParams);

        Drawable bg = context.getResources().getDrawable(R.drawable.drawable_container);

        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.setMargins(dpToPx(context, 13), dpToPx(context, 15), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(logoParams);
        setLogoView(imageView, mQ1SdkConfig);

        Drawable loginBtnBg = context.getResources().getDrawable(R.drawable.drawable_blue_btn);
        Drawable uncheckedIcon = context.getResources().getDrawable(R.mipmap.icon_unselected);
        Drawable checkedIcon = context.getResources().getDrawable(R.mipmap.icon_selected);

        String productName = AppManager.getLoginConfig().getProductName();
        String userAgreementFormat = ResUtils.getString(R.string.q1_bc_user_agreement);
        String userAgreementText = String.format(userAgreementFormat, productName);
        userUrl = mQ1SdkConfig.getUserAgreementUrl();
        String privacyText = ResUtils.getString(R.string.q1_privacy_policy);
        privacyUrl = mQ1SdkConfig.getPrivacyUrl();
        childPrivacyUrl = "";

        if (!mQ1SdkConfig.isShowAgreement()) {
            userUrl = "";
            privacyUrl = "";
            childPrivacyUrl = "";
            userAgreementText = "";
            privacyText = "";
        }

        String childPrivacy = "";
        if (mQ1SdkConfig.isShowAgreement() && mQ1SdkConfig.isShowChildPrivacy()) {
            childPrivacy = ResUtils.getString(R.string.q1_child_policy);
            childPrivacyUrl = mQ1SdkConfig.getChildPrivacyUrl();
        }

        // 授权页样式配置
        c_2.b_2 configBuilder = new c_2.b_2();

        // Uses the computed width and 250 where buildLoginView passes 410 and 260.
        configBuilder.a(true, width, 250, 0, 0, false);
        configBuilder.a(  0.3f);
        configBuilder.a(bg);
        configBuilder.f(Color.parseColor("#ffffff"));

        configBuilder.b("");
        configBuilder.j(-16250872);
        configBuilder.h(10);
        configBuilder.d(context.getResources().getDrawable(R.mipmap.icon_cancal));
        configBuilder.b(!mQ1SdkConfig.isCloseButtonEnabled());
        configBuilder.i(RelativeLayout.LayoutParams.WRAP_CONTENT);
        configBuilder.g(RelativeLayout.LayoutParams.WRAP_CONTENT);

        configBuilder.a(true);


        configBuilder.a("","");
        configBuilder.l(Color.parseColor("#505050"));
        configBuilder.k(13);

        configBuilder.m(24);

        configBuilder.a(ResUtils.getString(R.string.q1_one_keyLogin));
        configBuilder.c(-1);

        configBuilder.c(loginBtnBg);
        configBuilder.b(70);
        configBuilder.d(15);
        // The same computed width goes here, where buildLoginView passes 296.
        configBuilder.e(width);
        configBuilder.a(30);

        configBuilder.b(userAgreementText, userUrl);

        configBuilder.d(privacyText,privacyUrl);
        configBuilder.c(childPrivacy,childPrivacyUrl);
        configBuilder.a(R.color.color_888888, R.color.color_888888);

        configBuilder.e(true);

        configBuilder.n(10);
        configBuilder.e(uncheckedIcon);
        configBuilder.b(checkedIcon);
        configBuilder.g(agreementChecked);
        configBuilder.c(true);

        configBuilder.o(6);
        configBuilder.p(8);
        configBuilder.f(true);
        configBuilder.a(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "");
        configBuilder.b(5, 5);

        configBuilder.d(true);
        configBuilder.o(5);

        configBuilder.c(SdkContext.getInstance().getContext().getString(R.string.q1_user_agreement));

        configBuilder.r(-6710887);
        configBuilder.h(true);
        configBuilder.i(true);


        configBuilder.a(imageView, false, true, null);
        configBuilder.a(view, false, false, null);
        c_2 uiForm = configBuilder.a();
        // Binding is the same as in buildLoginView, so both variants share the same listeners and
        // static state.
        bindLoginButtons(view, mQ1SdkConfig);


        return uiForm;
    }

    /**
     * When isFoldStatus(2) is true, both account and quick taps start one-key login after the
     * agreement and network checks. Otherwise type 1 opens account login and any other type opens
     * quick login, with no checks.
     */
    private static void handleLoginClick(int loginType, LoginController loginController) {
        if (loginController.isFoldStatus(2)) {
            if (!agreementChecked && AppManager.getLoginConfig().isShowAgreement()) {
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                return;
            }
            if (!NetworkHelper.checkNetworkWithTip()) {
                return;
            }
            AppManager.getLoginManager().startOneKeyLogin();
            return;
        }
        if (loginType == 1) {
            loginController.showAccountLogin();
        } else {
            loginController.showQuickLogin();
        }
    }
}
