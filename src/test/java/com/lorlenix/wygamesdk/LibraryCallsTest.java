/*
 * Calls helpers from com.q1.common and com.q1.sdk directly: HTTP requests against an OkHttp
 * MockWebServer, download and upload into a TemporaryFolder, Gson parsing, the CacheManager log
 * file, hashes and OtherUtils' fusion check. The HTTP callbacks append labels to the shared events
 * list. answered() waits for a "finish" label, returns a copy of the list and clears it, so
 * requests are checked one after another. The server is shut down after each test. The
 * CacheManager tests first sleep past the cache's opening timer run, so that only the tenth saved
 * line starts a write.
 */
package com.lorlenix.wygamesdk;

import com.google.gson.reflect.TypeToken;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.state.SdkState;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.log.CacheManager;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.helper.HashUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The library calls that the program itself does not make: HTTP requests, download and upload,
 * JSON, the log cache, hashes and the fusion parameter check.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * Gives each test its own directory, so log and download files never carry over between tests.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    /**
     * Parse target for the {"name":"a"} replies; its name field is what the callbacks and the Gson
     * test read.
     */
    static class Reply {
        String name;
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Records the callback order: start, then success with the parsed name or failure with code
     * and message, then finish.
     */
    private final ResponseCallback<Reply> parsed = new ResponseCallback<Reply>() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(Reply data) {
            events.add("success " + data.name);
        }

        @Override
        public void onFailure(int code, Throwable throwable) {
            events.add("failure " + code + " " + throwable.getMessage());
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    /**
     * String callback for raw bodies and uploads; it records upload progress and the body as
     * received, and failures by code only.
     */
    private final StringResponseCallback raw = new StringResponseCallback() {
        @Override
        public void onProgressUpload(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onSuccess(String data) {
            events.add("success " + data);
        }

        @Override
        public void onFailure(int code, Throwable throwable) {
            events.add("failure " + code);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Copies before clearing, so the next request's labels start from an empty list.
     */
    private List<String> answered() throws Exception {
        Screens.waitFor(() -> events.contains("finish"));
        List<String> seen = new ArrayList<>(events);
        events.clear();
        return seen;
    }

    /**
     * Expects the callback order for a {"name":"a"} reply, then takes the request within 1 s and
     * checks its method and exact body; the request is returned for path and header checks.
     */
    private RecordedRequest sent(String method, String body) throws Exception {
        assertEquals(Arrays.asList("start", "success a", "finish"), answered());
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals(method, request.getMethod());
        assertEquals(body, request.getBody().readUtf8());
        return request;
    }

    @Test
    public void eachMethodSendsItsParamsAndHandsOnTheParsedAnswer() throws Exception {
        // One queued reply per call below, six in all; MockWebServer hands them out in order.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("{\"name\":\"a\"}"));
        }
        // One parameter, so the form body is exactly id=7 and the JSON body {"id":7}, with the
        // Integer unquoted.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", 7);
        Map<String, Object> headers = Collections.singletonMap("sign", "s");

        HttpUtils.get(url("/get"), params, headers, parsed);
        RecordedRequest get = sent("GET", "");
        // GET puts the params in the query string and sends an empty body.
        assertEquals("/get?id=7", get.getPath());
        assertEquals("s", get.getHeader("sign"));
        HttpUtils.post(url("/post"), params, parsed);
        sent("POST", "id=7");
        HttpUtils.postJson(url("/postJson"), params, parsed);
        sent("POST", "{\"id\":7}");
        HttpUtils.patch(url("/patch"), params, parsed);
        sent("PATCH", "id=7");
        HttpUtils.patchJson(url("/patchJson"), params, parsed);
        sent("PATCH", "{\"id\":7}");
        // The builder form must carry the same params and headers as the four-argument get.
        HttpUtils.get(new HttpRequestBuilder(url("/built"), params, headers), parsed);
        assertEquals("s", sent("GET", "").getHeader("sign"));
    }

    @Test
    public void aRefusalIsFailedOnceWithItsCodeAndAnUnreadableOrLostAnswerWithMinusOne() throws Exception {
        // A 404 for /a, then non-JSON bodies for the parsed call to /b and the raw call to /c.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setBody("<html>"));
        HttpUtils.get(url("/a"), null, parsed);
        // The refusal reaches onFailure once, with its status code and the body "gone" as the
        // message, then finish.
        assertEquals(Arrays.asList("start", "failure 404 gone", "finish"), answered());
        HttpUtils.get(url("/b"), null, parsed);
        List<String> unreadable = answered();
        // A body that can't be parsed into Reply fails with code -1.
        assertTrue(unreadable.toString(), unreadable.get(1).startsWith("failure -1"));
        // A string callback takes the same answer as it came.
        HttpUtils.post(url("/c"), null, raw);
        assertEquals(Arrays.asList("success <html>", "finish"), answered());

        // The URL is taken before shutdown, so the call goes to a closed port; size 3 proves a
        // single failure between start and finish.
        String lost = url("/d");
        server.shutdown();
        HttpUtils.get(lost, null, parsed);
        List<String> unanswered = answered();
        assertTrue(unanswered.toString(), unanswered.get(1).startsWith("failure -1") && unanswered.size() == 3);
    }

    @Test
    public void aDownloadReportsProgressAndAFailureReachesOnFailure() throws Exception {
        byte[] content = new byte[64 * 1024];
        Arrays.fill(content, (byte) 'x');
        // 64 KiB sent in 16 KiB chunks 10 ms apart, so the download spans several reads and must
        // report more than one progress value.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(content)).throttleBody(16 * 1024, 10, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setResponseCode(404));
        final List<Integer> progress = new ArrayList<>();
        // DownloadCallback has no finish method, so success adds "finish" and failure adds both
        // labels, to fit answered().
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onProgressUpdate(int percent) {
                progress.add(percent);
            }

            @Override
            public void onSuccess() {
                events.add("finish");
            }

            @Override
            public void onFailure(Exception e) {
                events.add("failure");
                events.add("finish");
            }
        };
        // The d subdirectory does not exist yet; the download is expected to create it, since the
        // bytes are read back from that path.
        File file = new File(folder.getRoot(), "d/file.bin");
        HttpUtils.download(url("/file"), file.getPath(), callback);
        assertEquals(Collections.singletonList("finish"), answered());
        // Progress can still arrive after success, so 100 is waited for on its own.
        Screens.waitFor(() -> progress.contains(100));
        assertTrue(progress.size() > 1);
        assertTrue(Arrays.equals(content, Files.readAllBytes(file.toPath())));

        HttpUtils.download(url("/missing"), new File(folder.getRoot(), "m.bin").getPath(), callback);
        assertEquals(Arrays.asList("failure", "finish"), answered());
    }

    @Test
    public void anUploadSendsTheFileWithItsParamsAndReportsProgress() throws Exception {
        // A missing file fails and leaves the connection fit for the next request.
        HttpUtils.upload(url("/upload"), new File(folder.getRoot(), "none.txt").getPath(), null, raw);
        assertEquals(Arrays.asList("failure -1", "finish"), answered());
        server.enqueue(new MockResponse().setBody("stored"));
        File file = folder.newFile("log.txt");
        Files.write(file.toPath(), "line".getBytes(StandardCharsets.UTF_8));
        HttpUtils.upload(url("/upload"), file.getPath(), Collections.<String, Object>singletonMap("uid", "u1"), raw);
        // A four-byte file reports progress once, at 100; the multipart body must hold the uid
        // value, the file name and the file's text.
        assertEquals(Arrays.asList("progress 100", "success stored", "finish"), answered());
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("u1") && body.contains("filename=\"log.txt\"") && body.contains("line"));
    }

    @Test
    public void gsonReadsParameterizedTypes() {
        // The anonymous TypeToken subclass keeps List<Reply>, so elements come back as Reply
        // rather than maps.
        List<Reply> replies = GsonUtils.toBean("[{\"name\":\"a\"}]", new TypeToken<List<Reply>>() {
        }.getType());
        assertEquals("a", replies.get(0).name);
        assertEquals("{\"name\":\"a\"}", GsonUtils.toJson(replies.get(0)));
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    /** A cache's timer runs once as it starts; past that, only the tenth line starts a write. */
    private static void awaitFirstTimerRun() throws InterruptedException {
        // A fixed 200 ms wait; nothing signals the end of that first run.
        Thread.sleep(200);
    }

    @Test
    public void theLogCacheWritesEveryTenthLineAndIsRestoredByTheNextCache() throws Exception {
        // The log subdirectory does not exist yet, so the first write must create it.
        final File log = new File(folder.getRoot(), "log/cache.txt");
        CacheManager cache = new CacheManager(100, log.getPath());
        awaitFirstTimerRun();
        for (int i = 0; i < 10; i++) {
            cache.save("l" + i);
        }
        // Ten saves under the limit of 100: the tenth starts a write of all ten lines.
        Screens.waitFor(() -> lines(log).size() == 10);

        // A second cache on the same file saves one line and writes; 11 lines with l0 first show
        // it kept the earlier lines rather than overwriting them.
        CacheManager next = new CacheManager(100, log.getPath());
        next.save("l10");
        next.write2File();
        Screens.waitFor(() -> lines(log).size() == 11);
        assertEquals("l0", lines(log).get(0));
    }

    @Test
    public void aLineSavedWhileTheCacheIsWrittenWaitsForTheWrite() throws Exception {
        final File log = new File(folder.getRoot(), "busy.txt");
        CacheManager cache = new CacheManager(100, log.getPath());
        awaitFirstTimerRun();
        // Ten lines of 300,000 chars, about 3 MB, so the write lasts long enough for a save to
        // arrive while it runs.
        char[] big = new char[300000];
        Arrays.fill(big, 'x');
        for (int i = 0; i < 10; i++) {
            cache.save(i + new String(big));
        }
        // The tenth line started a write; once it is under way, one more line comes in.
        long end = System.currentTimeMillis() + 10000;
        // Spins for up to 10 s until the file has bytes, that is, until the write has started.
        while (log.length() == 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Right after save returns the file already holds all ten lines and no "late" line, so
        // this save waited for the running write to finish without adding to it.
        cache.save("late");
        assertEquals(10, lines(log).size());
        assertTrue(lines(log).get(9).startsWith("9x"));
    }

    @Test
    public void theLogCacheStartsOverPastItsLimit() throws Exception {
        final File log = new File(folder.getRoot(), "limited.txt");
        // With a limit of 3 the buffer keeps starting over while ten lines are saved, so the write
        // the tenth line starts holds only l10.
        CacheManager cache = new CacheManager(3, log.getPath());
        awaitFirstTimerRun();
        for (int i = 1; i <= 10; i++) {
            cache.save("l" + i);
        }
        Screens.waitFor(() -> !lines(log).isEmpty());
        assertEquals(Collections.singletonList("l10"), lines(log));
    }

    @Test
    public void hashesAreLowerCaseHex() {
        // Lower-case hex of the known digests of "abc", and an HMAC-SHA256 taking the message
        // first and the key second.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.sha256("abc"));
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                HashUtils.hmacSha256("what do ya want for nothing?", "Jefe"));
        // -1 is 0xff and 10 is 0x0a: two digits per byte, with the leading zero kept.
        assertEquals("ff0a", HashUtils.bytesToHex(new byte[]{-1, 10}));
        // Null input gives an empty string rather than an exception.
        assertEquals("", HashUtils.md5(null));
        assertEquals("", HashUtils.hmacSha256("text", null));
    }

    @Test
    public void theFusionCheckNeedsEachTypesValuesFilledIn() {
        OtherUtils check = OtherUtils.getInstance();
        // Types 1 to 6 pass with the SdkState values in place and 7 fails; with deviceMarket "0"
        // and an empty deviceManufacturer, types 1 and 2 fail.
        for (String type : new String[]{"1", "2", "3", "4", "5", "6"}) {
            assertTrue(type, check.checkFusionParameter(type));
        }
        assertFalse(check.checkFusionParameter("7"));
        SdkState.deviceMarket = "0";
        SdkState.deviceManufacturer = "";
        assertFalse(check.checkFusionParameter("1"));
        assertFalse(check.checkFusionParameter("2"));
    }
}
