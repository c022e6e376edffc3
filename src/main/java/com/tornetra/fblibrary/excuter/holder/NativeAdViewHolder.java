/*
 * Supplies the Audience Network views for showing a native ad: the NativeAdLayout container, the
 * AdChoices view, and the icon and media views. getContainer must run first, since
 * createChoicesView and addContentView both use the layout it stores. destroy releases the media
 * view and empties the layout.
 */
package com.tornetra.fblibrary.excuter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.fblibrary.R;

/**
 * FB native View 处理
 */
public class NativeAdViewHolder extends BaseNativeViewHolder {
    private NativeAdLayout nativeAdLayout;
    private MediaView mediaView;

    @Override
    public View getContainer(TAdNativeInfo tAdNativeInfo, ViewGroup parent) {
        // Inflates with the application context. The parent only supplies layout params, because
        // attachToRoot is false and the caller adds the returned view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext().getApplicationContext());
        // Inflate the Ad view.
        nativeAdLayout = (NativeAdLayout) inflater.inflate(R.layout.fb_native_ad_view, parent, false);
        return nativeAdLayout;
    }

    @Override
    protected View createChoicesView(Context context, TAdNativeInfo tAdNativeInfo) {

        LinearLayout adChoicesContainer = new LinearLayout(context);
        // The wrapped ad must be an Audience Network NativeAdBase; any other type makes this cast
        // throw.
        NativeAdBase nativeAd = (NativeAdBase) tAdNativeInfo.getNativeAdWrapper().getNativeAd();

        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.addView(adOptionsView, 0);
        return adChoicesContainer;
    }

    @Override
    public void addContentView(View view) {
        if (null == nativeAdLayout) {
            return;
        }
        // Clears earlier content so the layout holds only the newest view.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(view);
    }

    /**
     * Ignores the drawable; the icon view is the MediaView built in createIconView.
     */
    @Override
    public void setIconDrawable(Drawable iconDrawable) {
    }

    @Override
    protected View createIconView(Context context) {
        // Returns a new MediaView on each call without keeping it, so destroy does not release it.
        return new MediaView(context);
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo tAdNativeInfo) {
        mediaView = new MediaView(context);
        return mediaView;
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, before the media view and layout are released.
        super.destroy();
        if(mediaView != null){
            mediaView.destroy();
            mediaView = null;
        }
        if(nativeAdLayout != null){
            nativeAdLayout.removeAllViews();
            nativeAdLayout = null;
        }
    }
}
