package com.tornetra.fblibrary.excuter;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.fblibrary.excuter.util.PltatformUtil;

class FanNativeClosure3 implements NativeAdsManager.Listener {

    FanNative fanNative;
    NativeAdsManager nativeAdsManager;

    @Override
    public void onAdsLoaded() {
        AdLogUtil.Log().d("FanNative", "onAdsLoaded");
        int code=0;
        for(int i=0; i < nativeAdsManager.getUniqueNativeAdCount(); i++){
            TAdNativeInfo tAdNativeInfo = PltatformUtil.getTAdNativeInfo(nativeAdsManager.nextNativeAd(), fanNative.mAdt, fanNative.getTtl(), fanNative);
            code=fanNative.filter(tAdNativeInfo);
            if(code==0){
                fanNative.mNatives.add(tAdNativeInfo);
            } else {
                AdUtil.release(tAdNativeInfo);
            }
        }

        if (!fanNative.mNatives.isEmpty()) {
            fanNative.adLoaded(fanNative.mNatives);
        } else {
            fanNative.adFailedToLoad(new TAdErrorCode(code, "ad filter"));
            AdLogUtil.Log().w("FanNative", "ad not pass sensitive check or no icon or image filter:" + code);
        }
    }

    @Override
    public void onAdError(AdError adError) {
        AdLogUtil.Log().d("FanNative", "adError:" + adError.getErrorCode() + "," + adError.getErrorMessage());
        fanNative.adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
    }
}
