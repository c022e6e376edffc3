/*
 * Holds a requested fill type and ad count, and decides whether a cached ad may still be shown:
 * offline ads always pass, others pass while the time since their fill timestamp is within their
 * cache time. The nested interfaces hold int codes for fill and download types.
 */
package com.cloud.hisavana.sdk.api.config;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public final class AdsConfig {

    public int fillType;
    public int adCount;

    public AdsConfig(int fillType, int adCount) {
        this.fillType = fillType;
        this.adCount = adCount;
    }

    /**
     * 判断广告是否过期
     */
    public static boolean isAdValid(AdsDTO adInfo) {
        if (adInfo == null) return false;
        if (adInfo.isOfflineAd()) {
            return true;
        }
        boolean valid = false;
        if (adInfo != null) {
            // Cache time is in minutes, so 5 becomes 300000 ms; an ad filled 299999 ms ago is
            // valid, one filled 300001 ms ago is not.
            valid = (System.currentTimeMillis() - adInfo.getFill_ts())
                    <= adInfo.getCacheTime() * 60 * 1000;
            AdLogger.getInstance().d("ssp", "isAdValid-" + valid + " -now-" + System.currentTimeMillis() + "-load-" + adInfo.getFill_ts()+"-cachetime-"+adInfo.getCacheTime() * 60 * 1000);
        }
        return valid;
    }

    public interface FillType {
        int IMAGE = 0;
        int ALL = 1;
        int ICON = 2;
    }

    public interface DownloadType {
        int SINGLE = 0;
        int UNIFIED = 1;
        int ADCHOICE = 2;
        int MEDIA = 3;
    }
}
