/*
 * Adapts hisavana's TInterstitial to BaseInterstitial. initInterstitial creates the ad and its
 * listener before onInterstitialStartLoad loads it. The listener relays load, show, click and
 * close back through this adapter. Showing, the load state and expiry all read mInterstitial,
 * which destroyAd releases and clears.
 */
package com.tornetra.hisavana.excuter;

import android.app.Activity;
import android.content.Context;

import com.cloud.hisavana.sdk.api.adx.TInterstitial;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;

/** hisavana's interstitial (TInterstitial), shown full screen in its own activity. */
public class HisavanaInterstitial extends BaseInterstitial {
    private TInterstitial mInterstitial;

    public HisavanaInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected void initInterstitial() {
        mInterstitial = new TInterstitial(mNetwork.getCodeSeatId());
        // On load, a positive bid price from the interstitial replaces the configured price.
        mInterstitial.setListener(new HisavanaListener(this) {
            @Override
            double bidPrice() {
                return mInterstitial.getBidPrice();
            }
        });
    }

    @Override
    protected void onInterstitialStartLoad() {
        mInterstitial.loadAd();
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (mInterstitial == null) {
            // Reached after destroyAd; the failure goes to the show-error path instead of
            // throwing.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            return;
        }
        // The activity argument goes unused here.
        mInterstitial.show();
    }

    @Override
    public boolean isLoaded() {
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    /** Past the ad's cacheTime the ad is no longer offered. */
    @Override
    public boolean isExpired() {
        return super.isExpired() || mInterstitial == null || !mInterstitial.isAdValid();
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first; the network's ad is then released and cleared, so isLoaded
        // returns false and isExpired returns true.
        super.destroyAd();
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }
}
