/*
 * Passes ad events on to a source TAdListener set through setAdListener. Every forwarding method
 * checks it for null, so events that arrive while it is unset are dropped. Close by index, error,
 * show error, reward, native feed show and click, and close by native info are passed on
 * unchanged. Show and click by index, skip click and time reached do nothing. onLoad receives a
 * list of ad infos but calls the source's onLoad with no arguments, so the list goes no further.
 */
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

import java.util.List;

public class WrapTAdAllianceListener extends TAdListener {

    // source listener
    protected TAdListener adListener;

    public void setAdListener(TAdListener listener) {
        adListener = listener;
    }

    /**
     * Show and click by index are not forwarded to the source listener.
     */
    @Override
    public void onShow(int index) {
    }

    @Override
    public void onClosed(int index) {
        if (adListener != null) {
            adListener.onClosed(index);
        }
    }

    @Override
    public void onClicked(int index) {
    }

    @Override
    public void onError(TAdErrorCode adErrorCode) {
        if (adListener != null) {
            adListener.onError(adErrorCode);
        }
    }

    /**
     * The list argument is ignored; the source only learns that a load happened.
     */
    public void onLoad(List<TAdNativeInfo> adNativeInfo) {
        if (adListener != null) {
            adListener.onLoad();
        }
    }

    @Override
    public void onShowError(TAdErrorCode adErrorCode) {
        if (adListener != null) {
            adListener.onShowError(adErrorCode);
        }
    }

    @Override
    public void onRewarded() {
        if (adListener != null) {
            adListener.onRewarded();
        }
    }

    /**
     * The skip and time-reached hooks are left empty here.
     */
    public void onSkipClick() {

    }

    public void onTimeReach() {

    }

    @Override
    public void onNativeFeedShow(int adCount, TAdNativeInfo adNativeInfo) {
        if (adListener != null) {
            adListener.onNativeFeedShow(adCount, adNativeInfo);
        }
    }

    @Override
    public void onNativeFeedClicked(int adCount, TAdNativeInfo adNativeInfo) {
        if (adListener != null) {
            adListener.onNativeFeedClicked(adCount, adNativeInfo);
        }
    }

    @Override
    public void onClosed(TAdNativeInfo adNativeInfo) {
        if (adListener != null) {
            adListener.onClosed(adNativeInfo);
        }
    }


}
