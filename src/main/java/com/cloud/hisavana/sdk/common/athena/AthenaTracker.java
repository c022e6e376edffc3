/*
 * Ad event reporting that only writes debug lines through AdLogger under the tag ssp_athena; each
 * method puts some of its arguments into an event name plus a detail string.
 */
package com.cloud.hisavana.sdk.common.athena;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;
import java.util.Map;

/**
 * 广告事件上报；此处记入日志
 */
public class AthenaTracker {
    private static void track(String event, String detail) {
        AdLogger.getInstance().d("ssp_athena", event + " " + detail);
    }

    private static String idOf(AdsDTO ad) {
        // Null ads are written as "null", so every ad-taking method accepts a null ad.
        return ad == null ? "null" : String.valueOf(ad.getAdCreativeId());
    }

    public static void trackMediaCallRequest(int adType, String triggerId, String codeSeatId, int adCount, int adSource,
                                             String gameName, String gameScene, Map<String, Object> extInfo) {
        track("media_call_request", "adt=" + adType + " pmid=" + codeSeatId + " count=" + adCount + " source=" + adSource);
    }

    public static void trackAdFillingResult(List<AdsDTO> ads, String triggerId, int adSource, String status, int errorCode) {
        // A null list counts as size 0; for example three ads from source 1 with code 0 log size=3
        // source=1 code=0 and the status.
        track("ad_filling_result", "size=" + (ads == null ? 0 : ads.size()) + " source=" + adSource + " code=" + errorCode + " status=" + status);
    }

    public static void trackAdFilter(String requestId, String triggerId, String pmid, List<Long> adIds, List<Integer> reasons) {
        track("ad_filter", "pmid=" + pmid + " ids=" + adIds + " reasons=" + reasons);
    }

    public static void trackSspReturn(List<AdsDTO> ads, String status, String message) {
        // Only the list size is logged, 0 for null.
        track("ssp_return", "size=" + (ads == null ? 0 : ads.size()));
    }

    public static void trackAdTriggerShow(AdsDTO ad) {
        track("ad_trigger_show", idOf(ad));
    }

    public static void trackSspCloseAd(AdsDTO ad) {
        track("ssp_close_ad", idOf(ad));
    }

    public static void trackInterstitialShowProcess(AdsDTO ad, int step) {
        track("interstitial_show_process", idOf(ad) + " step=" + step);
    }
}
