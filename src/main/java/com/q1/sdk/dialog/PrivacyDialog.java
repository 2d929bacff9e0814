/*
 * A forced dialog with agree and refuse buttons. Either button saves the choice, passes it to the
 * ad attribution layer as 1 or 0, closes the dialog and then tells the game.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.SdkContext;

/**
 * Asks for the privacy agreement at the first start; the choice is saved and told to the game.
 */
public class PrivacyDialog extends BaseDialog {

    @Override
    protected void initViews() {
        // Forced so the back key or a touch outside can't dismiss it without a choice.
        setForced(true);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(true);
            }
        });
        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(false);
            }
        });
    }

    private void choose(boolean agree) {
        SdkContext.getInstance().setPrivacyAgreed(agree);
        Advertiser.getInstance().setPrivacyStatus(agree ? 1 : 0);
        closeDialog();
        // The game is told last, after the choice is stored, so SdkContext already reflects it
        // when the callback runs.
        CallbackManager.getInstance().onAgreePrivacy(agree);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.q1_dialog_privacy;
    }
}
