/*
 * Fetches code seat settings from the config service once and serves them from memory afterwards.
 * The first getCodeSeatConfig call triggers a blocking POST; an HTTP success with code 0 and a
 * codeSeats list fills the map and sets configInit, while any other outcome leaves the flag false
 * so the next call tries again. Reads and the fetch are serialized by the instance lock, so
 * callers wait while a fetch runs.
 */
package com.cloud.hisavana.sdk.manager;

import com.cloud.hisavana.sdk.ad.request.AdxRequestBodyBuilder;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 代码位配置：首次读取时从配置接口拉取（阻塞，勿在主线程调用），之后读内存
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<String, ConfigCodeSeatDTO> codeSeats = new HashMap<>();
    /**
     * Set only after the map is filled; volatile so isConfigInit sees it without taking the lock.
     */
    private volatile boolean configInit;

    /** 配置接口响应 {code, message, data: {codeSeats: [...]}} */
    private static class ConfigResponse {
        int code;
        Data data;

        static class Data {
            List<ConfigCodeSeatDTO> codeSeats;
        }
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isConfigInit() {
        return configInit;
    }

    public synchronized ConfigCodeSeatDTO getCodeSeatConfig(String codeSeatId) {
        if (!configInit) {
            fetchConfig();
        }
        // Returns null when the seat is unknown or the fetch failed.
        return codeSeats.get(codeSeatId);
    }

    private void fetchConfig() {
        String url = AdStatusManager.getInstance().getConfigUrl();
        Request request = new Request.Builder().url(url).post(RequestBody.create(
                AdxRequestBodyBuilder.buildConfigRequestJson(), MediaType.get("application/json; charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A missing body is parsed as an empty string rather than dereferenced.
            ConfigResponse config = GsonUtil.fromJson(response.body() == null ? "" : response.body().string(), ConfigResponse.class);
            if (!response.isSuccessful() || config == null || config.code != 0 || config.data == null || config.data.codeSeats == null) {
                AdLogger.getInstance().d("ssp", "config request failed, http " + response.code());
                return;
            }
            // If two entries share a codeSeatId, the later one replaces the earlier.
            for (ConfigCodeSeatDTO seat : config.data.codeSeats) {
                codeSeats.put(seat.getCodeSeatId(), seat);
            }
            configInit = true;
        } catch (Exception e) {
            AdLogger.getInstance().e("ssp", "config request failed " + e);
        }
    }
}
