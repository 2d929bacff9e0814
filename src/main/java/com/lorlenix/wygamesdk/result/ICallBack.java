package com.lorlenix.wygamesdk.result;

/**
 * A result handed back to the game: a value on success, a message on failure.
 */
public interface ICallBack<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
