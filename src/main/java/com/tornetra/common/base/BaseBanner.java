package com.tornetra.common.base;

import android.content.Context;
import android.view.View;

import com.tornetra.common.bean.Network;

/**
 * A network's banner: getBanner makes the view, onBannerLoad loads it, showBanner shows it.
 */
public abstract class BaseBanner<T> extends BaseAd {
    private View bannerView;

    public BaseBanner(Context context, Network network) {
        super(context, network);
    }

    protected abstract View getBanner();

    protected abstract void onBannerLoad();

    protected abstract void showBanner();

    protected abstract void onBannerDestroy();

    @Override
    protected void startLoad() {
        bannerView = getBanner();
        onBannerLoad();
    }

    /** The view getBanner made for the last load; shows it. */
    public View show() {
        showBanner();
        return bannerView;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        onBannerDestroy();
        bannerView = null;
    }
}
