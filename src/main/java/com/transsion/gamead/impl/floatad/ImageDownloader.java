/*
 * Downloads a file over HTTP with a shared OkHttp client and saves it under a subdirectory of the
 * app's internal files directory, named after the URL's last path segment. download is
 * asynchronous: the request is enqueued and the result arrives on OkHttp's callback thread, as
 * onSuccess with the saved File or onFailure with a reason. getInstance hands out one lazily
 * created instance.
 */
package com.transsion.gamead.impl.floatad;

import android.net.Uri;

import com.transsion.core.CoreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader {
    private static ImageDownloader instance;

    /**
     * One client is reused for every download, so connections and threads are shared.
     */
    private final OkHttpClient client;

    private ImageDownloader() {
        client = new OkHttpClient();
    }

    public static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void download(final String url, final String subDir, final DownloadCallback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call.request().url().toString(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports "HTTP <code>", e.g. "HTTP 404",
                // without creating a file.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure(url, "HTTP " + response.code());
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = getSaveDirectory(subDir).getAbsolutePath();
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                    // Two URLs ending in the same segment write to the same file; ImageSyncService
                    // matches cached files back to ads by this same name.
                    File file = new File(savePath, getFileName(url));
                    fos = new FileOutputStream(file);
                    // Copies in 2 KB chunks until read returns -1; any exception on the way is
                    // reported through onFailure, and both streams are closed in finally.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        call.request().url().toString();
                    }
                    fos.flush();
                    callback.onSuccess(call.request().url().toString(), file);
                } catch (Exception e) {
                    callback.onFailure(call.request().url().toString(), e.getMessage());
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    private File getSaveDirectory(String subDir) throws IOException {
        File directory = CoreUtil.getContext().getFilesDir();
        File dir = new File(directory, subDir);
        // mkdirs returns false when the directory already exists, which is the usual case after
        // the first download.
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        return dir;
    }

    public interface DownloadCallback {
        void onSuccess(String url, File file);

        void onFailure(String url, String why);


    }
}
