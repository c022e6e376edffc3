package com.tornetra.common.interfacz;

import com.tornetra.common.bean.TAdErrorCode;

/**
 * Callbacks of a mediation ad; the int argument is the source of the ad that was shown.
 */
public abstract class TAdListener {

    public void onLoad() {
    }

    public abstract void onError(TAdErrorCode adErrorCode);

    public abstract void onShow(int source);

    public abstract void onClicked(int source);

    public abstract void onClosed(int source);

    public void onRewarded() {
    }

    public void onShowError(TAdErrorCode adErrorCode) {
    }
}
