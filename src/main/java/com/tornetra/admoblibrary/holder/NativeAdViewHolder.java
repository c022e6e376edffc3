/*
 * Binds an AdMob NativeAd to a NativeAdView container for the shared native-ad rendering flow. It
 * keeps up to five bound containers keyed by ad id, so the same ad can be shown again without
 * binding it a second time. getContainer either inflates a fresh container or returns a cached one
 * marked with a tag of 1. That mark, read by isCachedAdView, makes addContentView keep the
 * existing children, and setNativeAd returns early for any container already in the cache. The
 * setters register asset views on whichever container getContainer chose last, so getContainer
 * must run first; destroy tears down every cached container and the current one.
 */
package com.tornetra.admoblibrary.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tornetra.admoblibrary.R;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Admob holder
 *
 */
public class NativeAdViewHolder extends BaseNativeViewHolder {

    /**
     * Ad view
     */
    private NativeAdView adContainer;
    /**
     * Insertion-ordered map from ad id to its bound container; the first entry is always the
     * oldest, which cacheAdView drops once the size passes five.
     */
    private final LinkedHashMap<String, NativeAdView> adViewCache = new LinkedHashMap<>();

    @Override
    public View getContainer(TAdNativeInfo info, ViewGroup parent) {
        // Reuses the container already bound to this ad id; the adContainer field is the shared
        // state that every setter below reads.
        adContainer = adViewCache.get(info.getAdId());
        if (adContainer == null) {
            // Inflated with the application context and attachToRoot false, so the caller decides
            // where the container is added.
            adContainer = (NativeAdView) LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.google_native_app_unified_ad_view, parent, false);
        } else {
            // Marks the reused container so isCachedAdView returns true and its existing children
            // and binding are kept.
            adContainer.setTag(R.id.native_view_source, 1);
        }
        return adContainer;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adViewCache.size() > 0) {
            // Each cached container has its children removed and is destroyed, and only then is
            // the map cleared.
            Iterator<Map.Entry<String, NativeAdView>> iterator = adViewCache.entrySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<String, NativeAdView> entry = iterator.next();
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().removeAllViews();
                    entry.getValue().destroy();
                }
            }
        }
        adViewCache.clear();
        // The current container is handled separately because it is only in the cache if
        // setNativeAd bound it.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.destroy();
            this.adContainer = null;
        }
    }

    @Override
    public void addContentView(View contentView) {
        // A cached container already holds its content, so only a fresh container has its children
        // replaced, with the content view placed at index 0.
        if (adContainer != null && !isCachedAdView()) {
            AdLogUtil.Log().w("NativeAdViewHolder", "----> admob,addContentView container:" + adContainer);
            adContainer.removeAllViews();
            adContainer.addView(contentView, 0);
        }
    }

    @Override
    public void setBodyView(View bodyView) {
        if (adContainer != null) {
            adContainer.setBodyView(bodyView);
        }
    }

    @Override
    public void setCallToActionView(View callToActionView) {
        if (adContainer != null) {
            adContainer.setCallToActionView(callToActionView);
        }
    }

    @Override
    public void setHeadlineView(View headlineView) {
        if (adContainer != null) {
            adContainer.setHeadlineView(headlineView);
        }
    }

    @Override
    public void setMediaView(View view) {
        if (adContainer != null) {
            // A MediaView is registered as the media asset; any other view, such as the ImageView
            // returned by createMediaView, is registered as the image asset.
            if (view instanceof MediaView) {
                adContainer.setMediaView((MediaView) view);
            } else {
                adContainer.setImageView(view);
            }
        }
    }

    @Override
    public void setNativeAd(TAdNativeInfo ad) {
        // Catches a container that getContainer returned from the cache: it was bound before, so
        // binding is skipped.
        if (adViewCache.containsValue(adContainer)){
            AdLogUtil.Log().w("NativeAdViewHolder", "----> admob container has called setNativeAd() before.");
            return;
        }
        if (ad == null) {
            return;
        }
        try {
            // Only an SDK NativeAd inside the wrapper is bound; any other object leaves the
            // container untouched, and exceptions are logged rather than thrown.
            final Object nativeAd = ad.getNativeAdWrapper().getNativeAd();
            if (adContainer != null && nativeAd instanceof NativeAd) {
                if (adContainer.getMediaView() != null)
                    adContainer.getMediaView().setMediaContent(((NativeAd) nativeAd).getMediaContent());
                adContainer.setNativeAd((NativeAd) nativeAd);
                // After a bind the container is stored under this ad id, so a later getContainer
                // call with the same id reuses it.
                cacheAdView(ad.getAdId(), adContainer);
                AdLogUtil.Log().w("NativeAdViewHolder", "----> call setNativeAd()");
            }
        } catch (Exception e) {
            AdLogUtil.Log().e("NativeAdViewHolder", Log.getStackTraceString(e));
        }
    }

    private void cacheAdView(final String adId, NativeAdView adView) {
        try {
            adViewCache.put(adId, adView);
            // remove oldest item if over threshold.
            if (adViewCache.size() > 5) {
                AdLogUtil.Log().w("NativeAdViewHolder", "admob container holders exceed the max threshold");
                // Example: with five ids cached, adding a sixth makes the size 6, so the
                // first-inserted id is removed and five remain. Putting an id that is already
                // present replaces its view without moving its position.
                final Map.Entry<String, NativeAdView> redundantItem = adViewCache.entrySet().iterator().next();
                if (redundantItem != null) {
                    adViewCache.remove(redundantItem.getKey());
                }
            }
        } catch (Exception e) {
            AdLogUtil.Log().e("NativeAdViewHolder", Log.getStackTraceString(e));
        }
    }


    @Override
    public void setIconView(View iconView) {
        if (adContainer != null) {
            adContainer.setIconView(iconView);
        }
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo adNativeInfo) {
        // The global flag forces a MediaView. Otherwise an ImageView is used only when the first
        // image has a drawable or a URL. Example: a video ad converted by PlatformUtil has one
        // image that holds only a ratio, so it gets a MediaView.
        if (AdSourceConfig.isUseMediaView) {
            return new MediaView(context);
        } else {
            List<TAdNativeInfo.Image> imageList = adNativeInfo.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return new MediaView(context);
            } else if (imageList.get(0).getDrawable() != null || !TextUtils.isEmpty(imageList.get(0).getUrl())) {
                return new ImageView(context);
            }
            return new MediaView(context);
        }
    }

    @Override
    public View getIconView(Context context) {
        // Built with the application context and stored in the inherited field as well as
        // returned.
        iconView = createIconView(context.getApplicationContext());
        return iconView;
    }

    @Override
    public View getMediaView(Context context, TAdNativeInfo adNativeInfo) {
        mediaView = createMediaView(context.getApplicationContext(), adNativeInfo);
        return mediaView;
    }

    @Override
    public boolean isCachedAdView() {
        boolean isCached = false;
        // Only getContainer sets this tag, always to 1, so a freshly inflated container has no tag
        // and counts as not cached.
        if (adContainer != null && adContainer.getTag(R.id.native_view_source) != null){
            isCached = (Integer) (adContainer.getTag(R.id.native_view_source)) == 1;
        }
        return isCached;
    }
}
