/*
 * Implements every Q1Callback method by writing one debug line through Q1LogUtils and doing
 * nothing else. CallbackManager uses it until the game registers its own callback, so results
 * still show up in the log when none is set.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * Logs every result; the game overrides the ones it acts on.
 */
public class DefaultCallback implements Q1Callback {
    @Override
    public void onAuthCallback(AuthResult authResult) {
        // Only the result code is logged; the message and age held in AuthResult are not written,
        // and a null authResult would throw here.
        Q1LogUtils.d("onAuthCallback " + authResult.getResult());
    }

    @Override
    public void onAgreePriCallback(boolean agree) {
        Q1LogUtils.d("onAgreePriCallback " + agree);
    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {
        Q1LogUtils.d("onPaymentCallback " + paymentResult.getResult());
    }

    @Override
    public void onLoginCallback(LoginResult loginResult) {
        Q1LogUtils.d("onLoginCallback " + loginResult.getResult());
    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {
        // Nothing from the BindingResult is logged, only the method name.
        Q1LogUtils.d("onBindingCallback");
    }

    @Override
    public void onUpdateTokenCallback(String newToken, int beforeCode) {
        // Only the earlier code is logged, not the new token string.
        Q1LogUtils.d("onUpdateTokenCallback " + beforeCode);
    }

    @Override
    public void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity resultEntity) {
        Q1LogUtils.d("onUpLoadImageResult " + code + " " + msg);
    }
}
