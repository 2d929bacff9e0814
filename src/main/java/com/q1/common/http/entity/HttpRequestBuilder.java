package com.q1.common.http.entity;

import java.util.Map;

/**
 * The url, params and headers of one request, for the HttpUtils overloads that take them as one.
 */
public class HttpRequestBuilder {

    private final String url;
    private final Map<String, Object> params;
    private final Map<String, Object> headers;

    public HttpRequestBuilder(String url, Map<String, Object> params, Map<String, Object> headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
