/*
 * Builds the MaxNativeAdView that a native ad is rendered into, mapping the view ids from a
 * CommonViewBinder onto a MAX view binder. setBinderLayoutId must be called before getContainer,
 * which otherwise returns null.
 */
package com.tornetra.max.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.CommonViewBinder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.max.R;
import com.transsion.core.CoreUtil;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    CommonViewBinder binder;

    @Override
    public void setBinderLayoutId(CommonViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View getIconView(Context context) {
        // No separate icon view is supplied; the icon is bound inside the layout built in
        // getContainer.
        return null;
    }

    @Override
    public View getContainer(TAdNativeInfo adNativeInfo, ViewGroup adContainer) {
        if (binder==null){
            return null;
        }
        // The icon id comes from this module's own R.id.icon_image_view, not from the binder; the
        // layout and every other id come from the binder.
        MaxNativeAdViewBinder nativeAdViewBinder = new MaxNativeAdViewBinder.Builder(binder.layoutId)
                .setTitleTextViewId(binder.titleId)
                .setBodyTextViewId(binder.descriptionId)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(binder.mediaId)
                .setOptionsContentViewGroupId(binder.adChoicesView)
                .setCallToActionButtonId(binder.callToActionId)
                .build();
        // The view is built with CoreUtil's context, not the context of adContainer.
        return new MaxNativeAdView(nativeAdViewBinder, CoreUtil.getContext());
    }

    @Override
    public void addContentView(View view) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
