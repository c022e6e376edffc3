/*
 * Translates TAdListener callbacks for one banner view into the notify methods of its
 * HsBannerAdProvider. A click is reported as opened, and errors pass the SDK's code and message
 * through. Only the first onShow counts as a first impression.
 */
package com.transsion.gamead.impl.hs;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.interfacz.TAdListener;
import com.transsion.gamead.proguard.Logger;

class HsBannerEventListener extends TAdListener {

    /**
     * Set on the first onShow; a fresh listener is created per banner view, so this flag is per
     * view.
     */
    private boolean shown = false;

    final HsBannerAdProvider owner;

    HsBannerEventListener(HsBannerAdProvider banner) {
        this.owner = banner;
    }

    @Override
    public void onClicked(int code) {
        Logger.logDebug("GAD_Banner", "On banner clicked by hs. ");
        // Clicks are reported to the owner as the ad being opened.
        owner.notifyOpened();
    }

    @Override
    public void onClosed(int code) {
        Logger.logDebug("GAD_Banner", "On banner closed by hs.");
        owner.notifyClosed();
    }

    @Override
    public void onError(TAdErrorCode code) {
        Logger.logError("GAD_Banner", "On banner error by hs, the error message = " + code.getErrorMessage() + ","
                + "the error code = " + code.getErrorCode());
        owner.notifyLoadFailed(code.getErrorCode(), code.getErrorMessage());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        Logger.logDebug("GAD_Banner", "On banner load by hs.");
        owner.notifyLoaded();
    }

    @Override
    public void onShow(int code) {
        Logger.logDebug("GAD_Banner", "On banner show by hs.");
        // The first show reports notifyImpression(true); every later show on this listener reports
        // false.
        if (!shown) {
            shown = true;
            owner.notifyImpression(true);
        }else {
            owner.notifyImpression(false);
        }
    }

}
