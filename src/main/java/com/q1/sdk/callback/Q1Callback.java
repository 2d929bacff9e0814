/*
 * Lists the results the SDK delivers to the game. CallbackManager calls it for the privacy choice,
 * login, real-name check and payment, and DefaultCallback implements every method with a single
 * log line.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * What the SDK tells the game.
 */
public interface Q1Callback {
    void onAuthCallback(AuthResult authResult);

    void onAgreePriCallback(boolean agree);

    void onPaymentCallback(PaymentResult paymentResult);

    void onLoginCallback(LoginResult loginResult);

    void onBindingCallback(BindingResult bindingResult);

    void onUpdateTokenCallback(String newToken, int beforeCode);

    void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity resultEntity);
}
