/*
 * Passes AdMob banner events on to an AdmobBannerAdProvider and logs each one. Load results,
 * opens, closes and impressions become notify calls on the provider, while clicks are only logged.
 * The first impression this listener sees is reported as true and every later one as false.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.gamead.proguard.Logger;

class BannerAdListener extends AdListener {

    
    final AdmobBannerAdProvider banner;
    /**
     * Set on the first impression and never reset, so each listener instance reports a first
     * impression only once.
     */
    private boolean impressionSeen;

    BannerAdListener(AdmobBannerAdProvider banner) {
        this.impressionSeen = false;

        this.banner = banner;
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();

        Logger.logDebug("GAD_Banner", "On admob banner clicked." );
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        Logger.logDebug("GAD_Banner","Admob banner closed." );

        banner.notifyClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);

        Logger.logError("GAD_Banner","On admob banner fail to load , the code = "
                                    + adError.getCode()
                                    + ",the message = "
                                    + adError.getMessage());

        banner.notifyLoadFailed(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();

        Logger.logDebug("GAD_Banner", "On banner impression by admob." );

        // For example, three impressions give notifyImpression(true), then false, then false.
        if (!impressionSeen) {
            impressionSeen = true;
            banner.notifyImpression(true);
        } else {
            banner.notifyImpression(false);
        }

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Logger.logDebug("GAD_Banner", "On banner loaded by admob.");

        banner.notifyLoaded();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

        Logger.logDebug("GAD_Banner","On banner opened by admob.");

        banner.notifyOpened();
    }
}
