/*
 * Turns the base load into two interstitial steps and adds showing on an Activity; isLoaded lets
 * callers check readiness before show.
 */
package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

public abstract class BaseInterstitial extends BaseAd {

    public BaseInterstitial(Context context, Network network) {
        super(context, network);
    }

    protected abstract void initInterstitial();

    protected abstract void onInterstitialStartLoad();

    protected abstract void onInterstitialShow(Activity activity);

    public abstract boolean isLoaded();

    @Override
    protected void startLoad() {
        // initInterstitial runs before onInterstitialStartLoad, so the load step can use what init
        // prepared.
        initInterstitial();
        onInterstitialStartLoad();
    }

    public void show(Activity activity) {
        onInterstitialShow(activity);
    }
}
