/*
 * Helpers for the AdMob adapter: one builds an ad request with a fixed network timeout, and the
 * other converts a loaded SDK NativeAd into the common AdNativeInfo model used by the shared
 * native renderer. toNativeInfo copies the headline, body, call to action, rating, price and icon,
 * plus either one main image or a video aspect ratio. It also attaches a wrapper that routes
 * destroy and validity checks back to the SDK ad and the owning BaseNative. Two public static
 * fields, a list of ad ids and a Handler, are shared process-wide.
 */
package com.tornetra.admoblibrary.util;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatformUtil {

    public static List<String> adIdList = new ArrayList<>();
    public static Handler handler;

    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // 30000 ms, that is 30 seconds, for the HTTP part of each request built here.
        builder.setHttpTimeoutMillis(30000);
        return builder.build();
    }

    /**
     * Returns null when adObject is null, when it is not an SDK NativeAd, or when any exception is
     * thrown during conversion, which is logged as a warning.
     */
    public static TAdNativeInfo toNativeInfo(Object adObject, int adType, int ttl, BaseNative baseNative) {
        TAdNativeInfo nativeInfo = null;
        try {
            if (adObject != null) {
                String imageUrl = "";
                List<TAdNativeInfo.Image> imageList = new ArrayList<>();

                if (adObject instanceof NativeAd) {
                    nativeInfo = new AdNativeInfo();
                    final AdNativeInfo finalNativeInfo = (AdNativeInfo) nativeInfo;
                    NativeAd admobNative = (NativeAd) adObject;

                    if (null != baseNative && null != baseNative.getNetwork()) {
                        finalNativeInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
                    }
                    
                    // The anonymous wrapper holds the SDK ad and baseNative. Its destroy releases
                    // the SDK ad first and then has baseNative drop the same finalNativeInfo that
                    // this method returns.
                    finalNativeInfo.setNativeAdWrapper(new NativeAdWrapper<NativeAd>(admobNative, baseNative) {
                        @Override
                        public void destroy() {
                            getNativeAd().destroy();
                            if (null != baseNative) {
                                baseNative.destroySingleAd(finalNativeInfo);
                            }
                        }

                        @Override
                        public boolean isIconValid() {
                            return getNativeAd().getIcon() != null && getNativeAd().getIcon().getDrawable() != null;
                        }

                        @Override
                        public boolean isImageValid() {
                            // Reads the list set further below, which holds at most one entry, so
                            // this is true once either a video ratio or a first image was found.
                            return finalNativeInfo.getImageList().size() > 0;
                        }

                        @Override
                        public Bundle getTrackBundle() {
                            return getAdImpl() != null ? getAdImpl().mBundle : null;
                        }

                        @Override
                        public boolean isMaterielValid() {
                            return true;
                        }
                    });
                    // A new UUID for each conversion, reused below as the create id, so two
                    // conversions of the same SDK ad get different ids; NativeAdViewHolder caches
                    // its containers under this id.
                    finalNativeInfo.setAdId(DeviceUtil.getUUID());

                    if (admobNative.getHeadline() != null) {
                        finalNativeInfo.setTitle(admobNative.getHeadline().toString());
                    }

                    if (admobNative.getBody() != null) {
                        finalNativeInfo.setDescription(admobNative.getBody().toString());
                    }

                    if (admobNative.getCallToAction() != null) {
                        finalNativeInfo.setAdCallToAction(admobNative.getCallToAction().toString());
                    }

                    if (admobNative.getStarRating() != null) {
                        // String concatenation turns the Double rating into text, for example 4.5
                        // becomes 4.5 as a string.
                        finalNativeInfo.setRating(admobNative.getStarRating() + "");
                    }
                    if (admobNative.getPrice() != null) {
                        finalNativeInfo.setSaleprice(admobNative.getPrice());
                    }
                    AdNativeInfo.Image iconImageItem = null;
                    // An icon item is created whenever the SDK has an icon, but its drawable and
                    // URL are filled only when a drawable is present; with no icon, null is
                    // stored.
                    if (admobNative.getIcon() != null) {
                        iconImageItem = new AdNativeInfo.Image();
                        if (admobNative.getIcon().getDrawable() != null) {
                            iconImageItem.setDrawable(admobNative.getIcon().getDrawable());
                            iconImageItem.setUrl(admobNative.getIcon().getUri() != null ? admobNative.getIcon().getUri().toString() : imageUrl);
                        }
                    }
                    finalNativeInfo.setIcon(iconImageItem);

                    boolean isVideo = false;
                    VideoController videoController = null;
                    if (admobNative != null && admobNative.getMediaContent() != null) {
                        try {
                            // getVideoController may throw; that exception is swallowed and the ad
                            // is treated as an image ad.
                            videoController = admobNative.getMediaContent().getVideoController();
                        } catch (Exception ignore) {
                            // no video controller, treat as image ad
                        }
                    }
                    if (videoController != null && videoController.hasVideoContent()) {
                        isVideo = true;
                    }

                    // A video ad gets one image item that carries only the media aspect ratio,
                    // with no drawable or URL. Otherwise the first SDK image supplies the drawable
                    // and URL where they are non-null.
                    if (isVideo) {
                        AdNativeInfo.Image imageItem = new AdNativeInfo.Image();
                        imageItem.setRatio(admobNative.getMediaContent().getAspectRatio());
                        imageList.add(imageItem);
                    } else if (admobNative.getImages() != null && !admobNative.getImages().isEmpty()) {
                        AdNativeInfo.Image imageItem = new AdNativeInfo.Image();
                        if (admobNative.getImages().get(0) != null) {
                            imageItem.setDrawable(admobNative.getImages().get(0).getDrawable());
                        }
                        if (admobNative.getImages().get(0) != null && admobNative.getImages().get(0).getUri() != null) {
                            imageItem.setUrl(admobNative.getImages().get(0).getUri().toString());
                        }
                        imageList.add(imageItem);
                    }
                    finalNativeInfo.setImageList(imageList);

                    finalNativeInfo.setAdType(adType);
                    finalNativeInfo.setTtl(ttl);
                    finalNativeInfo.setAdSource(baseNative.getAdSource());
                    finalNativeInfo.setAdCreateId(nativeInfo.getAdId());
                }
            }
        } catch (Exception e) {
            AdLogUtil.Log().w("PlatformUtil", Log.getStackTraceString(e));
            return null;
        }
        return nativeInfo;
    }
}
