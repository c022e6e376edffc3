package com.tornetra.mediation.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornetra.common.bean.TAdErrorCode;

/**
 * Entry point of the mediation. For now init keeps the config and answers the cloud-complete
 * listener on the main thread: 0 once the app id is set, the cloud config error code when it is
 * empty. Reading the cloud control config and starting the network adapters come with the core.
 */
public class TAdManager {

    static AdConfig config;

    public static void init(Application application, final AdConfig adConfig) {
        config = adConfig;
        final OnCloudCompleteListener listener = adConfig.cloudCompleteListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adConfig.appId)) {
                    TAdErrorCode error = TAdErrorCode.TAD_CLOUD_CONFIG_ERROR_CODE;
                    listener.onCloudComplete(error.getErrorCode(), error.getErrorMessage());
                } else {
                    listener.onCloudComplete(TAdErrorCode.REQUEST_CLOUD_SUCCESS, "");
                }
            }
        });
    }

    public interface OnCloudCompleteListener {
        void onCloudComplete(int code, String message);
    }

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
            return config;
        }
    }
}
