/*
 * Internal ad event callback. Subclasses must handle error, close, show and click, and each of
 * these carries an int source. Show and click also carry the ad's info. The load overloads, the
 * info-based close, show error, reward and start have empty defaults, so overriding them is
 * optional.
 */
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

import java.util.List;

public abstract class TInnerAdListener {

    public abstract void onError(TAdErrorCode adErrorCode);

    public abstract void onClosed(int source);

    public abstract void onShow(int source, AdNativeInfo adNativeAdInfo);

    public abstract void onClicked(int source, AdNativeInfo adNativeAdInfo);

    public void onLoad(int adCount) {
    }

    public void onLoad(List<TAdNativeInfo> nativeAdInfo, int adFormat) {
    }

    public void onClosed(TAdNativeInfo info) {
    }

    public void onShowError(TAdErrorCode adErrorCode) {

    }

    public void onRewarded() {

    }

    public void onStart(int source) {

    }

}
