package com.cloud.hisavana.sdk.manager;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线广告：此版本不存离线广告，取广告时回调空列表
 */
public class OfflineAdManager {
    private static final OfflineAdManager INSTANCE = new OfflineAdManager();

    public interface OfflineAdCallback {
        void onResult(List<AdsDTO> adsDTO, String status);
    }

    public static OfflineAdManager getInstance() {
        return INSTANCE;
    }

    public void getAdByCodeSeatId(String codeSeatId, int adCount, boolean preload, OfflineAdCallback callback) {
        callback.onResult(new ArrayList<AdsDTO>(), "no offline ad for " + codeSeatId);
    }

    public void logOfflineAds(String codeSeatId) {
        AdLogger.getInstance().d("ssp", "offline ads of " + codeSeatId + ": 0");
    }
}
