/*
 * Fetches back-intercept activity info once and replays the last saved response while the request
 * is pending. An InterceptInfo is published only after Glide has loaded its image. Both the
 * network path and the saved path go through parseInterceptInfo and applyInterceptInfo, which
 * decide under the object lock whether their result may replace the current one. Once the network
 * result settles, saved data can no longer replace it, and a successful response is saved as JSON
 * for the next run.
 */
package com.transsion.gamead.proguard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.bean.ActListRequestBody;
import com.transsion.gamead.bean.BackInterceptResponse;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.CB;
import com.transsion.gamecore.bean.ResponseFormat;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.EncryptSP;

import java.util.List;

import retrofit2.Call;

public class BackInterceptManager {
    /**
     * State 0 means not requested, 2 a request in flight, 3 settled by the network result and 1 a
     * failed request. Only requestIntercept leaves 0 and nothing returns to it, so after a failure
     * later calls do not request again.
     */
    private int state = 0;
    private InterceptInfo interceptInfo;

    public void requestIntercept() {
        int oldState;
        // Reading and claiming the state under the lock lets only one caller move it from 0 to 2
        // and send the request.
        synchronized (this) {
            oldState = state;
            if (oldState == 0) {
                state = 2;
            }
        }
        if (oldState != 0) {
            return;
        }
        String appKey = GameCoreInitializer.get().appKey;
        ActListRequestBody body = new ActListRequestBody(appKey, "intercept");
        Call<ResponseFormat<BackInterceptResponse>> call =
                RetrofitHelper.create(BackInterceptApi.class).postActivityList(body);
        call.enqueue(new InterceptCallback());
        // The saved response is replayed right after the call is queued so something can appear
        // while the network is pending, and a copy that fails to parse is ignored.
        String json = EncryptSP.getString("json_back_intercept", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                BackInterceptResponse backup =
                        new Gson().fromJson(json, BackInterceptResponse.class);
                InterceptInfo interceptInfo = parseInterceptInfo(backup);
                applyInterceptInfo(true, interceptInfo);
            } catch (Exception ignore) {
            }
        }
    }

    public InterceptInfo getInterceptInfo() {
        return interceptInfo;
    }

    /**
     * Returns the first non-null element, or null for a null, empty or all-null list.
     */
    private static <T> T firstNonNull(List<T> list) {
        int s = list == null ? 0 : list.size();
        if (s <= 0) {
            return null;
        }
        for (int i = 0; i < s; i++) {
            T t = list.get(i);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private void applyInterceptInfo(boolean fallback, final InterceptInfo interceptInfo) {
        // A null result from the network settles the state and clears any saved info already
        // published, while a null fallback changes nothing.
        if (interceptInfo == null) {
            if (!fallback) {
                synchronized (this) {
                    state = 3;
                    this.interceptInfo = null;
                }
            }
            return;
        }
        if (fallback) {
            // Saved data is dropped without loading its image once the network has settled.
            synchronized (this) {
                if (state == 3) {
                    return;
                }
            }
        }
        // The info is stored only from the image callback, so it is published only after Glide
        // delivers its image.
        Glide.with(AdInitializer.get().application)
                .load(interceptInfo.imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                        synchronized (BackInterceptManager.this) {
                            // A saved result may fill in while the network is pending or has
                            // failed, but it never changes the state. A network result counts only
                            // while the state is still 2, and then it settles the state. For
                            // example, if the saved image is ready first, the saved info is
                            // published; the network image then publishes its own info and sets
                            // state 3, and any later saved callback is ignored.
                            if (fallback) {
                                if (state != 3) {
                                    BackInterceptManager.this.interceptInfo = interceptInfo;
                                }
                            } else if (state == 2) {
                                state = 3;
                                BackInterceptManager.this.interceptInfo = interceptInfo;
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed image from the saved data is ignored, while a failed image from
                        // the network settles the state with no info.
                        if (!fallback) {
                            synchronized (BackInterceptManager.this) {
                                if (state == 2) {
                                    state = 3;
                                    BackInterceptManager.this.interceptInfo = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // do nothing
                    }
                });
    }

    /**
     * Only the first non-null module and its first non-null activity are used, and an activity
     * with an empty image or jump URL gives null.
     */
    private static InterceptInfo parseInterceptInfo(BackInterceptResponse response) {
        if (response == null) {
            return null;
        }
        BackInterceptResponse.Module module = firstNonNull(response.list);
        if (module == null) {
            return null;
        }
        BackInterceptResponse.ActivityInfo act = firstNonNull(module.activity);
        if (act == null) {
            return null;
        }
        String image = act.image;
        String jump = act.jump_url;
        return TextUtils.isEmpty(image) || TextUtils.isEmpty(jump) ? null :
                new InterceptInfo(act.key, image, jump);
    }

    public static class InterceptInfo {
        public final String activityId;
        public final String imageUrl;
        public final String deepLink;

        public InterceptInfo(String activityId, String imageUrl, String deepLink) {
            this.activityId = activityId;
            this.imageUrl = imageUrl;
            this.deepLink = deepLink;
        }

        @Override
        public String toString() {
            return "InterceptInfo{" +
                    "activityId='" + activityId + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", deepLink='" + deepLink + '\'' +
                    '}';
        }
    }

    private class InterceptCallback extends CB {

        @Override
        public void successful(boolean logic, String message, Object obj) {
            BackInterceptResponse response = (BackInterceptResponse) obj;
            // A logical success is applied and then saved, or the saved copy is removed when the
            // body is null; a logical failure only marks the request failed.
            if (logic) {
                InterceptInfo interceptInfo = parseInterceptInfo(response);
                applyInterceptInfo(false, interceptInfo);
                if (response == null) {
                    EncryptSP.remove("json_back_intercept");
                } else {
                    Gson gson = new Gson();
                    String jsonBackup = gson.toJson(response);
                    EncryptSP.putString("json_back_intercept", jsonBackup);
                }
            } else {
                synchronized (BackInterceptManager.this) {
                    state = 1;
                }
            }
        }

        @Override
        public void unsuccessful(int code, String errorMessage, String logMessage) {
            synchronized (BackInterceptManager.this) {
                state = 1;
            }
        }

        @Override
        public void failure(Call call, Throwable t) {
            synchronized (BackInterceptManager.this) {
                state = 1;
            }
            super.failure(call, t);
        }
    }
}
