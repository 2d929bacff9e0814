package com.q1.common.http.entity;

/**
 * The reply to a download; the body is the path of the saved file.
 */
public class DownloadResponse extends HttpResponse {

    public DownloadResponse(int code, String error, String filePath) {
        super(code, error, filePath);
    }
}
