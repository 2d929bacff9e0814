/*
 * Shows a fixed permission message in a dialog on the SDK's current activity, anchored to the top,
 * full width and without dimming. Back and outside touches cannot dismiss it, so callers close it
 * with dismissIfShowing. show makes the window not focusable and immersive before showing it, and
 * swallows any exception thrown while showing.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.utils.StatusBarUtil;

/**
 * 询问和说明权限的弹窗
 */
public class PermissionDialog extends Dialog {

    private String message;
    private TextView contentView;

    public PermissionDialog(String message) {
        super(SdkContext.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        setContentView(R.layout.dialog_permission);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);

        // The second attribute update adds full width and zero dim, while the top gravity set
        // above stays in place.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.message = message;

        updateContent();
    }

    protected void updateContent() {
        contentView = findViewById(R.id.tv_content);
        contentView.setText(message);
    }

    /**
     * Guards against showing twice.
     */
    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Guards against dismissing when not shown.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            if (getWindow() == null) {
                return;
            }
            // FLAG_NOT_FOCUSABLE is set before super.show, so the window does not take input focus
            // from the activity underneath while the immersive decor is applied.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
            super.show();
        } catch (Exception e) {

        }
    }

}
