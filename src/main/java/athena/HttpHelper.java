/*
 * Two static HTTP calls over HttpURLConnection: request posts JSON to a named config endpoint and
 * turns the answer into a NetResult, and fetchTime reads a server's Date header. Both read base()
 * first, so setting the system property redirects every call without other changes. On a caught
 * exception or a bad answer, both return code -1 with null data instead of throwing.
 */
package athena;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Athena's config server and the time servers. The system property screwlogic.backend points both
 * at another host, e.g. the local backend stand-in (time servers then by their host name as path).
 */
public final class HttpHelper {

    private static final String HOST = "https://athena.sdk.example/";

    private HttpHelper() {
    }

    private static String base() {
        String base = System.getProperty("screwlogic.backend");
        // Null when the property is unset; otherwise a trailing slash is ensured, so a value x
        // becomes x/ while x/ stays as it is.
        return base == null ? null : base.endsWith("/") ? base : base + "/";
    }

    /** Posts data to the config named name; the server answers {"code":0|1,"data":{...}}. */
    public static NetResult<String> request(String name, String data, long timestamp) {
        String base = base();
        HttpURLConnection conn = null;
        try {
            // For example, name "global" and timestamp 5 give the base followed by
            // athena/global?ts=5.
            conn = (HttpURLConnection) new URL((base == null ? HOST : base) + "athena/" + name + "?ts=" + timestamp).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(data.getBytes(StandardCharsets.UTF_8));
            os.close();
            // Any status other than 200 gives code -1 without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AthenaLog.logger.e("config " + name + " http " + conn.getResponseCode());
                return new NetResult<>(-1, null);
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole body into memory in 4 KB chunks.
            for (int len; (len = is.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
            is.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONObject config = json.optJSONObject("data");
            // A missing code throws JSONException and is caught below as -1; a missing or
            // non-object data gives null data.
            return new NetResult<>(json.getInt("code"), config == null ? null : config.toString());
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
            return new NetResult<>(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The server's clock (ms) from the Date header of its answer. */
    public static NetResult<Long> fetchTime(String server) {
        String base = base();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(server);
            // With a base set, the request goes to the base plus the server URL's host name, and
            // the rest of the server URL is dropped.
            conn = (HttpURLConnection) (base == null ? url : new URL(base + url.getHost())).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // This call sends the request; its value is not needed, only the headers it makes
            // available.
            conn.getResponseCode();
            long date = conn.getDate();
            // getDate returns 0 when there is no Date header, which counts as a failure.
            return date > 0 ? new NetResult<>(0, date) : new NetResult<Long>(-1, null);
        } catch (Exception e) {
            AthenaLog.logger.e("time " + server + ": " + e);
            return new NetResult<>(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
