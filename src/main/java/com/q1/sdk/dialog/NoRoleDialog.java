/*
 * Shows a no-role notice that closes itself after five seconds, or sooner when the close text is
 * tapped. Either way it then notifies the LoginController through onNoRoleClosed. initViews starts
 * a CloseCountDown whose ticks write the remaining seconds into the close text. Both exits go
 * through onCloseClick, which cancels the timer before closing. In portrait the window is centred;
 * otherwise it is a third of the screen wide and aligned left.
 */
package com.q1.sdk.dialog;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.login.LoginController;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.ResUtils;

public class NoRoleDialog extends BaseDialog {

    private LoginController controller;

    private TextView closeView;

    private CountDownTimer closeCountDown;

    @Override
    protected void initViews() {
        setTitleText("");
        setBackVisible(false);
        setForced(false);
        controller = AppManager.getLoginController();

        closeView = findViewById(R.id.tv_close);
        // Counts down 5 seconds in 1-second ticks. When it finishes, it runs the same close path
        // as tapping the close text: the dialog closes and the controller is notified once.
        closeCountDown = new CloseCountDown(5 * 1000, 1000).start();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        Window win = this.getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        // One third of the device screen width; for example, a 1920-pixel-wide screen gives 640,
        // which is applied only outside portrait.
        int width = AppManager.getDeviceInfo().getScreenWidth() / 3;

        // Orientation is read from the SDK's current activity rather than from this dialog.
        int orientation = SdkContext.getInstance().getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            p.gravity = Gravity.CENTER;
        } else {
            p.width = width;
            p.gravity = Gravity.LEFT;
        }

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        win.setAttributes(p);
    }

    /**
     * Cancelling the timer first keeps a later onFinish from closing and notifying the controller
     * a second time after a tap.
     */
    private void onCloseClick() {
        closeCountDown.cancel();
        closeDialog();
        controller.onNoRoleClosed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_no_role;
    }

    private class CloseCountDown extends CountDownTimer {

        public CloseCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (closeView != null) {
                // On finish the text goes back to the plain close label, without a count.
                closeView.setText(ResUtils.getString(R.string.q1_close));
            }
            onCloseClick();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeView != null) {
                // Integer division floors the seconds; for example, 3,980 ms left shows the close
                // label followed by 3s.
                closeView.setText(ResUtils.getString(R.string.q1_close) + millisUntilFinished / 1000 + "s");
            }
        }
    }
}
