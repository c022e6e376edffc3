package com.tornetra.common.bean;

import android.os.Bundle;

import com.tornetra.common.base.BaseNative;

/**
 * Wraps a network's native ad object with the adapter that loaded it; each adapter says how to
 * destroy and check its material.
 */
public abstract class NativeAdWrapper<T> {
    private final T nativeAd;
    private final BaseNative adImpl;

    public NativeAdWrapper(T nativeAd, BaseNative adImpl) {
        this.nativeAd = nativeAd;
        this.adImpl = adImpl;
    }

    public T getNativeAd() {
        return nativeAd;
    }

    public BaseNative getAdImpl() {
        return adImpl;
    }

    public abstract void destroy();

    public boolean isIconValid() {
        return true;
    }

    public boolean isImageValid() {
        return true;
    }

    public boolean isMaterielValid() {
        return true;
    }

    public boolean isExpired() {
        return adImpl != null && adImpl.isExpired();
    }

    public Bundle getTrackBundle() {
        return adImpl != null ? adImpl.mBundle : null;
    }
}
