package com.q1.common.http.callback;

/**
 * Called on the main thread; progress runs from 0 to 100.
 */
public interface DownloadCallback {

    void onProgressUpdate(int progress);

    void onSuccess();

    void onFailure(Exception e);
}
