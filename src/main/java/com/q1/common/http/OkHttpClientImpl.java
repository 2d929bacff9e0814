/*
 * Runs blocking HTTP calls on one OkHttpClient that every call on this instance shares. request
 * picks the URL and body by the method string and hands the built request to execute, which reads
 * the whole reply into a string and closes it; upload builds a multipart form and also ends in
 * execute, while download streams the reply into a file itself. addHeaders feeds all three paths,
 * and a reply with any status code comes back as an object, with only transport errors thrown.
 */
package com.q1.common.http;

import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.util.GsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * IHttpClient on OkHttp 3. Param and header values are sent as String.valueOf(value); null values
 * are left out.
 */
public class OkHttpClientImpl implements IHttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    /**
     * Most bytes moved per read in the download and upload loops, so progress is recomputed after
     * every read of up to 8192 bytes.
     */
    private static final int CHUNK = 8192;

    /**
     * Built once per instance, so its calls share one connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String method) throws IOException {
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        if ("get".equals(method)) {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL; any query already
            // in url is kept and the params are appended after it, percent-encoded.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder.url(urlBuilder.build()).get();
        } else if ("post".equals(method)) {
            builder.url(url).post(formBody(params));
        } else if ("postJson".equals(method)) {
            builder.url(url).post(jsonBody(params));
        } else if ("patch".equals(method)) {
            builder.url(url).patch(formBody(params));
        } else if ("patchJson".equals(method)) {
            builder.url(url).patch(jsonBody(params));
        } else {
            // Method names are matched case-sensitively, so "GET" or "Post" land here.
            throw new IllegalArgumentException("Unknown method: " + method);
        }
        return execute(builder.build());
    }

    @Override
    public DownloadResponse download(String url, Map<String, Object> headers, String filePath, DownloadListener listener) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        // The response is closed by the outer finally on every path, including the early non-200
        // return.
        Response response = client.newCall(builder.build()).execute();
        try {
            // Only exactly 200 counts as success, so a 206 also comes back with an error text such
            // as "HTTP 206 Partial Content"; no folder or file is touched then.
            if (response.code() != 200) {
                return new DownloadResponse(response.code(), "HTTP " + response.code() + " " + response.message(), filePath);
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, which turns progress reporting
            // off below.
            long total = body.contentLength();
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            BufferedSource source = body.source();
            // Okio.sink writes the file from the start, replacing any earlier content, and throws
            // if the folder could not be made.
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                long done = 0;
                int lastProgress = -1;
                long read;
                // Each read moves up to CHUNK bytes into the sink's buffer, and
                // emitCompleteSegments writes the full segments out so the buffer stays small.
                while ((read = source.read(sink.buffer(), CHUNK)) != -1) {
                    sink.emitCompleteSegments();
                    done += read;
                    if (total > 0 && listener != null) {
                        // Integer percent, truncated: with total 20000, reads of 8192, 8192 and
                        // 3616 bytes give 40, 81 and 100, and the listener is called only when the
                        // number changes, so a file taken in one read reports just 100.
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgressUpdate(progress);
                        }
                    }
                }
                // Writes the last partial segment still held in the buffer.
                sink.flush();
            } finally {
                sink.close();
            }
            return new DownloadResponse(200, null, filePath);
        } finally {
            response.close();
        }
    }

    @Override
    public HttpResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener listener) throws IOException {
        File file = new File(filePath);
        if (!file.isFile()) {
            // Checked before sending: a body that fails half-written spoils the pooled connection.
            throw new FileNotFoundException(filePath);
        }
        // FORM sets the multipart/form-data type; params are added before the file part.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The file goes under the form field name "file" with its own file name, through FileBody
        // for progress.
        body.addFormDataPart("file", file.getName(), new FileBody(file, listener));
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        addHeaders(builder, headers);
        return execute(builder.build());
    }

    private HttpResponse execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        try {
            ResponseBody body = response.body();
            // The body is read fully into memory before the response is closed; the error text is
            // null on this path.
            return new HttpResponse(response.code(), null, body == null ? null : body.string());
        } finally {
            response.close();
        }
    }

    private static void addHeaders(Request.Builder builder, Map<String, Object> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static RequestBody formBody(Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return form.build();
    }

    private static RequestBody jsonBody(Map<String, Object> params) {
        // The map goes to GsonUtils.toJson as it is, not through String.valueOf; a null map is
        // replaced by an empty one.
        return RequestBody.create(JSON, GsonUtils.toJson(params == null ? new HashMap<String, Object>() : params));
    }

    /**
     * The file part of an upload; it tells the listener each whole percent it has written.
     */
    private static class FileBody extends RequestBody {

        private final File file;
        private final UploadListener listener;

        FileBody(File file, UploadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            // A known length lets the multipart body, and so the request, carry a Content-Length.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long done = 0;
                int lastProgress = -1;
                long read;
                while ((read = source.read(buffer, CHUNK)) != -1) {
                    // write moves exactly read bytes from buffer into the sink, leaving buffer
                    // empty for the next read.
                    sink.write(buffer, read);
                    done += read;
                    if (total > 0 && listener != null) {
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // Same truncated, change-only percent as in download, reported on the
                            // thread that writes the request body.
                            listener.onProgressUpload(progress);
                        }
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
