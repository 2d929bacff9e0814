package com.lorlenix.wygamesdk.result;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.dialog.LoadingDialog;

import java.io.IOException;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Receives one game server answer. With a dialog tip, a loading dialog shows on the game activity
 * from construction until the answer or the error arrives. onNext reads the body once; subclasses
 * call super.onNext first and then {@link #getBody(Class)}.
 */
public abstract class WyObserver<T> implements Observer<T> {
    private static final Gson GSON = new Gson();
    private LoadingDialog loadingDialog;
    private String bodyText;

    public WyObserver() {
    }

    public WyObserver(String dialogTip) {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity, dialogTip);
            loadingDialog.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        hideLoading();
        if (t instanceof ResponseBody) {
            try {
                bodyText = ((ResponseBody) t).string();
            } catch (IOException e) {
                LogUtils.logError("read body failed: " + e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        LogUtils.logError("request failed: " + e);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    /**
     * The body parsed as JSON into the given type; null when there was no body.
     */
    protected <B> B getBody(Class<B> type) {
        return GSON.fromJson(bodyText, type);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
            loadingDialog = null;
        }
    }
}
