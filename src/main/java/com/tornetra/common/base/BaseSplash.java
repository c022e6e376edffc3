package com.tornetra.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.SplashAdOrientation;

/**
 * A network's splash: getSplash makes its view before onSplashStartLoad loads; onSplashShow shows.
 * A skip or the time running out ends it as a close.
 */
public abstract class BaseSplash extends BaseAd {
    private View splashView;

    public BaseSplash(Context context, Network network) {
        super(context, network);
    }

    protected abstract View getSplash();

    protected abstract void onSplashStartLoad();

    protected abstract void onSplashShow();

    @Override
    protected void startLoad() {
        splashView = getSplash();
        onSplashStartLoad();
    }

    /** Shows the ad; returns the view getSplash made. */
    public View show() {
        onSplashShow();
        return splashView;
    }

    protected void onSkipClick() {
        adClosed();
    }

    protected void onTimeReach() {
        adClosed();
    }

    /** 1 portrait, 2 landscape (SplashAdOrientation). */
    protected int getOrientation() {
        Context context = mContext.get();
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? SplashAdOrientation.APP_SPLASH_AD_ORIENTATION_LANDSCAPE
                : SplashAdOrientation.APP_SPLASH_AD_ORIENTATION_PORTRAIT;
    }
}
