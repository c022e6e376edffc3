/*
 * Keeps a pool of splash ads per placement as JSON in preferences, hands the first unexpired
 * cached ad to the listener, and asks the network for more when the pool holds at most one usable
 * entry. loadAd reads and prunes the pool through getCachedAds, reports filtered ads to
 * AthenaTracker, then either stops or builds an AdxImpBean for NetworkLoader. The network handler
 * downloads each returned ad's image and counts finished downloads; when the count runs out it
 * appends the ads with downloaded images to the same pool through cacheSplashList. The listener
 * receives network results only when the cache supplied nothing, and removeShowedAd rewrites the
 * pool without a shown ad.
 */
package com.cloud.hisavana.sdk.ad;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.ad.request.AdxAdLoader;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.callback.AdLoadCallback;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.common.util.PackageUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.DiskAdBean;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.RecordLog;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.transsion.core.CoreUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Splash ad loader, loads cached data and triggers the ad request.
 */
public class SplashLoader {
    /**
     * Receives the cached ad and, when the cache is empty, the network result or error; it may be
     * null, and each network handler keeps only a weak reference to it.
     */
    private AdLoadCallback listener;
    /**
     * Also the preferences key under which this placement's ad pool is stored.
     */
    private String placementId;

    public SplashLoader(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Parses the pool stored under key and returns its unexpired entries whose
     * PackageUtil.filterNewOrWakeAd code is neither 1 nor 2. Entries with code 1 or 2 add their
     * creative id and code to the two out lists at matching positions, while expired entries are
     * dropped without a record. Returns null for missing JSON, an empty list, a parse failure or a
     * failed rewrite. Example: three stored ads, one expired and one with code 2, give one
     * returned ad, one filtered id, and a pool rewritten to that single ad.
     */
    private List<AdsDTO> getCachedAds(String key, List<Long> adIdList, List<Integer> filterReasons) {
        String json = AdxPreferencesHelper.getInstance().getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<AdsDTO> founds = new ArrayList<>();
                DiskAdBean dBean = GsonUtil.fromJson(json, DiskAdBean.class);
                if (dBean != null && dBean.getList() != null && dBean.getList().size() != 0) {
                    List<AdsDTO> originFoundGlobalModels = dBean.getList();
                    for (AdsDTO ob : originFoundGlobalModels) {
                        if (ob == null) {
                            continue;
                        }

                        int newOrWakeAd = PackageUtil.filterNewOrWakeAd(ob);
                        if (newOrWakeAd != 1 && newOrWakeAd != 2) {
                            // Determine if it has expired, keep unexpired data
                            if (isAdValid(ob)) {
                                AdLogger.getInstance().d("ssp_splash", "*----> AdxSplash - getSplashItem() - ad in splash pool, getUuid=" + ob.getUuid());
                                founds.add(ob);
                            }
                            continue;
                        }

                        adIdList.add(ob.getAdCreativeId());
                        filterReasons.add(newOrWakeAd);
                    }

                    // The original size counts null entries, so a stored null also forces a
                    // rewrite, which drops it.
                    if (founds.size() == originFoundGlobalModels.size()) {
                        AdLogger.getInstance().d("ssp_splash", "No expiration\uff0cdirectly returns the first data");
                        return founds;
                    }

                    // A non-append write replaces the pool with the survivors; if it fails,
                    // control falls through to the null return and the caller sees no cache.
                    if (cacheSplashList(key, founds, false)) {
                        AdLogger.getInstance().d("ssp_splash", "getSplashItem()\uff0cSave the checked data\uff0cremove the expired data\uff0coverwrite and save");
                        return founds;
                    }
                } else {
                    return null;
                }

            } catch (Throwable throwable) {
                AdLogger.getInstance().e("getSplashItem(),Parsing exception mag=" + Log.getStackTraceString(throwable));
            }

        }
        return null;
    }


    /**
     * Whether the stored ad is still valid
     */
    private boolean isAdValid(AdsDTO adItem) {
        // Expiry rules live in AdsConfig; this only delegates.
        return AdsConfig.isAdValid(adItem);
    }

    /**
     * Serialises beans as a DiskAdBean under key. With append, existing entries are parsed and
     * kept ahead of the new ones, and missing or unreadable old data is replaced by beans alone;
     * duplicates are not removed. Returns false only when building or writing the JSON throws, so
     * a null beans list writes nothing yet still returns true.
     */
    private static boolean cacheSplashList(String key, List<AdsDTO> beans, boolean append) {
        boolean cacheSplash = true;
        try {
            if (beans != null) {
                DiskAdBean diskModel = new DiskAdBean();
                // Whether to keep the data written to disk before
                if (append) {
                    AdxPreferencesHelper helper = AdxPreferencesHelper.getInstance();
                    String string = helper.getString(key, null);
                    List<AdsDTO> globalModelList = null;
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            DiskAdBean dBean = GsonUtil.fromJson(string, DiskAdBean.class);
                            if (dBean != null) {
                                globalModelList = dBean.getList();
                            }
                            if (globalModelList != null) {
                                AdLogger.getInstance().d("ssp_splash", "*----> cacheSplashList - data cache before - ad in splash pool list=" + globalModelList.size());
                                // New ads go after the stored ones, so getCachedAds keeps serving
                                // the oldest entry at index 0 first.
                                globalModelList.addAll(beans);
                                diskModel.setList(globalModelList);
                            } else {
                                diskModel.setList(beans);
                            }
                        } catch (Throwable e) {
                            AdLogger.getInstance().e("ssp_splash", "cacheSplashList --> getSplashItem --> Parsing exception msg=" + Log.getStackTraceString(e));
                            diskModel.setList(beans);
                        }
                    } else {
                        diskModel.setList(beans);
                    }

                } else {
                    diskModel.setList(beans);
                }
                if (AdManager.isDebug()) {
                    RecordLog.LogMsg(String.format(CoreUtil.getContext().getString(com.cloud.hisavana.sdk.R.string.ssp_log_msg12), diskModel.getList().size()), RecordLog.LOG_CODE2);
                }
                AdLogger.getInstance().d("ssp_splash", "*----> ad in splash pool list=" + diskModel.getList().size());
                String globalJson = GsonUtil.toJson(diskModel);
                AdxPreferencesHelper.getInstance().putString(key, globalJson);
            } else {
                AdLogger.getInstance().d("ssp_splash", "cacheSplashList - The data to be cached is empty");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            cacheSplash = false;
            AdLogger.getInstance().e("ssp_splash", "cacheSplashList - data cache fail --> msg=" + Log.getStackTraceString(e));
        }
        return cacheSplash;
    }

    /**
     * Clear the event listener
     */
    public void clearListener() {
        // Only later loadAd calls are affected; a handler already created keeps its own weak
        // reference to the previous listener.
        listener = null;
    }

    /**
     * Set the listener
     *
     * @param listener listener
     */
    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Changes the key used by later loads; removeShowedAd takes its key as a parameter instead.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Start loading data
     */
    public void loadAd(String requestId, int requestType, String triggerId, String gameName, String gameScene, Map<String, Object> extInfo, boolean supportEw) {
        // Read the stored ad data
        // Filter out invalid ads
        List<Long> adIdList = new ArrayList<>();
        List<Integer> filterReasons = new ArrayList<>();
        // getCachedAds fills both lists as a side effect, and may also rewrite the stored pool.
        List<AdsDTO> cacheList = getCachedAds(placementId, adIdList, filterReasons);

        // Tracking is only sent when at least one stored ad was filtered by its new-or-wake code.
        if (!adIdList.isEmpty()) {
            AthenaTracker.trackAdFilter(requestId, triggerId, placementId, adIdList, filterReasons);
        }

        if (cacheList != null && !cacheList.isEmpty()) {
            if (AdManager.isDebug()) {

                RecordLog.LogMsg(String.format(CoreUtil.getContext().getString(com.cloud.hisavana.sdk.R.string.ssp_log_msg14), cacheList.size()), RecordLog.LOG_CODE2);
            }
            // Only the first entry is served, even when more are cached.
            AdsDTO adItem = cacheList.get(0);

            // The stored request parameters are overwritten with this call's request, trigger and
            // game values; the change stays in the parsed object and is not written back to
            // preferences.
            AdxImpBean adParams = adItem == null ? null : adItem.getImpBeanRequest();
            if (adParams != null) {
                adParams.requestId = requestId;
                adParams.triggerId = triggerId;
                adParams.gameName = gameName;
                adParams.gameScene = gameScene;
                adParams.extInfo = extInfo;
            }
            List<AdsDTO> list = new ArrayList<>();
            list.add(adItem);
            if (AdManager.isDebug()) {
                AdLogger.getInstance().d("ssp_splash", "*----> loadAd() - from splash cache success, mPlacementId = " + placementId + " getSplashItem --> adItem=" + adItem);
                RecordLog.LogMsg(String.format(CoreUtil.getContext().getString(com.cloud.hisavana.sdk.R.string.ssp_log_msg11), true), RecordLog.LOG_CODE2);
            }
            if (listener != null) {
                listener.onAdListReceived(list);
            }
            // Enough cached ads left, skip the network request
            if (cacheList.size() > 1) {
                return;
            }
        }

        AdxImpBean request = new AdxImpBean();
        request.requestId = requestId;
        request.adt = Constants.AdType.SPLASH_NATIVE;
        request.requestTs = System.currentTimeMillis();
        request.pmid = placementId;
        request.requestType = requestType;
        request.triggerId = triggerId;
        request.gameName = gameName;
        request.gameScene = gameScene;
        request.extInfo = extInfo;
        request.supportEw = supportEw;

        // Only deliver the network result to the listener when nothing came from the cache
        boolean cacheSplash = cacheList != null && cacheList.size() != 0;
        // The third argument is true only when the cache gave nothing, which makes the handler
        // forward results and errors to the listener.
        NetworkLoader.requestAd(new NetworkLoader.NetworkResponseHandler(request, listener, !cacheSplash), request);
    }

    /**
     * Rewrites the pool under mPlacementId, without append, keeping every entry whose uuid differs
     * from currentAdId. An empty id or a missing pool returns without touching storage; any parse
     * or write exception is logged and the pool is left as it was.
     */
    public void removeShowedAd(String mPlacementId, String currentAdId) {
        AdLogger.getInstance().d("ssp_splash", "*----> this ad is showed, remove it from splash pool, mPlacementId=" + mPlacementId + " currentAdId=" + currentAdId);
        if (TextUtils.isEmpty(currentAdId)) {
            // Empty, there is no ad showed
            AdLogger.getInstance().d("ssp_splash", "*----> currentAdId==0\uff0cno ad show\uff0creturn");
            return;
        }
        String json = AdxPreferencesHelper.getInstance().getString(mPlacementId, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {

            List<AdsDTO> modelList = new ArrayList<>();
            DiskAdBean dBean = GsonUtil.fromJson(json, DiskAdBean.class);
            if (dBean != null && dBean.getList() != null) {
                List<AdsDTO> dbModelList = dBean.getList();
                AdLogger.getInstance().d("ssp_splash", "*----> ad in splash pool\uff0csize=" + dbModelList.size());
                for (AdsDTO ob : dbModelList) {
                    AdLogger.getInstance().d("ssp_splash", "*----> ad in splash pool , ob.getUuid()=" + ob.getUuid());
                    if (!TextUtils.equals(ob.getUuid(), currentAdId)) {
                        modelList.add(ob);
                    }
                }
                AdLogger.getInstance().d("ssp_splash", "*----> remove showed ad from splash pool , ad in splash pool\uff0csize=" + modelList.size());
                cacheSplashList(mPlacementId, modelList, false);
            }
        } catch (Throwable throwable) {
            AdLogger.getInstance().e("ssp_splash", Log.getStackTraceString(throwable));
        }
    }

    /**
     * Requests splash ads from the network
     */
    public static class NetworkLoader {

        /**
         * Static and shared by all loaders; each requestAd call replaces it with a new loader for
         * the request's placement.
         */
        private static AdxAdLoader adxNativeLoader;

        /**
         * Network request ad data
         */
        public static boolean requestAd(NetworkResponseHandler responseHandler, AdxImpBean request) {
            if (request == null) {
                return false;
            }
            NetworkLoader.adxNativeLoader = new AdxAdLoader(request.pmid, Constants.AdType.SPLASH_NATIVE);
            NetworkLoader.adxNativeLoader.setListener(responseHandler);
            return adxNativeLoader.loadAd(request.requestId, request.requestType, request.triggerId,
                    request.gameName, request.gameScene, request.extInfo, request.supportEw);
        }

        /**
         * Network request status callback
         */
        private static class NetworkResponseHandler extends AdLoadCallback {

            /**
             * Set at construction and not read in this class.
             */
            long startTime = 0;
            /**
             * Both counters are null until a non-empty ad list arrives; successCount counts
             * finished image downloads that succeeded.
             */
            AtomicInteger successCount;
            /**
             * Ads whose handling has not yet finished, including null entries that are finished at
             * once.
             */
            AtomicInteger pendingCount;
            AdxImpBean adParams;
            final WeakReference<AdLoadCallback> listenerWeakReference;
            /**
             * True when the listener should receive the outcome, that is when the cache supplied
             * no ad.
             */
            private final boolean isSplash;

            NetworkResponseHandler(AdxImpBean adParams, AdLoadCallback listener, boolean isSplash) {
                this.startTime = System.currentTimeMillis();
                this.adParams = adParams;
                this.listenerWeakReference = new WeakReference<>(listener);
                this.isSplash = isSplash;
            }


            /**
             * Synchronized so the decrement and the zero check run as one step and only the call
             * that brings the count to zero caches and notifies. Example: three ads, one null: the
             * null entry takes the count from 3 to 2, a failed download to 1, a successful one to
             * 0, which caches that one downloaded ad.
             */
            private synchronized void finishResponse(List<AdsDTO> adBeans) {
                int all = pendingCount == null ? 0 : pendingCount.decrementAndGet();
                if (adBeans == null) {
                    return;
                }

                if (all == 0) {
                    if (successCount != null && successCount.get() > 0) {
                        AdLogger.getInstance().d("ssp_splash", "doAdResponse() - At least one succeeded imageList=" + successCount.get());

                        List<AdsDTO> beans = new ArrayList<>();
                        for (AdsDTO ob : adBeans) {
                            if (ob != null && ob.getImageIsDownload()) {
                                beans.add(ob);
                            }
                        }
                        // Appended to the pool rather than replacing it; an empty key is used when
                        // no request parameters exist.
                        boolean cached = cacheSplashList(adParams == null ? "" : adParams.pmid, beans, true);

                        AdLoadCallback listener = listenerWeakReference != null ? listenerWeakReference.get() : null;
                        // The listener gets only the ads whose images downloaded, and only after
                        // they were stored.
                        if (cached && listener != null && isSplash) {
                            AdLogger.getInstance().w("ssp_splash", "*----> doAdResponse() - The ad data cache succeeded\uff0cload from splash pool fail \uff0cload from network success\uff0cend load splash");
                            listener.onAdListReceived(beans);
                        }
                        if (listener != null && !cached && isSplash) {
                            AdLogger.getInstance().d("ssp_splash", "*----> doAdResponse() - The ad data cache failed\uff0cload from splash pool fail \uff0cload from network fail\uff0cend load splash");
                            listener.onError(new TaErrorCode(101, "cacheSplash is false"));
                        }

                    } else {
                        // No image downloaded at all, so nothing is cached and a splash listener
                        // gets error 101.
                        AdLoadCallback listener = listenerWeakReference != null ? listenerWeakReference.get() : null;
                        if (listener != null && isSplash) {
                            AdLogger.getInstance().d("ssp_splash", "doAdResponse() - The ad material cache failed\uff0cload from splash pool fail \uff0cload from network fail\uff0cend load splash");
                            listener.onError(new TaErrorCode(101, ""));
                        } else {
                            AdLogger.getInstance().d("ssp_splash", "doAdResponse() - The ad data cache success\uff0cThe ad material cache failed\uff0cload from splash pool success\uff0cend load splash");
                        }
                    }
                }
            }

            @Override
            public void onAdListReceived(final List<AdsDTO> adBeans) {
                if (adBeans != null && adBeans.size() > 0) {

                    // Counters are recreated for each received list, discarding any earlier list's
                    // progress.
                    pendingCount = new AtomicInteger(adBeans.size());
                    successCount = new AtomicInteger();
                    AdLogger.getInstance().d("ssp_splash", "*----> request splash ad from network success\uff0cadBeans.size()=" + adBeans.size());
                    for (final AdsDTO adItem : adBeans) {

                        if (adItem == null) {
                            AdLogger.getInstance().d("ssp_splash", "adItem is null,skip it");
                            finishResponse(adBeans);
                            continue;
                        }
                        // Load ad material
                        DownLoadRequest.downloadImage(adItem.getAdImgUrl(), adItem, 2, new DrawableResponseListener() {
                            @Override
                            public void onRequestError(TaErrorCode adError) {
                                AdLogger.getInstance().d("ssp_splash", "ad data cache success\uff0cbut ad material cache fail\uff0cadItem.id=" + adItem.getId());
                                finishResponse(adBeans);
                            }

                            @Override
                            public void onRequestSuccess(int count, AdImage adImage) {
                                if (successCount != null) {
                                    // This flag is what finishResponse filters on, and it is saved
                                    // with the ad in the pool JSON.
                                    adItem.setImageIsDownload(true);
                                    successCount.incrementAndGet();
                                    finishResponse(adBeans);
                                }
                            }
                        });

                    }

                }
            }

            @Override
            public void onAdListFailed(List<AdsDTO> globalModels, TaErrorCode taErrorCode, AdxImpBean adxImpBean) {
                // The failed list and the loader's request bean are dropped; onError reports this
                // handler's own parameters instead.
                onError(taErrorCode);
            }

            @Override
            public void onError(TaErrorCode adError) {
                AdLogger.getInstance().d("ssp_splash", "TranSplash" + " onError adError=" + (adError != null ? adError.getErrorMessage() : ""));
                // The weak reference may have been cleared if the caller's listener was collected,
                // in which case the error is only logged.
                AdLoadCallback listener = listenerWeakReference.get();
                if (listener != null && isSplash) {
                    // Pass the network failure to the caller
                    listener.onAdListFailed(null, adError, adParams);
                    AdLogger.getInstance().w("ssp_splash", "*----> load ad from splash pool error, load from network error, end load splash");
                }

            }
        }
    }
}
