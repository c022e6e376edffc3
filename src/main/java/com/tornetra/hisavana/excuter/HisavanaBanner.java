/*
 * Adapts hisavana's TBannerView to BaseBanner. getBanner creates the view and its listener, so it
 * must run before onBannerLoad and showBanner, which use mBanner directly.
 */
package com.tornetra.hisavana.excuter;

import android.content.Context;
import android.view.View;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;

/** hisavana's banner (TBannerView): its view is the banner the mediation attaches. */
public class HisavanaBanner extends BaseBanner<TBannerView> {
    private TBannerView mBanner;

    public HisavanaBanner(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected View getBanner() {
        mBanner = new TBannerView(mContext.get(), mNetwork.getCodeSeatId());
        // The listener reads the banner's bid price on load, so a positive server price replaces
        // the configured one.
        mBanner.setListener(new HisavanaListener(this) {
            @Override
            double bidPrice() {
                return mBanner.getBidPrice();
            }
        });
        return mBanner;
    }

    @Override
    protected void onBannerLoad() {
        mBanner.loadAd();
    }

    @Override
    protected void showBanner() {
        mBanner.show();
    }

    @Override
    public boolean isExpired() {
        // A destroyed or never-created banner counts as expired, as does one that TBannerView no
        // longer reports as valid.
        return super.isExpired() || mBanner == null || !mBanner.isAdValid();
    }

    @Override
    protected void onBannerDestroy() {
        if (mBanner != null) {
            mBanner.destroy();
            // Nulling the field makes a second destroy a no-op and makes isExpired report true.
            mBanner = null;
        }
    }
}
