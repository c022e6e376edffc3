/*
 * Specializes the base load into native init then load, and adds view registration for clicks and
 * impressions. On success adLoaded reports twice to the listener: the base onLoad(1) and then the
 * list with mAdt.
 */
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A network's native ads of one type (mAdt), up to mAdCount per load, collected in mNatives.
 */
public abstract class BaseNative extends BaseAd {
    public int mAdt;
    /**
     * Defaults to one; nothing in this class applies the cap.
     */
    public int mAdCount = 1;
    public List<TAdNativeInfo> mNatives = new ArrayList<>();

    public BaseNative(Context context, Network network, int adt) {
        super(context, network);
        mAdt = adt;
    }

    protected abstract void initNative();

    protected abstract void onNativeAdStartLoad();

    public abstract void registerViewForInteraction(ViewGroup adContentView, List<View> clickViews, AdNativeInfo info);

    public abstract void unregisterView(AdNativeInfo info);

    @Override
    protected void startLoad() {
        initNative();
        onNativeAdStartLoad();
    }

    protected boolean isNativeBanner() {
        return mAdt == 10;
    }

    /** Icon ads (type 6). */
    protected boolean isIconAd() {
        return mAdt == 6;
    }

    public void setChoicesPosition(int choicesPosition) {
    }

    /** 0 when the info may be handed out, else the error code why not. */
    public int filter(TAdNativeInfo info) {
        // Only a null info is refused here; subclasses can add checks.
        return info == null ? TAdErrorCode.AD_FILL_OBJECT_EMPTY_CODE : 0;
    }

    public void adLoaded(List<TAdNativeInfo> natives) {
        // Calling super first stops the timer and records the load time before the list is
        // delivered.
        super.adLoaded();
        if (listener != null) {
            listener.onLoad(natives, mAdt);
        }
    }

    protected void logTrigerShow(AdNativeInfo info) {
        AdLogUtil.Log().d("BaseNative", "show " + (info == null ? null : info.getAdId()) + getLogString());
    }

    public void destroySingleAd(AdNativeInfo info) {
        // Removes by equals from mNatives; an info not in the list leaves it unchanged.
        mNatives.remove(info);
    }
}
