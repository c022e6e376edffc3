package com.transsion.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.transsion.http.RequestCall;
import com.transsion.http.impl.DownloadCallback;
import com.transsion.http.ssl.HttpConnection;
import com.transsion.http.ssl.Request;
import com.transsion.http.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Downloads a FileRequest's url into its file. pause and cancel stop the copy at the next read;
 * running the task again continues from the bytes already in the file when the request is
 * resumable. Events reach the DownloadCallback on the main thread, one DeliverRunnable each.
 */
public class LoadTask implements Runnable {

    private final RequestCall call;
    private final DownloadCallback downloadCallback;
    final Listener listener = new Listener();
    private Callback callback;
    private volatile boolean paused;
    private volatile boolean cancelled;

    public LoadTask(RequestCall call, DownloadCallback downloadCallback) {
        this.call = call;
        this.downloadCallback = downloadCallback;
    }

    /** Told the tag once the download has succeeded or failed. */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Object getTag() {
        return call.getRequest().getTag();
    }

    public void cancel() {
        cancelled = true;
    }

    public void pause() {
        paused = true;
    }

    /**
     * Synchronized, so a run resubmitted by continueLoad starts only after the paused one stopped.
     */
    @Override
    public synchronized void run() {
        paused = false;
        if (cancelled) return;
        Request request = call.getRequest();
        final String path = request.getCacheKey();
        File file = new File(path);
        long start = request.isKeepAlive() && file.exists() ? file.length() : 0;
        Map<String, String> headers = request.getHeaders();
        if (start > 0) {
            headers.put("Range", "bytes=" + start + "-");
        } else {
            headers.remove("Range");
        }
        HttpConnection connection = call.getUriRequest();
        FileOutputStream out = null;
        try {
            connection.connect();
            final int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("response code " + code);
            // a server that ignores Range sends the whole file again
            boolean append = code == 206;
            long current = append ? start : 0;
            final long total = current + connection.getContentLength();
            InputStream in = connection.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (paused || cancelled) return;
                out.write(buf, 0, n);
                current += n;
                final long loaded = current;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        downloadCallback.onLoading(loaded, total);
                    }
                });
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    downloadCallback.onSuccess(code, path);
                }
            });
        } catch (final IOException e) {
            if (paused || cancelled) return;
            final int code = connection.getResponseCode();
            deliver(new Runnable() {
                @Override
                public void run() {
                    downloadCallback.onFailure(code, e);
                }
            });
        } finally {
            IOUtil.closeQuietly(out);
            connection.close();
        }
        if (callback != null) {
            callback.onResult(getTag());
        }
    }

    private void deliver(Runnable event) {
        listener.events.add(event);
        new Handler(Looper.getMainLooper()).post(new DeliverRunnable(this));
    }

    /** Holds the events in order; each notifyEvent hands on the oldest. */
    static final class Listener {
        final Queue<Runnable> events = new ConcurrentLinkedQueue<>();

        void notifyEvent() {
            Runnable event = events.poll();
            if (event != null) {
                event.run();
            }
        }
    }
}
