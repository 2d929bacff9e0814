/*
 * Owns a single floating-ball view for the current activity and forwards show, hide, position and
 * icon calls to it. init builds the config (a 50 dp ball with the login config's icon, starting at
 * the bottom left), creates the view and binds the click listener. The other public methods return
 * early while the view is null, so calls before init do nothing. Clicking the ball opens the login
 * controller's float-ball page and dismisses the ball.
 */
package com.q1.sdk.device;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.floatview.FloatBallView;
import com.q1.sdk.floatview.floatball.FloatBallConfig;
import com.q1.sdk.manager.FloatBallApi;
import com.q1.sdk.login.LoginConfig;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.ResUtils;

public class FloatBallManager implements FloatBallApi {
    public static final String TAG = "FloatBallManger";

    /**
     * Set by init and read by getFloatView when it first creates the view.
     */
    private FloatBallConfig ballConfig;
    private FloatBallView floatView;

    public FloatBallManager() {
    }

    /**
     * Lazily creates the view with the SdkContext activity; a later init keeps the first view and
     * does not pick up the new config or activity.
     */
    private FloatBallView getFloatView() {
        if (floatView == null) {
            floatView = new FloatBallView(SdkContext.getInstance().getActivity(), ballConfig);
        }
        return floatView;
    }

    private LoginConfig getSdkConfig() {
        return AppManager.getLoginConfig();
    }

    private LoginController getPlatformActions() {
        return AppManager.getLoginController();
    }

    @Override
    public void hide() {
        Log.d(TAG, "ball hide ");
        if (floatView == null) {
            return;
        }
        if (floatView.floatBall == null) {
            return;
        }
        getFloatView().floatBall.hide();
    }

    @Override
    public void setBallPosition(int position) {
        if (floatView == null) {
            return;
        }
        getFloatView().setPosition(position);
    }

    @Override
    public void init(Activity activity) {

        // 50 dp converted to pixels for this activity's density, for example 150 px at density
        // 3.0.
        int px = DensityUtil.dip2px(activity, 50.0F);
        ballConfig = new FloatBallConfig(px,
                BitmapFactory.decodeResource(ResUtils.getResources(), getSdkConfig().getFloatBallIcon(), null),
                FloatBallConfig.Position.LEFT_BOTTOM);

        getFloatView();
        bindClickListener();
    }

    @Override
    public void show() {
        Log.d(TAG, "showFloatBall ");
        if (floatView == null) {
            return;
        }
        getFloatView().show();

    }

    @Override
    public void destroy() {
        if (floatView == null) {
            return;
        }
        // destroy only dismisses; floatView is kept, so a later show reuses the same view.
        getFloatView().dismiss();
    }

    @Override
    public void bindClickListener() {
        if (floatView == null) {
            return;
        }
        getFloatView().setOnFloatBallClickListener(new FloatBallView.OnFloatBallClickListener() {
            @Override
            public void onClick() {
                // If the red-packet flag is stored, tab index 1 is saved before the page is shown
                // and the ball dismissed.
                if (SpUtils.getBoolean("q1_redpacket_isexist", false)) {
                    SpUtils.putInt("q1_tab_index", 1);
                }
                getPlatformActions().showFloatBallPage();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        if (floatView == null) {
            return;
        }
        getFloatView().dismiss();
    }

    @Override
    public void setIcon(int iconRes) {
        if (floatView == null) {
            return;
        }
        getFloatView().floatBall.setImageResource(iconRes);
    }

}
