/*
 * The request is configured through chained setters, then netRequestPosExecute posts the JSON body
 * from IAdPostBody to url on the shared OkHttp client and enqueues the call. OkHttp's callback
 * thread reads and parses the answer, and every outcome is posted to the main thread. There
 * mListener gets either onServerRequestSuccess with the parsed AdResponseBody or
 * onServerRequestFailure. cancelRequest also cancels the in-flight call.
 */
package com.cloud.hisavana.sdk.common.http;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.listener.CommonResponseListener;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 广告请求：POST JSON 到广告服务器，响应解析为 AdResponseBody 后在主线程回调
 */
public class AdServerRequest extends RequestBase<CommonResponseListener> {

    /**
     * Supplies the JSON body when the request runs, not when it is configured.
     */
    public interface IAdPostBody {
        String getPostBody();
    }

    private IAdPostBody postBody;
    private String url;
    private boolean debug;
    private String placementId;
    private AdxImpBean impBean;
    /**
     * The call started by the latest netRequestPosExecute, kept so cancelRequest can cancel it.
     */
    private Call call;

    public AdServerRequest setListener(CommonResponseListener listener) {
        mListener = listener;
        return this;
    }

    public AdServerRequest setPostBody(IAdPostBody postBody) {
        this.postBody = postBody;
        return this;
    }

    public AdServerRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public AdServerRequest setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AdServerRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdServerRequest setAdxImpBean(AdxImpBean impBean) {
        this.impBean = impBean;
        return this;
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (call != null) {
            // A cancelled OkHttp call ends in onFailure, which still delivers an error if a
            // listener is set at that time.
            call.cancel();
        }
    }

    @Override
    protected void netRequestPosExecute() {
        // Without a body supplier the POST body is empty.
        String body = postBody == null ? "" : postBody.getPostBody();
        AdLogger.getInstance().d("ssp_load", "request " + url + " pmid=" + placementId);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8"))).build();
        call = ADOkHttpClient.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Transport failures become code 10001 with the exception message.
                deliverError(new TaErrorCode(10001, "request failed: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // The body is read before the status check, and the response is closed in
                    // finally on every path.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status is passed on as the error code; for example 503 gives
                        // TaErrorCode(503, "http 503").
                        deliverError(new TaErrorCode(response.code(), "http " + response.code()));
                        return;
                    }
                    // A read or parse exception lands in the catch below as code 10002.
                    final AdResponseBody result = GsonUtil.fromJson(text, AdResponseBody.class);
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            // mListener is checked on the main thread at delivery time, so
                            // clearing it before then drops the result.
                            if (mListener != null) {
                                // The request type comes from the imp bean, or is 0 without one.
                                mListener.onServerRequestSuccess(impBean == null ? 0 : impBean.requestType, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(new TaErrorCode(10002, "bad response: " + e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final TaErrorCode error) {
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                if (mListener != null) {
                    mListener.onServerRequestFailure(error);
                }
            }
        });
    }
}
