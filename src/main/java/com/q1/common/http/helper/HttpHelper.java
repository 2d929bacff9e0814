/*
 * Eagerly created singleton holding one OkHttpClientImpl and one ResponseParser for the whole
 * process; the request overloads hand their arguments straight to that client, so they block the
 * caller and pass IOExceptions on.
 */
package com.q1.common.http.helper;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.OkHttpClientImpl;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Holds the one HTTP client and the one response parser that HttpUtils uses.
 */
public class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();

    private final IHttpClient httpClient = new OkHttpClientImpl();
    private final ResponseParser parser = new ResponseParser();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public IHttpClient getHttpClient() {
        return httpClient;
    }

    public ResponseParser getParser() {
        return parser;
    }

    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String method) throws IOException {
        return httpClient.request(url, params, headers, method);
    }

    /**
     * The builder is only unpacked; a null builder throws NullPointerException before any network
     * work.
     */
    public HttpResponse request(HttpRequestBuilder builder, String method) throws IOException {
        return httpClient.request(builder.getUrl(), builder.getParams(), builder.getHeaders(), method);
    }
}
