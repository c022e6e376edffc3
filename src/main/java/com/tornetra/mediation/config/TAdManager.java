/*
 * Holds the mediation's shared state in statics: the networks of each code seat from the last
 * successful cloud config, and one inited summary per network source, which getNetworks and
 * getAdSummary expose. The config is fetched over HTTP on a thread of its own, while every change
 * to these maps and every listener call happens on the main thread, posted through a Handler.
 * Until a successful answer arrives, getNetworks returns null for every code seat.
 */
package com.tornetra.mediation.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.tornetra.sdk.common.constant.Constants;
import com.google.gson.Gson;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the mediation. init reads the cloud control config (the networks configured for
 * each code seat) off the main thread, then on the main thread inits the ExistsCheck of each
 * configured network's source and answers the cloud-complete listener: 0 when the config was read,
 * else the error code (an empty app id, no answer, or the config's own non-zero code).
 */
public class TAdManager {
    private static final String TAG = "TAdManager";

    /** The ExistsCheck of each network source, by source; fblibrary keeps its own under excuter/check. */
    private static final String[] CHECKS = {null,
            "com.tornetra.hisavana.check.ExistsCheck",
            "com.tornetra.admoblibrary.check.ExistsCheck",
            "com.tornetra.fblibrary.excuter.check.ExistsCheck",
            "com.tornetra.applovin.check.ExistsCheck",
            "com.tornetra.max.check.ExistsCheck",
            "com.tornetra.unity.check.ExistsCheck",
            "com.tornetra.ironsource.check.ExistsCheck",
            "com.tornetra.inmobi.check.ExistsCheck",
            "com.tornetra.vungle.check.ExistsCheck",
            "com.tornetra.adcolony.check.ExistsCheck"};

    /**
     * The AdConfig of the latest init call, kept package-wide.
     */
    static AdConfig config;
    /**
     * Replaced whole, not merged, by each successful cloud config; it starts empty, so lookups
     * before then return null.
     */
    private static Map<String, List<Network>> codeSeats = new HashMap<>();
    /**
     * Keyed by source; a source whose adapter failed to load maps to null, and the containsKey
     * check in initNetworks then stops a second attempt.
     */
    private static final Map<Integer, IBaseAdSummary> summaries = new HashMap<>();

    public static void init(final Application application, final AdConfig adConfig) {
        config = adConfig;
        // The early error below goes through this main-thread handler too, so the listener is
        // always called back later, never from inside init.
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(adConfig.appId)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    complete(adConfig, TAdErrorCode.TAD_CLOUD_CONFIG_ERROR_CODE.getErrorCode(),
                            TAdErrorCode.TAD_CLOUD_CONFIG_ERROR_CODE.getErrorMessage());
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network read, hence the separate thread; fetch returns null on any
                // failure instead of throwing.
                final CloudConfig cloud = fetch(adConfig.appId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cloud == null) {
                            complete(adConfig, TAdErrorCode.NETWORK_ERROR.getErrorCode(), TAdErrorCode.NETWORK_ERROR.getErrorMessage());
                            return;
                        }
                        // A success code with no code seats still reaches the listener as a
                        // success, but keeps the old codeSeats and inits no networks.
                        if (cloud.code == TAdErrorCode.REQUEST_CLOUD_SUCCESS && cloud.codeSeats != null) {
                            codeSeats = cloud.codeSeats;
                            initNetworks(application, adConfig);
                        }
                        complete(adConfig, cloud.code, cloud.message);
                    }
                });
            }
        }, "tornetra-cloud").start();
    }

    private static void complete(AdConfig adConfig, int code, String message) {
        AdLogUtil.Log().d(TAG, "cloud config complete, code " + code + " " + message);
        if (adConfig.cloudCompleteListener != null) {
            adConfig.cloudCompleteListener.onCloudComplete(code, message == null ? "" : message);
        }
    }

    /** The cloud control config, or null when the host gave no usable answer. */
    private static CloudConfig fetch(String appId) {
        HttpURLConnection connection = null;
        try {
            // The system property screwlogic.backend, when set, replaces the release server
            // address; trailing slashes are cut so the API path joins cleanly, e.g. a base ending
            // in two slashes loses both.
            String base = System.getProperty("screwlogic.backend", Constants.HOST.ADN_RELEASE_SERVER_ADDRESS);
            URL url = new URL(base.replaceAll("/+$", "") + Constants.HOST.CONFIG_API + "?appId=" + URLEncoder.encode(appId, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(Constants.HTTP_TIME_OUT.TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(Constants.HTTP_TIME_OUT.READ_TIMEOUT_IN_MILLIONS);
            // Any status other than 200 counts as no answer, which init reports as a network
            // error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdLogUtil.Log().e(TAG, "cloud config: http " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
            // The body is decoded as UTF-8; Gson gives null for an empty body, which init also
            // reports as a network error.
            return new Gson().fromJson(out.toString("UTF-8"), CloudConfig.class);
        } catch (Exception e) {
            AdLogUtil.Log().e(TAG, "cloud config: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Inits the ExistsCheck of each configured source once; a source whose adapter is absent is skipped. */
    private static void initNetworks(Application application, AdConfig adConfig) {
        // One AdSourceConfig, carrying the test-device and debug flags from AdConfig, is shared by
        // every source's init.
        AdSourceConfig sourceConfig = new AdSourceConfig();
        sourceConfig.isInitAdMob = true;
        sourceConfig.testDevice = adConfig.testDevice;
        sourceConfig.isDebug = adConfig.debug;
        // A static field of AdSourceConfig, so every adapter sees the same main-thread handler.
        AdSourceConfig.handler = new Handler(Looper.getMainLooper());
        for (List<Network> networks : codeSeats.values()) {
            for (Network network : networks) {
                int source = network.getSource();
                // A source used by several code seats or networks is inited only once.
                if (summaries.containsKey(source)) {
                    continue;
                }
                IBaseAdSummary summary = null;
                try {
                    // The source number indexes CHECKS; source 0 (a null name), a number past the
                    // last entry and a class that is not on the classpath all throw, and each is
                    // caught below.
                    summary = (IBaseAdSummary) Class.forName(CHECKS[source]).newInstance();
                    summary.init(application, sourceConfig);
                } catch (Throwable e) {
                    AdLogUtil.Log().w(TAG, "no adapter for source " + source + ": " + e);
                }
                // Stored even when loading failed, as null, or when init threw after the instance
                // was made.
                summaries.put(source, summary);
            }
        }
    }

    /** The networks the cloud config gives the code seat, null when none. */
    public static List<Network> getNetworks(String codeSeatId) {
        return codeSeats.get(codeSeatId);
    }

    /** The inited ExistsCheck of a source, null when its adapter is absent. */
    public static IBaseAdSummary getAdSummary(int source) {
        return summaries.get(source);
    }

    /** The cloud control config: code 0 and the networks of each code seat, or an error code and message. */
    static class CloudConfig {
        int code;
        String message;
        Map<String, List<Network>> codeSeats;
    }

    public interface OnCloudCompleteListener {
        void onCloudComplete(int code, String message);
    }

    /**
     * Plain holder read by init; an empty appId makes init fail at once with the cloud-config
     * error code.
     */
    public static class AdConfig {
        String appId;
        boolean testDevice;
        boolean debug;
        OnCloudCompleteListener cloudCompleteListener;
    }

    public static class AdConfigBuilder {
        private final AdConfig config = new AdConfig();

        public AdConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            config.testDevice = testDevice;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public AdConfigBuilder setCloudCompleteListener(OnCloudCompleteListener listener) {
            config.cloudCompleteListener = listener;
            return this;
        }

        public AdConfig build() {
            // Returns the builder's own instance, so later setter calls on the builder still
            // change it.
            return config;
        }
    }
}
