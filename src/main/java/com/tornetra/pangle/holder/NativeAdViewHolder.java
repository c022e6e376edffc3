/*
 * Adapts a Pangle native ad to the shared native view-holder contract. getContainer takes the
 * PAGNativeAdData out of the wrapped ad and caches it in a field, and returns null rather than a
 * container view. The choices, icon and media builders then read that cached data, so they return
 * null until getContainer has stored it. The icon view is created through the base class and
 * filled asynchronously by Picasso from the icon URL.
 */
package com.tornetra.pangle.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.squareup.picasso.Picasso;

public class NativeAdViewHolder extends BaseNativeViewHolder {
    private PAGNativeAdData nativeAdData;

    @Override
    public View getContainer(TAdNativeInfo adNativeInfo, ViewGroup parent) {
        // The instanceof check skips ads from other networks that share the wrapper type. When any
        // check fails, the field keeps whatever data an earlier call stored.
        if (adNativeInfo != null
                && adNativeInfo.getNativeAdWrapper() != null
                && adNativeInfo.getNativeAdWrapper().getNativeAd() != null
                && adNativeInfo.getNativeAdWrapper().getNativeAd() instanceof PAGNativeAd) {
            PAGNativeAd pagNativeAd = (PAGNativeAd) adNativeInfo.getNativeAdWrapper().getNativeAd();
            nativeAdData = pagNativeAd.getNativeAdData();
        }
        return null;
    }

    @Override
    protected View createChoicesView(Context context, TAdNativeInfo adNativeInfo) {
        if (nativeAdData != null) {
            return nativeAdData.getAdLogoView();
        }
        return null;
    }

    @Override
    public View getIconView(Context context) {
        if (context != null
                && nativeAdData != null && nativeAdData.getIcon() != null
                && !TextUtils.isEmpty(nativeAdData.getIcon().getImageUrl())) {
            // Without a context, icon or URL, the inherited iconView is returned unchanged, and it
            // may be null or a view from an earlier call.
            iconView = createIconView(context.getApplicationContext());
            ImageView iconImageView = (ImageView) iconView;
            Picasso.get().load(nativeAdData.getIcon().getImageUrl()
            ).into(iconImageView);
        }
        return iconView;
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo adNativeInfo) {
        if (nativeAdData != null) {
            return nativeAdData.getMediaView();
        }
        return null;
    }
}
