/*
 * Gives every network's ad a shared lifecycle: each load gets a fresh request id and start time,
 * notifies the listener, arms a timeout on the main looper and then hands over to the subclass's
 * startLoad. A shared main-thread Handler runs the timeout, and loading, failing or destroying the
 * ad removes it, so a late timeout can only fire while the load is still open. The load time
 * recorded on success drives isExpired together with the network's ttl.
 */
package com.tornetra.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.interfacz.TInnerAdListener;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * One network's ad for one code seat. loadAd starts the format's load (with a load timer unless
 * the adapter turns it off); the adapter reports back through adLoaded, adFailedToLoad,
 * adImpression, adClicked, adClosed and onAdShowError, which reach the mediation's listener.
 */
public abstract class BaseAd {
    /**
     * Static, so all ads share one main-thread handler; removeCallbacks targets only this
     * instance's timeOut runnable.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Weak, so holding this ad does not keep the Context alive.
     */
    protected WeakReference<Context> mContext;
    protected Network mNetwork;
    protected String mRequestId;
    protected long startTime;
    protected TInnerAdListener listener;
    public Bundle mBundle = new Bundle();
    private long loadedTime;
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            onTimeOut();
        }
    };

    public BaseAd(Context context, Network network) {
        mContext = new WeakReference<>(context);
        mNetwork = network;
    }

    public void setListener(TInnerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The timer is armed before startLoad, so an adapter that reports synchronously still cancels
     * it.
     */
    public void loadAd() {
        mRequestId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart(getAdSource());
        }
        if (supportTimer()) {
            startTimer();
        }
        adTrackingRequest();
        startLoad();
    }

    /** The format's load: its hooks in the order the adapters need. */
    protected abstract void startLoad();

    protected boolean supportTimer() {
        return true;
    }

    protected int getTimeOutTime() {
        // Milliseconds: 30000 is a 30 second load limit; subclasses can override it.
        return 30000;
    }

    protected void startTimer() {
        MAIN.postDelayed(timeOut, getTimeOutTime());
    }

    public void onTimeOut() {
        // A timeout reaches the listener the same way as a load error, through onError.
        adFailedToLoad(TAdErrorCode.MEDIAITON_TIME_OUT_ERROR);
    }

    protected void adTrackingRequest() {
        AdLogUtil.Log().d("BaseAd", "request " + mRequestId + getLogString());
    }

    /**
     * A null handler falls back to the main looper.
     */
    protected void post(Handler handler, Runnable runnable) {
        (handler != null ? handler : MAIN).post(runnable);
    }

    public void destroyAd() {
        MAIN.removeCallbacks(timeOut);
        // Dropping the listener means later callbacks no longer reach the mediation.
        listener = null;
    }

    public boolean isExpired() {
        // ttl is in seconds; with ttl 60 the ad counts as expired once more than 60000 ms have
        // passed since adLoaded. It is never expired before a load or when ttl is 0 or less.
        return loadedTime > 0 && getTtl() > 0 && System.currentTimeMillis() - loadedTime > getTtl() * 1000L;
    }

    public boolean isSupportRtBidding() {
        return false;
    }

    public boolean isSupportStopRequest() {
        return false;
    }

    public void adLoaded() {
        MAIN.removeCallbacks(timeOut);
        loadedTime = System.currentTimeMillis();
        if (listener != null) {
            // Signals one loaded ad; BaseNative calls this first and then sends its list.
            listener.onLoad(1);
        }
    }

    public void adFailedToLoad(TAdErrorCode errorCode) {
        MAIN.removeCallbacks(timeOut);
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    public void adImpression(AdNativeInfo info) {
        if (listener != null) {
            listener.onShow(getAdSource(), info);
        }
    }

    public void adClicked(AdNativeInfo info) {
        if (listener != null) {
            listener.onClicked(getAdSource(), info);
        }
    }

    public void adClosed() {
        if (listener != null) {
            listener.onClosed(getAdSource());
        }
    }

    public void onAdShowError(TAdErrorCode errorCode) {
        if (listener != null) {
            listener.onShowError(errorCode);
        }
    }

    /** The network's price for this ad (e.g. the revenue a network reports). */
    public void setEcpmPrice(double price) {
        // Without a network the price is dropped.
        if (mNetwork != null) {
            mNetwork.setPrice(price);
        }
    }

    /** AdMob's paid event: the value in micros of the currency. */
    protected void admobShowPriceTracking(long valueMicros, String currencyCode, int precisionType) {
        mBundle.putLong("ad_value", valueMicros);
        mBundle.putString("ad_value_currency_code", currencyCode);
        mBundle.putInt("ad_value_type", precisionType);
    }

    public String getLogString() {
        return mNetwork == null ? "" : " [source=" + mNetwork.getSource() + ",codeSeatId=" + mNetwork.getCodeSeatId() + "]";
    }

    public String getPlacementId() {
        return mNetwork == null ? null : mNetwork.getCodeSeatId();
    }

    public Network getNetwork() {
        return mNetwork;
    }

    public int getAdSource() {
        return mNetwork == null ? 0 : mNetwork.getSource();
    }

    public int getTtl() {
        return mNetwork == null ? 0 : mNetwork.getTtl();
    }
}
