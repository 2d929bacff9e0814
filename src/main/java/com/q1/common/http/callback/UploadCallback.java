package com.q1.common.http.callback;

/**
 * A ResponseCallback that also hears the upload progress (0-100).
 */
public abstract class UploadCallback<T> extends ResponseCallback<T> {

    public void onProgressUpload(int progress) {
    }
}
