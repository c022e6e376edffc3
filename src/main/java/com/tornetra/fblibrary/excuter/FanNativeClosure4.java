package com.tornetra.fblibrary.excuter;

import android.util.Log;

import com.facebook.ads.NativeAdsManager;
import com.tornetra.common.utils.AdLogUtil;

class FanNativeClosure4 implements Runnable {

    final FanNative fanNative;
    final NativeAdsManager nativeAdsManager;

    FanNativeClosure4(FanNative fanNative, NativeAdsManager nativeAdsManager) {
        this.fanNative = fanNative;
        this.nativeAdsManager = nativeAdsManager;
    }

    @Override
    public void run() {
        try {
            nativeAdsManager.loadAds();
        } catch (Exception e){
            AdLogUtil.Log().e("FanNative", Log.getStackTraceString(e));
        }
    }
}
