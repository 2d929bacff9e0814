package com.q1.common.http.entity;

/**
 * One HTTP reply: its code, the body text, and an error text when the client gives one.
 */
public class HttpResponse {

    private final int code;
    private final String error;
    private final String body;

    public HttpResponse(int code, String error, String body) {
        this.code = code;
        this.error = error;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "code=" + code + ", error=" + error + ", body=" + body;
    }
}
