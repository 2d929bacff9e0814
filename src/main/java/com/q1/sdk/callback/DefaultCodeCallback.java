package com.q1.sdk.callback;

import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.helper.CountDownButtonTimer;

/**
 * Result of an SMS code request: on success the button counts down before it may ask again.
 */
public class DefaultCodeCallback implements InnerCallback<String> {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private final Button codeButton;
    private final TextView tipText;

    public DefaultCodeCallback(int type, Button codeButton, TextView tipText, TextView loginText) {
        this.codeButton = codeButton;
        this.tipText = tipText;
    }

    @Override
    public void onSuccess(String data, String msg) {
        tipText.setText(msg);
        new CountDownButtonTimer(codeButton, codeButton.getText().toString(), COUNT_DOWN_MILLIS, 1000).start();
    }

    @Override
    public void onFailure(int code, String msg) {
        tipText.setText(msg);
    }
}
