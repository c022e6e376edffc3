/*
 * Video lifecycle callback for native ads that hold video; on video end it only calls the base
 * implementation.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.VideoController;

class NativeVideoCallback extends VideoController.VideoLifecycleCallbacks {

    NativeVideoCallback(AdmobNativeAd admobNativeAd) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }

}
