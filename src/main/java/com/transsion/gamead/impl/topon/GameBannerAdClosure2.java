package com.transsion.gamead.impl.topon;

import android.view.View;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.Logger;

class GameBannerAdClosure2 implements Runnable {

    final GameBannerAd outer;

    GameBannerAdClosure2(GameBannerAd outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Logger.logInfo("GAD_Banner", "Banner refresh.");
        if (outer.activity == null || outer.activity.getWindow().getDecorView().getVisibility() != View.VISIBLE ) {
            Logger.logInfo("GAD_Banner", "Banner hide.");
        } else {
            if (outer.bannerView != null && outer.bannerView.getParent() != null) {
                Logger.logInfo("GAD_Banner", "Refresh to call show banner by top on.");
                outer.bannerView.loadAd();
            }
        }
        // 按配置的间隔继续下一次刷新 (destroy() removes it)
        AdInitializer.get().mainHandler.postDelayed(this, AdConfigHelper.getBannerRefreshTime());
    }
}
