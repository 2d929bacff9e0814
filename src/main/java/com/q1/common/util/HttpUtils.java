/*
 * Runs asynchronous HTTP calls through the shared HttpHelper client and reports each outcome to
 * the caller's callback on the UI thread. The request path is a Bolts chain. First onStart is
 * posted, then the network call runs on the background executor. Next the body is returned as is
 * for a StringResponseCallback or parsed by HttpHelper's parser otherwise, and a last continuation
 * on the UI executor dispatches success or failure and then finish. Upload follows the same chain
 * without the start event, while download reports progress, success and failure straight to its
 * DownloadCallback. Any status other than 200 counts as a failure.
 */
package com.q1.common.util;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.CallbackHelper;
import com.q1.common.http.helper.HttpHelper;

import java.util.Map;
import java.util.concurrent.Callable;

public class HttpUtils {

    /**
     * Overloads without headers pass null for them. Each public verb method only selects the
     * method string handed on to HttpHelper.request.
     */
    public static <T> void get(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        get(url, params, null, callback);
    }

    public static <T> void get(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("get", url, params, headers, callback);
    }

    /**
     * Takes a prebuilt HttpRequestBuilder instead of separate url, params and headers, and goes
     * through the same start, fetch, parse and deliver chain.
     */
    public static <T> void get(HttpRequestBuilder data, ResponseCallback<T> callback) {
        request("get", data, callback);
    }

    public static <T> void post(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        post(url, params, null, callback);
    }

    public static <T> void post(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("post", url, params, headers, callback);
    }

    public static <T> void postJson(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        postJson(url, params, null, callback);
    }

    public static <T> void postJson(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("postJson", url, params, headers, callback);
    }

    public static <T> void patch(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        patch(url, params, null, callback);
    }

    public static <T> void patch(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("patch", url, params, headers, callback);
    }

    public static <T> void patchJson(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        patchJson(url, params, null, callback);
    }

    public static <T> void patchJson(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("patchJson", url, params, headers, callback);
    }

    public static void download(String url, String filePath, DownloadCallback callback) {
        download(url, null, filePath, callback);
    }

    /**
     * Progress updates are posted one by one through Task.call with Task.UI_THREAD_EXECUTOR. The transfer itself runs in
     * the callable given to Task.call with Task.BACKGROUND_EXECUTOR.
     */
    public static void download(final String url, final Map<String, Object> headers, final String filePath, final DownloadCallback callback) {
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        // The callback is used without a null check, so download needs a non-null
        // DownloadCallback. Each progress value becomes its own UI task.
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgressUpdate(final int progress) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        callback.onProgressUpdate(progress);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };
        Callable<DownloadResponse> callable = new Callable<DownloadResponse>() {
            @Override
            public DownloadResponse call() throws Exception {
                DownloadResponse response = httpClient.download(url, headers, filePath, listener);
                CommLogUtils.logHttpResp(response);
                // A non-200 status faults the task, using the client's error text as the message,
                // and the continuation passes that fault to onFailure.
                if (response.getCode() != 200) {
                    throw new Exception(response.getError());
                }
                return response;
            }
        };

