/*
 * Converts a loaded Facebook Audience Network native or native-banner ad into the shared
 * AdNativeInfo model, and wraps the SDK's AdSettings test and debug switches. getTAdNativeInfo
 * copies text, icon size, cover image and price into the model. It then attaches a NativeAdWrapper
 * whose callbacks read live state from the SDK ad and route destroy back to the owning BaseNative.
 * findFbMediaViewAndIconView walks a view tree to collect MediaView instances.
 */
package com.tornetra.fblibrary.excuter.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PltatformUtil {

    public static Handler handler;

    private PltatformUtil() {

    }

    /**
     * Returns null when ad is null, when ad is neither a NativeAd nor a NativeBannerAd, or when
     * any step throws. adType and ttl are copied unchanged. baseNative may be null; price, ad
     * source and the destroySingleAd callback are then skipped.
     */
    public static TAdNativeInfo getTAdNativeInfo(Ad ad, int adType, int ttl, BaseNative baseNative) {
        try {
            if (ad != null) {
                // Both branches share this list. The native-banner branch never adds to it, so
                // that result always carries an empty image list.
                List<TAdNativeInfo.Image> imageList = new ArrayList<>();
                if (ad instanceof NativeAd) {
                    AdNativeInfo nativeAdInfo = new AdNativeInfo();
                    NativeAd fbNativeAd = (NativeAd) ad;
                    nativeAdInfo.setAdId(fbNativeAd.getId());
                    nativeAdInfo.setTitle(fbNativeAd.getAdvertiserName());
                    nativeAdInfo.setDescription(fbNativeAd.getAdBodyText());
                    nativeAdInfo.setSocialContext(fbNativeAd.getAdSocialContext());
                    nativeAdInfo.setSponsoredTranslation(fbNativeAd.getSponsoredTranslation());
                    nativeAdInfo.setAdCallToAction(fbNativeAd.getAdCallToAction());

                    if (baseNative != null && baseNative.getNetwork() != null) {
                        // The eCPM comes from the network configuration held by baseNative, not
                        // from the SDK ad.
                        nativeAdInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
                    }

                    // The icon stays null when the SDK gives none. Only width and height are
                    // copied, with no URL, unlike the cover image below.
                    AdNativeInfo.Image adIcon = null;
                    if (fbNativeAd.getAdIcon() != null) {
                        adIcon = new AdNativeInfo.Image();
                        adIcon.setWidth(fbNativeAd.getAdIcon().getWidth());
                        adIcon.setHeight(fbNativeAd.getAdIcon().getHeight());
                    }
                    nativeAdInfo.setIcon(adIcon);

                    if (fbNativeAd.getAdCoverImage() != null) {
                        AdNativeInfo.Image adCoverImage = new AdNativeInfo.Image();
                        adCoverImage.setWidth(fbNativeAd.getAdCoverImage().getWidth());
                        adCoverImage.setHeight(fbNativeAd.getAdCoverImage().getHeight());
                        adCoverImage.setUrl(fbNativeAd.getAdCoverImage().getUrl());
                        imageList.add(adCoverImage);
                    }
                    nativeAdInfo.setImageList(imageList);

                    // The wrapper captures fbNativeAd and nativeAdInfo. Its expiry and validity
                    // checks therefore read the live SDK object at call time, not values copied
                    // here.
                    nativeAdInfo.setNativeAdWrapper(new NativeAdWrapper<NativeAd>(fbNativeAd, baseNative) {
                        @Override
                        public void destroy() {
                            // Destroys the SDK ad first, then passes this same info object to
                            // baseNative.destroySingleAd.
                            getNativeAd().destroy();
                            if (baseNative != null) {
                                baseNative.destroySingleAd(nativeAdInfo);
                            }
                        }

                        @Override
                        public boolean isExpired() {
                            // Expiry is the SDK's invalidation flag. The ttl stored below is not
                            // consulted here.
                            return fbNativeAd.isAdInvalidated();
                        }

                        @Override
                        public boolean isIconValid() {
                            return getNativeAd().getAdIcon() != null;
                        }

                        @Override
                        public boolean isImageValid() {
                            return getNativeAd().getAdCoverImage() != null;
                        }

                        @Override
                        public Bundle getTrackBundle() {
                            if (getAdImpl() != null) {
                                return getAdImpl().mBundle;
                            }
                            return null;
                        }

                        @Override
                        public boolean isMaterielValid() {
                            // Material is always reported valid; only the icon and image checks
                            // distinguish creatives.
                            return true;
                        }
                    });
                    nativeAdInfo.setAdType(adType);
                    nativeAdInfo.setTtl(ttl);
                    if(baseNative!=null){
                        nativeAdInfo.setAdSource(baseNative.getAdSource());
                    }
                    return nativeAdInfo;
                } else if (ad instanceof NativeBannerAd) {
                    AdNativeInfo nativeAdInfo = new AdNativeInfo();
                    NativeBannerAd fbNativeAd = (NativeBannerAd) ad;
                    nativeAdInfo.setAdId(fbNativeAd.getId());
                    nativeAdInfo.setTitle(fbNativeAd.getAdvertiserName());
                    nativeAdInfo.setDescription(fbNativeAd.getAdBodyText());
                    nativeAdInfo.setSocialContext(fbNativeAd.getAdSocialContext());
                    nativeAdInfo.setSponsoredTranslation(fbNativeAd.getSponsoredTranslation());
                    nativeAdInfo.setAdCallToAction(fbNativeAd.getAdCallToAction());

                    if (baseNative != null && baseNative.getNetwork() != null) {
                        nativeAdInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
                    }

                    AdNativeInfo.Image adIcon = null;
                    if (fbNativeAd.getAdIcon() != null) {
                        adIcon = new AdNativeInfo.Image();
                        adIcon.setWidth(fbNativeAd.getAdIcon().getWidth());
                        adIcon.setHeight(fbNativeAd.getAdIcon().getHeight());
                    }
                    nativeAdInfo.setIcon(adIcon);

                    nativeAdInfo.setImageList(imageList);
                    nativeAdInfo.setNativeAdWrapper(new NativeAdWrapper<NativeBannerAd>(fbNativeAd,baseNative) {

                        @Override
                        public void destroy() {
                            getNativeAd().destroy();
                            if (baseNative != null) {
                                baseNative.destroySingleAd(nativeAdInfo);
                            }
                        }

                        @Override
                        public boolean isExpired() {
                            return fbNativeAd.isAdInvalidated();
                        }

                        @Override
                        public boolean isIconValid() {
                            return getNativeAd().getAdIcon() != null;
                        }

                        @Override
                        public boolean isImageValid() {
                            return false;
                        }

                        @Override
                        public Bundle getTrackBundle() {
                            if (getAdImpl() != null) {
                                return getAdImpl().mBundle;
                            }
                            return null;
                        }

                        @Override
                        public boolean isMaterielValid() {
                            return true;
                        }
                    });
                    nativeAdInfo.setAdType(adType);
                    nativeAdInfo.setTtl(ttl);
                    if(baseNative!=null){
                        nativeAdInfo.setAdSource(baseNative.getAdSource());
                    }
                    return nativeAdInfo;
                }
            }

        } catch (Exception e) {
            // Any exception, for example from an SDK getter, is logged as a warning with its stack
            // trace and turned into the null return below.
            AdLogUtil.Log().w("PlatformUtil", Log.getStackTraceString(e));
        }
        return null;
    }

    public static void setDebugBuild(boolean bool) {
        AdSettings.setDebugBuild(bool);
    }

    /**
     * Registers this device as a test device only when the SDK is not already in test mode. It
     * uses the hash stored under "deviceIdHash" in AdxPreferencesHelper; a missing or empty hash
     * adds nothing.
     */
    public static void addTestDevice(Context context) {
        if (!AdSettings.isTestMode(context)) {
            String deviceId = AdxPreferencesHelper.getInstance().getString("deviceIdHash", null);
            if (!TextUtils.isEmpty(deviceId)) {
                AdSettings.addTestDevice(deviceId);
            }
        }
    }
    public static void addTestDevices(Collection<String> collection) {
        AdSettings.addTestDevices(collection);
    }

    public static void clearTestDevices() {
        AdSettings.clearTestDevices();
    }

    public static boolean isTestMode(Context context) {
        return AdSettings.isTestMode(context);
    }

    /**
     * Depth-first search that appends every MediaView under parent to find, in child order. A
     * matched MediaView's own children are not searched, because the else branch is skipped. find
     * must be non-null, and parent is used without a null check.
     */
    public static void findFbMediaViewAndIconView(ViewGroup parent, List<View> find) {
        Preconditions.checkNotNull(find);
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof MediaView) {
                find.add(child);
            } else if (child instanceof ViewGroup) {
                findFbMediaViewAndIconView((ViewGroup) child, find);
            }
        }
    }

}
