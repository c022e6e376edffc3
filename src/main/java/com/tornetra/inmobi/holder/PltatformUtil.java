/*
 * Turns a loaded InMobiNative into the SDK's generic native ad info. It copies the icon URL,
 * title, description, call-to-action text and rating, and tags the info with a tracking trigger
 * id. It also wraps the InMobi object so that destroy and validity checks reach it. Any failure is
 * logged and yields null.
 */
package com.tornetra.inmobi.holder;

import android.os.Bundle;
import android.util.Log;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.tracking.TrackingUtil;
import com.tornetra.common.utils.AdLogUtil;
import com.inmobi.ads.InMobiNative;

public class PltatformUtil {

    private PltatformUtil() {

    }

    public static TAdNativeInfo getAdNativeInfo(InMobiNative nativeAd, int adType, int ttl, BaseNative baseNative) {

        try {
            AdNativeInfo nativeInfo = new AdNativeInfo();
            AdNativeInfo.Image image = new AdNativeInfo.Image();
            image.setUrl(nativeAd.getAdIconUrl());
            nativeInfo.setIcon(image);
            nativeInfo.setTitle(nativeAd.getAdTitle());
            nativeInfo.setDescription(nativeAd.getAdDescription());
            nativeInfo.setAdCallToAction(nativeAd.getAdCtaText());
            // The rating is truncated, not rounded: 4.7 becomes "4".
            nativeInfo.setRating(String.valueOf((int)nativeAd.getAdRating()));
            //渲染AD_ID标识，标记对应的广告
            nativeInfo.setAdId(TrackingUtil.getTriggerId());
            // The wrapper keeps both the InMobi ad and the owning BaseNative so that destroy can
            // release each.
            nativeInfo.setNativeAdWrapper(new NativeAdWrapper<InMobiNative>(nativeAd, baseNative) {
                @Override
                public void destroy() {
                    // Destroys the InMobi ad first, then asks the owner to drop this info; a null
                    // owner skips the second step.
                    getNativeAd().destroy();
                    if (null != baseNative) {
                        baseNative.destroySingleAd(nativeInfo);
                    }
                }

                @Override
                public boolean isIconValid() {
                    // Only the icon URL is checked, and the image and materiel checks always pass.
                    return getNativeAd().getAdIconUrl() != null;
                }

                @Override
                public boolean isImageValid() {
                    return true;
                }

                @Override
                public boolean isMaterielValid() {
                    return true;
                }

                @Override
                public Bundle getTrackBundle() {
                    if (null != getAdImpl()) {
                        return getAdImpl().mBundle;
                    } else {
                        return null;
                    }
                }
            });
            nativeInfo.setAdType(adType);
            nativeInfo.setTtl(ttl);
            // A null baseNative throws here, and the catch turns that into a null result.
            nativeInfo.setAdSource(baseNative.getAdSource());
            // The create id reuses the trigger id set as the ad id above.
            nativeInfo.setAdCreateId(nativeInfo.getAdId());
            return nativeInfo;
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
        }
        return null;
    }
}
