/*
 * Base for a network's native ad view container. A subclass must supply getContainer, and
 * overrides whichever no-op setters it needs to receive the content view, the headline, body,
 * call-to-action, icon and media views, and the ad itself. getIconView and getMediaView build
 * their views through the overridable create methods and keep them in fields, so setIconDrawable
 * can reach the icon later. destroy drops both references.
 */
package com.tornetra.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornetra.common.bean.CommonViewBinder;
import com.tornetra.common.bean.TAdNativeInfo;

/**
 * A network's view container for a native ad: getContainer, then the content and its parts.
 */
public abstract class BaseNativeViewHolder {
    /**
     * Set only by getIconView, so it is null until that is called and again after destroy.
     */
    protected View iconView;
    /**
     * Set only by getMediaView; each call replaces it with a newly created view.
     */
    protected View mediaView;

    public abstract View getContainer(TAdNativeInfo info, ViewGroup parent);

    public void setBinderLayoutId(CommonViewBinder binder) {
    }

    public void addContentView(View contentView) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMediaView(View view) {
    }

    public void setNativeAd(TAdNativeInfo info) {
    }

    public void setIconDrawable(Drawable drawable) {
        // Only an ImageView icon takes the drawable, so a custom icon from createIconView, or no
        // icon yet, makes this a no-op.
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(drawable);
        }
    }

    protected View createIconView(Context context) {
        return new ImageView(context);
    }

    protected View createMediaView(Context context, TAdNativeInfo info) {
        return new ImageView(context);
    }

    protected View createChoicesView(Context context, TAdNativeInfo info) {
        // By default there is no choices view.
        return null;
    }

    public View getIconView(Context context) {
        iconView = createIconView(context);
        return iconView;
    }

    public View getMediaView(Context context, TAdNativeInfo info) {
        mediaView = createMediaView(context, info);
        return mediaView;
    }

    public boolean isCachedAdView() {
        return false;
    }

    public void destroy() {
        iconView = null;
        mediaView = null;
    }
}
