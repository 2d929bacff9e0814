package com.q1.common.http;

import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Blocking HTTP calls; HttpUtils runs them off the main thread. A reply with any code is returned;
 * only a transport failure throws.
 */
public interface IHttpClient {

    /**
     * method is one of "get", "post" (form), "postJson", "patch" (form), "patchJson".
     */
    HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String method) throws IOException;

    DownloadResponse download(String url, Map<String, Object> headers, String filePath, DownloadListener listener) throws IOException;

    HttpResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener listener) throws IOException;
}
