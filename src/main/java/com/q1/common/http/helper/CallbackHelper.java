/*
 * Delivers the start, success, failure and finish events of a ResponseCallback on the UI thread.
 * Each dispatch method drops a null callback and otherwise wraps one callback call in a Callable
 * given to Task.call with Task.UI_THREAD_EXECUTOR, so the event runs later on that executor rather
 * than on the caller's thread. The HTTP pipeline calls these from both background and UI
 * continuations.
 */
package com.q1.common.http.helper;

import bolts.Task;

import com.q1.common.http.callback.ResponseCallback;

import java.util.concurrent.Callable;

/**
 * Posts ResponseCallback events through Task.call with Task.UI_THREAD_EXECUTOR, the same pair HttpUtils uses for
 * progress and result delivery.
 */
public class CallbackHelper {

    public static void dispatchFinish(final ResponseCallback callback) {
        // A null callback means the caller wants no events, and every dispatch method here returns
        // silently in that case.
        if (callback == null) {
            return;
        }

        // The returned task is not kept, so an exception thrown by the callback stays inside that
        // task and never reaches the caller.
        Task.call(new Callable<Void>() {

            @Override
            public Void call() {
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static void dispatchStart(final ResponseCallback callback) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {

            @Override
            public Void call() {
                callback.onStart();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static <T> void dispatchFailure(final ResponseCallback callback, final int errorCode, final Throwable throwable) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {

            @Override
            public Void call() {
                callback.onFailure(errorCode, throwable);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static <T> void dispatchSuccess(final ResponseCallback<T> callback, final T data) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {

            @Override
            public Void call() {
                callback.onSuccess(data);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
