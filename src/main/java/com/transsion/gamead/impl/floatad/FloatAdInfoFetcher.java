/*
 * Fetches the float ad list for the image switcher. loadFloatAds encrypts a request built from the
 * core initializer's app key, posts it through the Retrofit ad-list API and reports the request
 * start. The nested callback stores a decrypted body in successful, and end decides what the
 * switcher sees. It passes the list with its total, an empty list with total -1 when ads are
 * disabled, or nulls with -1 when nothing usable arrived, and it reports the outcome to the
 * optional RequestEventReporter.
 */
package com.transsion.gamead.impl.floatad;

import android.util.Log;

import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.bean.AdListRequest;
import com.transsion.gamead.bean.FloatAdInfoResponse;
import com.transsion.gamead.proguard.AdListApi;
import com.transsion.gamead.proguard.IntResult;
import com.transsion.gamead.proguard.RequestEventReporter;
import com.transsion.gamead.proguard.Result;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.Collections;
import java.util.List;

public class FloatAdInfoFetcher implements ImageSwitcher.AdInfoProvider {
    private final String appKey;
    private final RequestEventReporter callback;

    public FloatAdInfoFetcher(String appKey, RequestEventReporter resultCallback) {
        this.appKey = appKey;
        this.callback = resultCallback;
    }

    @Override
    public void loadFloatAds(ImageSwitcher.AdListCallback listener, int offset, int size) {
        GameSDKUtils.LOG.d("Float: start request float ad info. "
                + " appKey = " + appKey
                + " , offset = " + offset
                + " , size = " + size);

        String appKey = GameCoreInitializer.get().appKey;
        AdListRequest requestParams = new AdListRequest(appKey);
        GcmEncryptResult encryptResult = DataParse.requestFormat(requestParams);
        // A null encryption result means no request can be sent, so the listener gets the failure
        // shape (null status, null list, -1) straight away and no start event is reported.
        if (encryptResult == null) {
            listener.onAdListResult(null, null, -1);
            return;
        }
        AdListApi api = RetrofitHelper.create(AdListApi.class);
        api.postAdList(encryptResult.requestFormat).enqueue(new FloatAdInfoCallback(listener, size, callback));
        if (callback != null) {
            callback.reportRequestStart(offset, size);
        }
    }

    private static class FloatAdInfoCallback extends EncryptCB<FloatAdInfoResponse> {
        private FloatAdInfoResponse response;
        /**
         * Set only when successful saw an encrypted, non-null body; end reads it to tell a usable
         * response from a failed or plain one.
         */
        private boolean hasResponse;

        private final ImageSwitcher.AdListCallback<AdInfo> listener;
        private final RequestEventReporter resultCallback;

        private FloatAdInfoCallback(ImageSwitcher.AdListCallback<AdInfo> adCallback,
                                    int size,
                                    RequestEventReporter resultCallback) {
            this.listener = adCallback;
            this.resultCallback = resultCallback;
        }

        @Override
        public void end(int status, boolean encrypt) {
            if (FloatAd.debugLog) {
                Log.v("GameFloatAd", "end()-> status = " + status);
            }
            if (hasResponse && response != null && response.list != null) {
                GameSDKUtils.LOG.d("Float:  get float ad list."
                        + "  status  = " + response.status
                        + " , total = " + response.total
                        + " , size = " + response.list.size());

                // A zero total with at most 100 items is taken as a complete list, e.g. total 0
                // with 12 items becomes total 12.
                if(response.total == 0 && response.list.size() <= 100) {
                    response.total = response.list.size();
                }

                boolean adEnable = response.status == FloatAdInfoResponse.STATE_ENABLE;
                // A positive total with an empty list cannot be shown, so ads count as disabled
                // even when the status says enabled.
                if (response.total > 0 && response.list.size() == 0) {
                    adEnable = false;
                }

                List<AdInfo> adInfos = response.list;
                int loadSuccess = adInfos != null ? adInfos.size() : 0;
                if (adEnable) {
                    listener.onAdListResult(response.status, response.list, response.total);
                } else {
                    GameSDKUtils.LOG.e("Float: AD is disable");
                    listener.onAdListResult(response.status, Collections.<AdInfo>emptyList(), -1);
                }

                if (resultCallback != null) {
                    // Reported as a successful request whether or not ads are enabled; IntResult
                    // carries the enable flag and the number of items received.
                    resultCallback.reportRequestResult(new Result<IntResult>(true, null, new IntResult(adEnable, loadSuccess)));
                }
            }else{
                listener.onAdListResult(null, null, -1);
            }
        }

        @Override
        public void successful(boolean encrypt, int code, FloatAdInfoResponse result) {
            if (encrypt && result != null) {
                hasResponse = true;
                this.response = result;
                if(FloatAd.debugLog){
                    Log.v("GameFloatAd", "successful()-> ad switch enable = " + (result.status == FloatAdInfoResponse.STATE_ENABLE? true: false));
                }
            }
        }

        @Override
        public void unsuccessful(int code, String msg, String detail) {
            if (resultCallback != null) {
                resultCallback.reportRequestResult(new Result<IntResult>(false, msg, null));
            }
        }
    }

}
