package com.q1.sdk.callback;

/**
 * Result of one SDK request.
 */
public interface InnerCallback<T> {
    void onSuccess(T data, String msg);

    void onFailure(int code, String msg);
}
