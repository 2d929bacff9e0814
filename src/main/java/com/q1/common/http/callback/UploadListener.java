/*
 * Hears each changed whole percent written by an upload's file part.
 */
package com.q1.common.http.callback;

public interface UploadListener {

    void onProgressUpload(int progress);
}
