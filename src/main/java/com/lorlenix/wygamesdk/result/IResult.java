package com.lorlenix.wygamesdk.result;

/**
 * The callback the game passes in; the SDK keeps it as an {@link ICallBack}.
 */
public interface IResult<T> extends ICallBack<T> {
}
