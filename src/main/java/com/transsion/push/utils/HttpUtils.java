/*
 * Blocking HTTP and stream helpers built on HttpURLConnection, with each request using 30-second
 * connect and read timeouts. postJson writes the body, checks the status and then drains the
 * response through readAllBytes, which relies on copyStream's read-write loop.
 */
package com.transsion.push.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Delegates with a fixed 8024-byte buffer.
        return copyStreamWithBuffer(inputStream, outputStream, 8024);
    }

    public static long copyStreamWithBuffer(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long transferred = 0;

        // loop reading and writing
        while (true) {
            int read = inputStream.read(buffer);
            // End of stream (-1) stops the loop. Only the bytes actually read are written, because
            // a read can fill the buffer partly; the return is the running total.
            if (read <= 0) {
                break;
            }
            outputStream.write(buffer, 0, read);
            transferred += read;
        }

        return transferred;
    }


    public static boolean isUrlReachable(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setConnectTimeout(30_000);
        conn.setReadTimeout(30_000);
        // getResponseCode sends the request and waits for the status line.
        int responseCode = conn.getResponseCode();
        PushLogUtils.LOG.d("response code:" + responseCode);
        // Only exactly 200 counts as reachable; any other status, such as 204 or 404, gives false,
        // while connection failures throw IOException.
        return responseCode == 200;
    }

    /**
     * Reads the whole stream into a byte array.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copyStream(inputStream, bos);
        return bos.toByteArray();
    }


    /**
     * Posts the JSON body and returns the response body, or null on an error status.
     */
    public static byte[] postJson(String urlString, byte[] body) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setConnectTimeout(30_000);
        conn.setReadTimeout(30_000);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("User-Agent", "push");
        // The body must be written and flushed before getResponseCode, which finishes sending the
        // request and reads the status.
        OutputStream os = conn.getOutputStream();
        os.write(body);
        os.flush();
        int responseCode = conn.getResponseCode();
        PushLogUtils.LOG.d("response code:" + responseCode);
        // Statuses of 400 and above return null without reading the error stream; any lower status
        // is read fully as the body.
        if (responseCode >= 400) {
            return null;
        }
        return readAllBytes(conn.getInputStream());
    }


}
