/*
 * Passes each TopOn banner callback on to the owning TopOnBanner and logs it. Load success and
 * failure become notifyLoaded and notifyLoadFailed, a click becomes notifyOpened, close becomes
 * notifyClosed, and both a first show and an auto-refresh become notifyImpression, told apart by
 * its flag.
 */
package com.transsion.gamead.impl.topon;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.proguard.Logger;

class BannerListener implements ATBannerListener {
    final TopOnBanner owner;

    BannerListener(TopOnBanner topOnBanner) {
        this.owner = topOnBanner;
    }

    @Override
    public void onBannerLoaded() {
        Logger.logDebug("GAD_Banner", "On banner loaded by top on.");
        owner.notifyLoaded();
    }

    @Override
    public void onBannerFailed(AdError adError) {
        Logger.logError("GAD_Banner", "On top on banner fail to load , the code = " + adError.getCode() + ",the message = " + adError.getDesc());
        // The SDK gives the error code as a String, which is parsed to an int for the owner's
        // numeric failure path.
        owner.notifyLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        Logger.logDebug("GAD_Banner", "On top on banner clicked.");
        owner.notifyOpened();
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        Logger.logDebug("GAD_Banner", "On banner show by top on.");
        // true marks a first show; onBannerAutoRefreshed passes false, and this flag is the only
        // thing that separates the two for the owner.
        owner.notifyImpression(true);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        Logger.logDebug("GAD_Banner", "On banner close by top on.");
        owner.notifyClosed();
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        Logger.logDebug("GAD_Banner", "On banner auto refreshed by top on.");
        owner.notifyImpression(false);
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        // A failed refresh is only logged; the owner gets no notify call.
        Logger.logError("GAD_Banner", "On banner auto refresh fail ,the error code = " + adError.getCode() + ", the message = " + adError.getDesc());
    }
}
