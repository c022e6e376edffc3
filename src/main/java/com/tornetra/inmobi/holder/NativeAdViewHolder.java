/*
 * Renders InMobi native ads for the shared view-holder base. getContainer records the ad info, and
 * createMediaView builds InMobi's primary view at screen width. The icon and call-to-action views
 * are then bound to that recorded ad, so getContainer must run before those two setters.
 */
package com.tornetra.inmobi.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.sdk.commonutil.athena.PostConstant;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.inmobi.ads.InMobiNative;
import com.squareup.picasso.Picasso;
import com.transsion.core.CoreUtil;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    /**
     * Set only by getContainer and null until then; while it is null, clicks and icon binding do
     * nothing.
     */
    private TAdNativeInfo adInfo;

    public NativeAdViewHolder() {

    }

    @Override
    public View getContainer(TAdNativeInfo adInfo, ViewGroup parent) {
        this.adInfo = adInfo;
        AdLogUtil.Log().w("inmobi", "InMobi --> getContainer");
        return null;
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo adInfo) {
        AdLogUtil.Log().w("inmobi", "InMobi --> createMediaView");
        if (adInfo == null) {
            return null;
        }
        try {
            // A wrapped ad that is not an InMobiNative throws ClassCastException, and a missing
            // wrapper throws NullPointerException. Both land in the catch and yield null.
            InMobiNative inMobiNative = (InMobiNative) adInfo.getNativeAdWrapper().getNativeAd();
            if (inMobiNative == null) {
                return null;
            }
            return inMobiNative.getPrimaryViewOfWidth(CoreUtil.getContext(), null, null, PostConstant.getScreenWidth());
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
            return null;
        }
    }


    @Override
    public void setCallToActionView(View view) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setCallToActionView");
        // The ad is looked up at click time rather than now, so a later getContainer call with
        // other ad info changes which ad the click reports.
        view.setOnClickListener((View v) -> {
            if (adInfo == null || adInfo.getNativeAdWrapper() == null ||
                    adInfo.getNativeAdWrapper().getNativeAd() == null ||
                    !(adInfo.getNativeAdWrapper().getNativeAd() instanceof InMobiNative)) return;
            InMobiNative adBase = (InMobiNative) adInfo.getNativeAdWrapper().getNativeAd();
            if (adBase == null) return;
            adBase.reportAdClickAndOpenLandingPage();
        });

    }

    @Override
    public void setIconView(View view) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setIconView");
        if (adInfo == null || adInfo.getIcon() == null) {
            return;
        }
        // The view must be an ImageView or the cast throws. Picasso loads the icon URL into it
        // asynchronously.
        Picasso.get().load(adInfo.getIcon().getUrl()).into((ImageView) view);
    }

}
