/*
 * Wraps a Dialog that shows a spinning RotateLoading and an optional message, and ignores touches
 * outside it. Both constructors build the dialog and start the animation at once; showLoading and
 * hideLoading only change its visibility. The Dialog lives in a public static field, so each new
 * instance replaces the one every instance refers to.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

public class LoadingDialog {

    /**
     * Static and shared: showLoading or hideLoading on any instance acts on the dialog built most
     * recently.
     */
    public static Dialog dialog;
    private Context mContext;

    private RotateLoading loadingView;
    private TextView messageText;

    public LoadingDialog(Context context) {
        mContext = context;
        setupDialog();
    }

    public LoadingDialog(Context context, String message) {
        mContext = context;
        setupDialog();
        messageText.setText(message);
        // A null or empty message hides the text view instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        }
    }

    private void setupDialog() {
        dialog = new Dialog(mContext, R.style.DialogTheme);
        // requestFeature has to come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        loadingView = dialog.findViewById(R.id.view_loading);
        messageText = dialog.findViewById(R.id.q1_loading);
        loadingView.start();
    }

    public void showLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
