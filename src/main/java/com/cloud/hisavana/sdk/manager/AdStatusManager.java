/*
 * Builds the ad and config service URLs from one host and keeps the SDK status. The host is worked
 * out again on every call, so a change to the test flag or the system property takes effect on the
 * next request.
 */
package com.cloud.hisavana.sdk.manager;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.tornetra.sdk.common.constant.Constants;

/**
 * 广告服务器地址与 SDK 状态
 */
public class AdStatusManager {
    private static final AdStatusManager INSTANCE = new AdStatusManager();
    private volatile int status;

    public static AdStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * 广告服务器地址：系统属性 screwlogic.backend 优先（本地服务器），否则测试或正式服务器
     */
    private String getHost() {
        String host = AdManager.isTestRequest() ? Constants.HOST.ADN_TEST_SERVER_ADDRESS : Constants.HOST.ADN_RELEASE_SERVER_ADDRESS;
        // Trailing slashes are stripped so the host never ends in a slash before the API path is
        // appended; e.g. "x//" becomes "x".
        return System.getProperty("screwlogic.backend", host).replaceAll("/+$", "");
    }

    public String getAdUrl() {
        return getHost() + Constants.HOST.API;
    }

    public String getConfigUrl() {
        return getHost() + Constants.HOST.CONFIG_API;
    }

    public void updateStatus(int status) {
        this.status = status;
        AdLogger.getInstance().d("ssp", "sdk status " + status);
    }
}
