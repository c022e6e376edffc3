/*
 * Converts a loaded MAX native ad into the TAdNativeInfo model used by the mediation layer.
 * getTAdNativeInfo copies the text, icon, rating and price. It also attaches a NativeAdWrapper
 * whose destroy releases the MAX ad through the owning MaxNative's loader and then through
 * baseNative.
 */
package com.tornetra.max.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.executer.MaxNative;

public class PlatformUtil {

    /**
     * Returns null when nativeAd, its MaxNativeAd or baseNative is null, or when any step throws;
     * the exception is logged and not rethrown.
     */
    public static TAdNativeInfo getTAdNativeInfo(MaxAd nativeAd, int adType, int ttl, BaseNative baseNative) {
        TAdNativeInfo nativeInfo = null;
        try {
            if (nativeAd != null && nativeAd.getNativeAd() != null && baseNative != null) {
                MaxNativeAd maxNativeAd = nativeAd.getNativeAd();
                AdNativeInfo adNativeInfo = new AdNativeInfo();
                if (baseNative.getNetwork() != null) {
                    // The network price is only the starting value; a positive revenue-derived
                    // price further down replaces it.
                    adNativeInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
                }
                adNativeInfo.setNativeAdWrapper(new NativeAdWrapper<MaxNativeAd>(maxNativeAd, baseNative) {

                    @Override
                    public boolean isIconValid() {
                        // Valid only when both the icon and its URI exist, the same test used when
                        // filling the icon below.
                        return maxNativeAd.getIcon()!=null&&maxNativeAd.getIcon().getUri()!=null;
                    }

                    @Override
                    public boolean isImageValid() {
                        // Image and material always count as valid; nothing on the MAX ad is
                        // checked for them.
                        return true;
                    }

                    @Override
                    public boolean isMaterielValid() {
                        return true;
                    }

                    @Override
                    public void destroy() {
                        if (baseNative != null) {
                            // The loader-based destroy applies only to a MaxNative owner with a
                            // loader; any non-null baseNative still gets destroySingleAd.
                            if (baseNative instanceof MaxNative) {
                                MaxNative maxNative = (MaxNative) baseNative;
                                if (maxNative.nativeAdLoader!=null){
                                    maxNative.nativeAdLoader.destroy(nativeAd);
                                }
                            }
                            baseNative.destroySingleAd(adNativeInfo);
                        }
                    }

                    @Override
                    public Bundle getTrackBundle() {
                        // Null when the wrapper has no ad implementation.
                        if (getAdImpl() != null) {
                            return getAdImpl().mBundle;
                        }
                        return null;
                    }


                });
                adNativeInfo.setAdId(DeviceUtil.getUUID()); // 原生广告加载成功的唯一表示
                // Title, body and call-to-action are copied only when non-empty, so empty SDK
                // strings leave those model fields unset.
                if (!TextUtils.isEmpty(maxNativeAd.getTitle())) {
                    adNativeInfo.setTitle(maxNativeAd.getTitle());
                }

                if (!TextUtils.isEmpty(maxNativeAd.getBody())) {
                    adNativeInfo.setDescription(maxNativeAd.getBody());
                }

                if (!TextUtils.isEmpty(maxNativeAd.getCallToAction())) {
                    adNativeInfo.setAdCallToAction(maxNativeAd.getCallToAction());
                }

                AdNativeInfo.Image adImage=null;
                if (maxNativeAd.getIcon()!=null&&maxNativeAd.getIcon().getUri()!=null) {
                    adImage = new AdNativeInfo.Image();
                    adImage.setUrl(maxNativeAd.getIcon().getUri().toString());
                }
                // Set even when null, so an ad without an icon URI ends up with no icon on the
                // model.
                adNativeInfo.setIcon(adImage);
                if (maxNativeAd.getStarRating()!=null) {
                    adNativeInfo.setRating(maxNativeAd.getStarRating().toString());
                }
                // Same scaling as the rewarded path: revenue 0.001 gives ecpm 100 and a stored
                // price of 10000. Zero or negative revenue keeps the network price, and a failure
                // here is logged while the rest of the mapping goes on.
                try {
                    // revenue scaled to an eCPM price
                    double ecpm = nativeAd.getRevenue()* 100.0 * 1000.0;
                    if (ecpm >0){
                        adNativeInfo.setEcpmPrice(ecpm*100.0);
                        AdLogUtil.Log().d("max_log","onAdLoad，max ptice:"+ecpm);
                    }
                }catch (Exception e){
                    AdLogUtil.Log().d("max_log",Log.getStackTraceString(e));
                }
                adNativeInfo.setAdType(adType);
                adNativeInfo.setTtl(ttl);

                adNativeInfo.setAdSource(baseNative.getAdSource());

                // The create id reuses the fresh UUID, so both ids match for each conversion.
                adNativeInfo.setAdCreateId(adNativeInfo.getAdId());

                nativeInfo = adNativeInfo;
            }
        } catch (Exception e) {
            AdLogUtil.Log().w("PlatformUtil",Log.getStackTraceString(e));
        }
        return nativeInfo;
    }

}
