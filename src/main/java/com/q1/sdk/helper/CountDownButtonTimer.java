/*
 * Shows a countdown on a button: each tick disables it and shows the whole seconds left, and when
 * the timer ends it is enabled again with the finish text. A null button turns both callbacks into
 * no-ops.
 */
package com.q1.sdk.helper;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButtonTimer extends CountDownTimer {

    private String finishText;
    private Button button;

    public CountDownButtonTimer(Button button, String finishText,
                                long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.finishText = finishText;
        this.button = button;
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setText(finishText);
            button.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setClickable(false);
            // Integer division truncates, so 5999 ms shows "5S" and 999 ms shows "0S".
            button.setText((millisUntilFinished / 1000) + "S");
        }
    }

}
