/*
 * Exercises HttpClient against a loopback HttpServer built fresh for every test. It covers plain
 * and redirected GETs, JSON and file POSTs, the HTTP cache after the server stops, bitmap
 * decoding, and DownloadEngineEx pausing, continuing and cancelling. The /file handler sends half
 * of a 40000-byte payload, then blocks on the gate latch, so the test can act on a download at
 * exactly the halfway point. It also records every Range header so resumes can be checked. Waits
 * idle the main looper while polling, so results posted there get delivered.
 */
package com.transsion.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.transsion.core.CoreUtil;
import com.transsion.http.impl.BitmapCallback;
import com.transsion.http.impl.DownloadCallback;
import com.transsion.http.impl.IHttpCallback;
import com.transsion.http.util.IOUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled with i cast to byte, a repeating pattern that lets a resumed file be compared byte
     * for byte.
     */
    private final byte[] data = new byte[40000];
    /**
     * Thread-safe list because handlers write to it from the server's pool threads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test replaces it for each download while handler threads read it.
     */
    private volatile CountDownLatch gate;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        CoreUtil.init(context);
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool, so a /file handler blocked on the gate does not stall other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/text", ex -> answer(ex, 200, "hello".getBytes()));
        server.createContext("/img", ex -> answer(ex, 200, png.toByteArray()));
        // Echoes the method, the Content-Type header and the body, so POST tests can check all
        // three in one string.
        server.createContext("/echo", ex -> answer(ex, 200, (ex.getRequestMethod() + " "
                + ex.getRequestHeaders().getFirst("Content-Type") + " "
                + new String(IOUtil.readFully(ex.getRequestBody()))).getBytes()));
        server.createContext("/redir", ex -> {
            // A relative Location; resolved against /redir it points to /text.
            ex.getResponseHeaders().add("Location", "text");
            answer(ex, 302, new byte[0]);
        });
        server.createContext("/file", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Strips non-digits, so "bytes=20000-" gives 20000 and a missing header gives 0. A
            // full request gets 200 and a resume gets 206, each with the remaining length.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(from == 0 ? 200 : 206, data.length - from);
            OutputStream os = ex.getResponseBody();
            try {
                // A full request sends the first 20000 bytes and flushes them so the client sees
                // them. It then blocks until the gate opens or 10 s pass, and sends the rest from
                // 20000.
                if (from == 0) {
                    os.write(data, 0, data.length / 2);
                    os.flush();
                    gate.await(10, TimeUnit.SECONDS);
                    from = data.length / 2;
                }
                os.write(data, from, data.length - from);
                os.close();
            } catch (Exception e) {
                // the client went away
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        // -1 tells HttpServer there is no body; otherwise the exact length is declared.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Up to 1000 rounds of idling the main looper and sleeping 10 ms, then asserts, so a timeout
     * fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    /** Runs the call; returns the body of a success, or null after a failure. */
    private static String run(RequestCall call) throws InterruptedException {
        // One-slot array so the anonymous callback can store a result. A success stores the body
        // as a String and a failure stores the error, so the null check in run tells the two
        // apart.
        final Object[] result = new Object[1];
        call.execute(new IHttpCallback() {
            @Override
            public void onSuccess(int statusCode, byte[] response) {
                result[0] = new String(response);
            }

            @Override
            public void onFailure(int statusCode, byte[] response, Throwable error) {
                result[0] = error;
            }
        });
        await(() -> result[0] != null);
        return result[0] instanceof String ? (String) result[0] : null;
    }

    @Test
    public void getFollowsRelativeRedirect() throws Exception {
        assertEquals("hello", run(HttpClient.get().url(base + "/text").build()));
        // with the JDK's own following off, HttpConnection follows the redirect
        HttpURLConnection.setFollowRedirects(false);
        try {
            assertEquals("hello", run(HttpClient.get().url(base + "/redir").build()));
        } finally {
            // Restores the JVM-wide default so later tests follow redirects as before.
            HttpURLConnection.setFollowRedirects(true);
        }
    }

    @Test
    public void postsJsonAndFile() throws Exception {
        assertEquals("POST application/json; charset=utf-8 {\"a\":\"b\"}",
                run(HttpClient.postJson().url(base + "/echo").addParam("a", "b").build()));
        assertEquals("POST application/octet-stream data",
                run(HttpClient.postFile().url(base + "/echo").content("data").build()));
    }

    @Test
    public void cachedGetAnsweredWhenServerIsGoneUncachedFails() throws Exception {
        assertEquals("hello", run(HttpClient.get().httpCache(true).url(base + "/text").build()));
        // Once the server is stopped, the cached GET is still answered and the uncached one fails,
        // giving null.
        server.stop(0);
        assertEquals("hello", run(HttpClient.get().httpCache(true).url(base + "/text").build()));
        assertNull(run(HttpClient.get().url(base + "/text").build()));
    }

    @Test
    public void imageDeliversBitmap() throws Exception {
        final Bitmap[] result = new Bitmap[1];
        HttpClient.image(context).url(base + "/img").build().execute(new BitmapCallback() {
            @Override
            public void onSuccess(int statusCode, Bitmap data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int statusCode, Bitmap data, Throwable error) {
            }
        });
        await(() -> result[0] != null);
        // The 3x2 size of the bitmap compressed in setUp.
        assertEquals(3, result[0].getWidth());
        assertEquals(2, result[0].getHeight());
    }

    @Test
    public void downloadPausesContinuesAndCancels() throws Exception {
        // Both downloads share one engine, whose tasks map is checked at the end.
        DownloadEngineEx engine = DownloadEngineEx.getEngine("test", 2);
        final long[] loaded = new long[2];
        final String[] done = new String[2];
        File[] files = {new File(context.getCacheDir(), "p.bin"), new File(context.getCacheDir(), "c.bin")};
        for (int i = 0; i < 2; i++) {
            final int n = i;
            // A new latch per download, so each one stops at its halfway point until released.
            gate = new CountDownLatch(1);
            engine.execute(HttpClient.download(context).url(base + "/file").tag("t" + i)
                    .pathname(files[i].getPath()).build(), new DownloadCallback() {
                @Override
                public void onLoading(long current, long total) {
                    loaded[n] = current;
                }

                @Override
                public void onSuccess(int statusCode, String filePath) {
                    done[n] = filePath;
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    done[n] = "failed";
                }
            });
            // Waits until exactly 20000 bytes have arrived, where the server blocks.
            await(() -> loaded[n] == data.length / 2);
            // t0 is paused and t1 cancelled before the gate opens and lets the server finish or
            // drop the connection. continueLoad is then called on both: t0 must resume with a
            // Range request, and the cancelled t1 must not finish.
            if (n == 0) engine.pauseLoad("t0");
            else engine.cancelLoad("t1");
            gate.countDown();
            engine.continueLoad("t" + i);
        }
        await(() -> done[0] != null);
        assertEquals(files[0].getPath(), done[0]);
        byte[] got = new byte[data.length];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(data.length, in.read(got));
        }
        assertArrayEquals(data, got);
        ranges.sort(null);
        // Sorted, "bytes=20000-" comes before "null": two first requests without a Range header
        // and one resume from 20000, so continuing t1 sent no request.
        assertEquals("[bytes=20000-, null, null]", ranges.toString());
        // Both the finished and the cancelled task have left the engine's tasks map.
        assertFalse(engine.tasks.containsKey("t0") || engine.tasks.containsKey("t1"));
        // Waits and idles again to show that no late callback arrives for t1, whose file keeps
        // only the first half.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(done[1]);
        assertEquals(data.length / 2, files[1].length());
    }
}
