/*
 * Adapts hisavana's TSplashView to BaseSplash. getSplash creates the view and its listener, and
 * BaseSplash.startLoad calls it before onSplashStartLoad. BaseSplash.show returns that same view
 * after onSplashShow. Expiry and destroy both read mSplash, which destroyAd releases and clears.
 */
package com.tornetra.hisavana.excuter;

import android.content.Context;
import android.view.View;

import com.cloud.hisavana.sdk.api.adx.TSplashView;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;

/** hisavana's splash (TSplashView): shown in its own view, which the mediation puts in its splash view. */
public class HisavanaSplash extends BaseSplash {
    private TSplashView mSplash;

    public HisavanaSplash(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected View getSplash() {
        mSplash = new TSplashView(mContext.get(), mNetwork.getCodeSeatId());
        // A positive bid price from the view replaces the configured price when the ad loads.
        mSplash.setListener(new HisavanaListener(this) {
            @Override
            double bidPrice() {
                return mSplash.getBidPrice();
            }
        });
        return mSplash;
    }

    @Override
    protected void onSplashStartLoad() {
        mSplash.loadAd();
    }

    @Override
    protected void onSplashShow() {
        mSplash.show();
    }

    @Override
    public boolean isExpired() {
        // A missing view, or one that is no longer valid, counts as expired.
        return super.isExpired() || mSplash == null || !mSplash.isAdValid();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Nulling the field makes a second destroyAd a no-op and makes isExpired report true.
        if (mSplash != null) {
            mSplash.destroy();
            mSplash = null;
        }
    }
}
