/*
 * Requests ads for one placement from the ad server and turns the reply into a list of prepared
 * ads for a callback. loadAd cancels any request still held in currentRequest, copies its
 * arguments and the loader's pmid, adt and adCount into a fresh AdxImpBean, and starts an
 * AdServerRequest whose body AdxRequestBodyBuilder builds from that bean. The response listener
 * checks the reply (code, data, non-empty list, matching placement id and type), filters and
 * enriches each ad, saves the list to the offline store, and then calls onAdListReceived or
 * onAdListFailed. The listener, pmid and adt fields are read when the reply arrives, so changing
 * them before then changes how the reply is handled.
 */
package com.cloud.hisavana.sdk.ad.request;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.callback.AdLoadCallback;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.PslinkInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.AdServerRequest;
import com.cloud.hisavana.sdk.common.http.ServicesTimeUtil;
import com.cloud.hisavana.sdk.common.http.listener.CommonResponseListener;
import com.cloud.hisavana.sdk.common.util.PackageUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.DataDTO;
import com.cloud.hisavana.sdk.manager.AdStatusManager;
import com.cloud.hisavana.sdk.manager.OfflineAdManager;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.RecordLog;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdxAdLoader {

    /**
     * Read at reply time, not at loadAd time; when null, the reply is still filtered, saved and
     * tracked, but nobody is told.
     */
    protected AdLoadCallback listener = null;
    /**
     * Set from a reply before the placement and type checks, so it can hold a list that was then
     * reported as failed.
     */
    protected List<AdsDTO> ads = null;
    protected String pmid;
    protected int adCount;
    /**
     * Rebuilt on every loadAd; the callbacks and the post body read this field, so they use the
     * bean of the latest call.
     */
    private AdxImpBean impBean;
    /**
     * Sent as the seat type and compared with the reply's codeSeatType.
     */
    private int adt;
    /**
     * Held only so that a later loadAd or destroy can cancel it.
     */
    private AdServerRequest currentRequest;

    /**
     * adCount starts at 1 until setAdCount changes it.
     */
    public AdxAdLoader(String pmId, int adType) {
        this.pmid = pmId;
        this.adt = adType;
        this.adCount = 1;
    }

    /**
     * Keeps at most one pending request per loader; does nothing when none is held.
     */
    private void cancelPreviousRequest() {
        if (currentRequest != null) {
            AdLogger.getInstance().d("ssp_load", "Called AdxBannerView more than once. Auto reset request.");
            currentRequest.cancelRequest();
            currentRequest = null;
        }
    }

    /**
     * A reply that still arrives after destroy finds listener null and is not reported.
     */
    public void destroy() {
        cancelPreviousRequest();
        listener = null;
        AdLogger.getInstance().d("ssp_load", "adx ad destroy");
    }

    public void setAdCount(int adCount) throws IndexOutOfBoundsException {
        this.adCount = adCount;
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    /**
     * Always returns true; every success or failure is reported only through the listener.
     */
    public boolean loadAd(String requestId, int requestType, String triggerId,String gameName,String gameScene,Map<String,Object> extInfo,boolean supportEw) {
        cancelPreviousRequest();
        impBean = new AdxImpBean();
        impBean.adt = adt;
        impBean.pmid = pmid;
        impBean.mAdCount = adCount;
        impBean.requestId = requestId;
        impBean.requestType = requestType;
        impBean.triggerId = triggerId;
        impBean.gameName = gameName;
        impBean.gameScene = gameScene;
        impBean.extInfo = extInfo;
        impBean.supportEw = supportEw;
        AdServerRequest request = new AdServerRequest().setListener(new CommonResponseListener() {
            @Override
            protected void onRequestSuccess(int requestType, Object object) {
                AdResponseBody response = (AdResponseBody) object;

                // Runs before the code check, so the server time is saved even from replies that
                // are then rejected.
                ServicesTimeUtil.saveServicesTime(response);
                // Code 0 is the only success; any other code, or a null reply, goes to the else
                // branch, which forwards the server's code and message.
                if (response != null && response.getCode() == 0) {
                    if (AdManager.isDebug()) {
                        AdLogger.getInstance().d("ssp_load", "start load ad... \n -1-> impBean = " + impBean + " \n -2-> got data from net, response is : " + response);
                    }
                    final DataDTO data = response.getData();
                    if (data == null) {
                        AdLogger.getInstance().d("ssp_load", "response.getData() is null");
                        if (listener != null) {
                            listener.onAdListFailed(null, TaErrorCode.RESPONSE_AD_IS_EMPTY, impBean);
                        }
                        return;
                    }
                    boolean optimizeTracking = data.getTrackingUrlBool();
                    List<AdsDTO> list = data.getAds();
                    if (list == null || list.isEmpty()) {
                        AdLogger.getInstance().d("ssp_load", "ads list is empty");
                        if (listener != null) {
                            listener.onAdListFailed(null, TaErrorCode.RESPONSE_AD_IS_EMPTY, impBean);
                        }
                        return;
                    }
                    ads = list;
                    List<String> scales = data.getScales();

                    // The reply must carry this loader's current pmid; on a mismatch the
                    // unfiltered list goes to onAdListFailed with the mismatch code.
                    if (!TextUtils.equals(data.getCodeSeatId(), pmid)) {
                        AdLogger.getInstance().d("ssp_load", "response pmid is diffrent with request's");
                        if (listener != null) {
                            listener.onAdListFailed(list, TaErrorCode.RESPONSE_PMID_DIFFRENT_ERROR, impBean);
                        }
                        return;
                    }

                    // The same rule for the ad type: a reply of another seat type fails with the
                    // unfiltered list.
                    if (adt != data.getCodeSeatType()) {
                        AdLogger.getInstance().d("ssp_load", "response adt is diffrent with request's");
                        if (listener != null) {
                            listener.onAdListFailed(list, TaErrorCode.RESPONSE_ADT_DIFFRENT_ERROR, impBean);
                        }
                        return;
                    }
                    String adSeatType = response.getData().getAdSeatType();
                    // Removing through the iterator filters the list in place, so the same list
                    // object goes to the offline store and the callback.
                    final Iterator<AdsDTO> iterator = list.iterator();
                    List<Long> filterAdCrId = new ArrayList<>();
                    List<Integer> filterAdType = new ArrayList<>();
                    boolean testResponse = data.getTestResponse();
                    while (iterator.hasNext()) {
                        AdsDTO ad = iterator.next();
                        if (ad == null) {
                            AdLogger.getInstance().d("ssp_load", "ad is null,remove from list");
                            iterator.remove();
                            continue;
                        }
                        // filter results 1 and 2 drop the ad and are reported afterwards
                        int filter = PackageUtil.filterNewOrWakeAd(ad);
                        // For example, ads with creative ids 11 and 12 that get filter 1 and 2
                        // give filterAdCrId [11, 12] and filterAdType [1, 2], sent in one
                        // trackAdFilter call after the loop; any other filter value keeps the ad.
                        if (filter == 1 || filter == 2) {
                            filterAdCrId.add(ad.getAdCreativeId());
                            filterAdType.add(filter);
                            iterator.remove();
                            continue;
                        }
                        // Only interstitial and banner ads are marked as interactive.
                        if (adt == Constants.AdType.INTERSTITIAL || adt == Constants.AdType.BANNER) {
                            ad.setInteractiveAd();
                        }
                        ad.setTestResponse(testResponse);
                        ad.setFill_ts(System.currentTimeMillis());
                        ad.setAbTest(data.getAbTest());
                        ad.setExtInfo(data.getExtInfo());
                        ad.setImpBeanRequest(impBean);
                        ad.setAdSeatType(adSeatType);
                        ad.setAuctionSecondPrice(ad.getSecondPrice());
                        // The UUID with dashes removed is 32 hex characters; the same id becomes
                        // the pslink show id, so both refer to one impression.
                        String id = UUID.randomUUID().toString().replaceAll("-", "");
                        ad.setUuid(id);
                        ad.setOptimizeTracking(optimizeTracking);
                        try {

                            // When appInfo is empty, no pslink info is set. A parse failure is
                            // logged, the ad stays in the list without pslink info, and setScales
                            // still runs.
                            if (!TextUtils.isEmpty(ad.getAppInfo())) {
                                PslinkInfo extAppInfo = GsonUtil.fromJson(ad.getAppInfo(), PslinkInfo.class);
                                if(extAppInfo!=null){
                                    extAppInfo.setGaid(DeviceUtil.getGAId());
                                    extAppInfo.setShowId(id);
                                    extAppInfo.setAppPackageName(AppUtil.getPkgName());
                                    extAppInfo.setOfflineAd(ad.isOfflineAd());
                                    extAppInfo.setShowTrackingSecretKey(ad.getShowTrackingSecretKey());
                                }
                                ad.setPslinkInfo(extAppInfo);
                            }
                            AdLogger.getInstance().d("ssp_load", "load ad pslink half");
                        } catch (GsonUtil.GsonParseException e) {
                            AdLogger.getInstance().e("ssp_load", "load ad extAppInfo error =" + Log.getStackTraceString(e));
                        }
                        ad.setScales(scales);
                    }
                    // Saves the filtered list, which may be empty here.
                    OfflineAdManager.getInstance().saveOfflineAds(list);
                    if (!filterAdCrId.isEmpty()){
                        AthenaTracker.trackAdFilter(requestId, triggerId, pmid, filterAdCrId, filterAdType);
                    }
                    // The saving and filter tracking above run even when no listener is set.
                    if (listener == null) {
                        return;
                    }
                    // The list can only be empty here if every ad was dropped as null or by the
                    // filter, which is reported as SELF_AD_BE_FILTER.
                    if (!list.isEmpty()) {
                        AdLogger.getInstance().d("ssp_load", "AD load success ---->onAdResponse");
                        listener.onAdListReceived(list);
                        AdsDTO adsDTO = list.get(0);
                        // Only the first ad decides whether the list counts as online and gets the
                        // SSP return tracking.
                        if (adsDTO != null && !adsDTO.isOfflineAd()){
                            AthenaTracker.trackSspReturn(list,null,null);
                            if (AdManager.isDebug()) {
                                RecordLog.LogMsg(String.format(CoreUtil.getContext().getString(R.string.ssp_log_msg4), list.size()), RecordLog.LOG_CODE2);
                            }
                        }
                    } else {
                        listener.onAdListFailed(null, TaErrorCode.SELF_AD_BE_FILTER, impBean);
                    }
                } else {
                    AdLogger.getInstance().d("ssp_load", "业务错误 --> " + (response != null ? "error,response code is :" + response.getCode() + ",response msg is " + response.getMessage() + " ******" : " error, response is null"));
                    if (listener == null) {
                        return;
                    }
                    if (response != null) {
                        listener.onAdListFailed(null, new TaErrorCode(response.getCode(), response.getMessage()), impBean);
                    } else {
                        // A null reply is reported with the fixed code 10001 and its own message.
                        listener.onAdListFailed(null, new TaErrorCode(10001, "response is null"), impBean);
                    }
                }
            }

            @Override
            public void onRequestError(TaErrorCode error) {
                // Transport errors reach the listener even when error is null; only the log line
                // needs a non-null error.
                if (listener != null) {
                    listener.onAdListFailed(null, error, impBean);
                }
                if (error != null) {
                    AdLogger.getInstance().d("ssp_load", "load ad error adError=" + error.getErrorMessage());
                }
            }
        })
                .setPostBody(new AdServerRequest.IAdPostBody() {
                    @Override
                    public String getPostBody() {
                        // Builds the body from the impBean field, which holds the bean of the most
                        // recent loadAd.
                        return AdxRequestBodyBuilder.buildAdxRequestJson(impBean);
                    }
                })
                .setDebug(AdManager.isDebug())
                .setUrl(AdStatusManager.getInstance().getAdUrl())
                .setPlacementId(pmid)
                .setAdxImpBean(impBean);
        // Stored before execution so that a later loadAd or destroy can cancel it.
        currentRequest = request;
        if (request != null) {
            request.netRequestPreExecute();
        }
        return true;
    }

    /**
     * Applies to the next loadAd, and also to the type check of a reply that is still pending.
     */
    public void setAdt(int adt) {
        this.adt = adt;
    }
}
