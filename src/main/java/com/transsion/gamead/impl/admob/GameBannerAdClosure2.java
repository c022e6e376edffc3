package com.transsion.gamead.impl.admob;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

/** Reloads the banner while its activity is visible, then schedules itself again until the banner or its activity is destroyed. */
class GameBannerAdClosure2 implements Runnable {

    final AdmobBannerAd owner;

    GameBannerAdClosure2(AdmobBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameSDKUtils.LOG.d("Banner refresh.");
        if (owner.activity != null && owner.activity.isDestroyed()) {
            return;
        }
        if (owner.activity == null ||
                owner.activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            GameSDKUtils.LOG.d("Banner hide.");
        } else {
            if (owner.adView != null && owner.adView.getParent() != null) {
                Logger.logDebug("GAD_Banner", "Show admob banner by refresh.");
                AdRequest request = new AdRequest.Builder().build();
                owner.adView.loadAd(request);
            }
        }
        AdInitializer.get().mainHandler.postDelayed(this, AdConfigHelper.getBannerRefreshTime());
    }
}
