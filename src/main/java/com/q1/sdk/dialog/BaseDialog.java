package com.q1.sdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkContext;

/**
 * A dialog over the game activity: a title row with a back control above the subclass's layout,
 * and an error tip below it. The layout is built when the dialog is first shown, so subclasses
 * may set their fields in their constructors first.
 */
public abstract class BaseDialog extends Dialog {
    private TextView titleView;
    private TextView backView;
    private View titleRow;
    private TextView errorTipView;

    public BaseDialog() {
        super(SdkContext.getInstance().getActivity(), R.style.DialogTheme);
    }

    protected abstract void initViews();

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout frame = new LinearLayout(getContext());
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundColor(Color.WHITE);

        LinearLayout row = new LinearLayout(getContext());
        backView = new TextView(getContext());
        backView.setText("返回");
        backView.setPadding(24, 12, 24, 12);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(0, 12, 0, 12);
        row.addView(backView);
        row.addView(titleView);
        row.setVisibility(View.GONE);
        titleRow = row;

        errorTipView = new TextView(getContext());
        errorTipView.setTextColor(Color.RED);
        errorTipView.setVisibility(View.GONE);

        frame.addView(row);
        frame.addView(LayoutInflater.from(getContext()).inflate(getLayoutResId(), frame, false));
        frame.addView(errorTipView);
        setContentView(frame);
        initViews();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleRow.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setTitleResource(int titleRes) {
        setTitleText(getContext().getString(titleRes));
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A forced dialog can't be closed with the back key or a touch outside.
     */
    public void setForced(boolean forced) {
        setCancelable(!forced);
        setCanceledOnTouchOutside(!forced);
    }

    public void showErrorTip(String tip) {
        errorTipView.setText(tip);
        errorTipView.setVisibility(View.VISIBLE);
    }

    public void closeDialog() {
        dismiss();
    }
}