        // Unlike the request path, download sends no start or finish event, and it reports
        // failures without a status code.
        Task.call(callable, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<DownloadResponse, Void>() {
            @Override
            public Void then(Task<DownloadResponse> task) throws Exception {
                if (task.isFaulted()) {
                    callback.onFailure(task.getError());
                } else {
                    callback.onSuccess();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static <T> void upload(String url, String filePath, Map<String, Object> params, UploadCallback<T> callback) {
        upload(url, filePath, null, params, callback);
    }

    /**
     * No onStart is dispatched for uploads. Otherwise the chain matches request, including the
     * finish event sent after either outcome.
     */
    public static <T> void upload(final String url, final String filePath, final Map<String, Object> headers, final Map<String, Object> params, final UploadCallback<T> callback) {
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        final UploadListener listener = new UploadListener() {
            @Override
            public void onProgressUpload(final int progress) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        callback.onProgressUpload(progress);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpResponse response = httpClient.upload(url, filePath, params, headers, listener);
                CommLogUtils.logHttpResp(response);
                // Non-200 handling matches request: a client error becomes the fault, and a plain
                // HTTP error is reported here with its status and then stopped with an
                // empty-message exception.
                if (response.getCode() != 200) {
                    if (response.getError() != null) {
                        throw new Exception(response.getError());
                    } else {
                        CallbackHelper.dispatchFailure(callback, response.getCode(), new Exception(response.getBody()));
                        throw new Exception("");
                    }
                }
                return response.getBody();
            }
        };

        // onSuccess skips parsing when the upload task faulted and passes the fault on to the
        // final continueWith.
        Task.call(callable, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            @Override
            public T then(Task<String> ct) throws Exception {
                final String body = ct.getResult();

                if (callback instanceof StringResponseCallback) {
                    return (T) body;
                } else {
                    return HttpHelper.getInstance().getParser().parse(body, callback);
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> ct) throws Exception {
                if (ct.isFaulted()) {
                    Exception error = ct.getError();
                    error.printStackTrace();
                    // An empty message means onFailure was already sent with the HTTP status from
                    // the background step.
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        CallbackHelper.dispatchFailure(callback, -1, error);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, ct.getResult());
                }
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static <T> void request(String method, String url, Map<String, Object> params, ResponseCallback<T> callback) {
        request(method, url, params, null, callback);
    }

    /**
     * onStart is queued first through Task.UI_THREAD_EXECUTOR, and the network call is chained after it through
     * Task.BACKGROUND_EXECUTOR, so the start notice is scheduled before the request runs.
     */
    private static <T> void request(final String method, final String url, final Map<String, Object> params, final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        // dispatchStart itself posts onStart as a further UI task, so this task only queues the
        // event. The network step may begin before onStart has actually run.
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CallbackHelper.dispatchStart(callback);
                return null;
            }
        };

        // continueWith is used rather than onSuccess, so the request is sent even if the start
        // task faulted.
        Task.call(callable, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, String>() {
            @Override
            public String then(Task<Void> ct) throws Exception {
                // This runs on the background executor, and an exception thrown here faults the
                // task so that parsing is skipped.
                HttpResponse response = HttpHelper.getInstance().request(url, params, headers, method);
                CommLogUtils.logHttpResp(response);
                // There are two failure routes. If the client set an error, its text becomes the
                // fault message and the last step reports it with code -1. Otherwise the status
                // and body go to onFailure right here, and the empty-message exception that
                // follows only stops the chain, because the last step ignores faults whose message
                // is empty. For example, a 404 with no client error reaches onFailure once, with
                // code 404.
                if (response.getCode() != 200) {
                    if (response.getError() != null) {
                        throw new Exception(response.getError());
                    } else {
                        CallbackHelper.dispatchFailure(callback, response.getCode(), new Exception(response.getBody()));
                        throw new Exception("");
                    }
                }
                return response.getBody();
            }

        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            // Parsing also runs on the background executor. onSuccess passes an earlier fault
            // straight through without calling this.
            @Override
            public T then(Task<String> ct) throws Exception {
                final String body = ct.getResult();

                // For a StringResponseCallback the body is handed over unparsed, with an unchecked
                // cast to T.
                if (callback instanceof StringResponseCallback) {
                    return (T) body;
                } else {
                    // A parse exception faults the task and is reported like a network error, with
                    // code -1, when its message is non-empty.
                    return HttpHelper.getInstance().getParser().parse(body, callback);
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> ct) throws Exception {
                // This runs on the UI executor, but delivery still goes through CallbackHelper,
                // which queues each event as a further UI task.
                if (ct.isFaulted()) {
                    Exception error = ct.getError();
                    error.printStackTrace();
                    // Only faults with a non-empty message are reported here, with code -1. The
                    // empty-message marker thrown after a direct HTTP-status report is skipped, so
                    // onFailure fires once.
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        CallbackHelper.dispatchFailure(callback, -1, error);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, ct.getResult());
                }
                // Finish is queued after either outcome, including when the failure was already
                // sent from the background step.
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * This is the builder-based twin of the chain above; only the HttpHelper call differs. Changes
     * to failure or delivery rules have to be repeated in each copy of the chain, including
     * upload.
     */
    private static <T> void request(final String method, final HttpRequestBuilder httpRequestBuilder, final ResponseCallback<T> callback) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CallbackHelper.dispatchStart(callback);
                return null;
            }
        };
        Task.call(callable, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, String>() {
            @Override
            public String then(Task<Void> task) throws Exception {
                HttpResponse response = HttpHelper.getInstance().request(httpRequestBuilder, method);
                CommLogUtils.logHttpResp(response);
                if (response.getCode() != 200) {
                    if (response.getError() != null) {
                        throw new Exception(response.getError());
                    } else {
                        CallbackHelper.dispatchFailure(callback, response.getCode(), new Exception(response.getBody()));
                        throw new Exception("");
                    }
                }
                return response.getBody();
            }

        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            @Override
            public T then(Task<String> ct) throws Exception {
                final String body = ct.getResult();

                if (callback instanceof StringResponseCallback) {
                    return (T) body;
                } else {
                    return HttpHelper.getInstance().getParser().parse(body, callback);
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> ct) throws Exception {
                if (ct.isFaulted()) {
                    Exception error = ct.getError();
                    error.printStackTrace();
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        CallbackHelper.dispatchFailure(callback, -1, error);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, ct.getResult());
                }
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
