package com.q1.common.http.callback;

/**
 * Receives the outcome of one request on the main thread. It is a class, so the parser can read T
 * from the subclass's generic superclass.
 */
public abstract class ResponseCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    /**
     * code is the HTTP code of a non-200 reply, or -1 for any other failure.
     */
    public abstract void onFailure(int code, Throwable throwable);

    public void onFinish() {
    }
}
