// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: a load answers on the main thread and puts up a plain solid view with "Test ad"; a tap on it gives clicked. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /**
     * A missing size or unit id isn't checked up front, unlike AdMob, which throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        TestAd.answer(adUnitId, () -> {
            if (destroyed) return;
            removeAllViews();
            TextView ad = TestAd.label(getContext(), Color.GRAY);
            ad.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked();
            });
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
            // Impression comes with loaded, not when the banner is seen as in AdMob.
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
            TestAd.paid(paidListener);
        }, error -> {
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
