/*
 * Wraps a single AdMob AdView as a BaseBanner. The view is built lazily on the first getBanner
 * call and sized from the requested bannerSize. It is wired to forward AdMob load, failure, click,
 * impression, close and paid events into the inherited report methods. onBannerLoad sends a
 * request on that already-built view, showBanner only makes it visible, and onBannerDestroy
 * detaches the listeners and releases it. Because adView is the state shared by these methods,
 * onBannerLoad loads nothing unless getBanner has run first.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.constant.BannerSize;
import com.tornetra.common.utils.AdLogUtil;

public class AdmobBanner extends BaseBanner {
    /**
     * One of the BannerSize constants, fixed at construction and read once when the AdView is
     * created.
     */
    private int bannerSize;
    /**
     * Created at most once until destroy clears it; null means no view has been built yet or it
     * was released.
     */
    private AdView adView;

    @Override
    protected View getBanner() {
        return createAdView();
    }

    public AdmobBanner(Context context, Network network, int bannerSize) {
        super(context, network);
        this.bannerSize = bannerSize;
        AdLogUtil.Log().d("AdmobBanner", "bannerSize:=" + bannerSize + getLogString());
    }

    /**
     * Returns an anchored adaptive size for the full screen width in dp. It falls back to the
     * fixed BANNER size when the context is gone, is not an Activity, has no display, or reports
     * zero or negative metrics. Example: widthPixels 1080 and density 2.75 give 1080 / 2.75 =
     * 392.7, truncated to 392 dp.
     */
    private AdSize computeAdSize() {
        AdSize adSize = AdSize.BANNER;
        if (mContext == null || mContext.get() == null) {
            return adSize;
        }
        Context context = mContext.get();
        if (context instanceof Activity) {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            if (display == null) {
                return adSize;
            }
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            if (widthPixels <= 0 || density <= 0F) {
                return adSize;
            }
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }
        // Guards against the adaptive-size call returning null.
        if(adSize==null){
            adSize = AdSize.BANNER;
        }
        return adSize;
    }

    /**
     * Reuses the existing view once one is built, so later calls ignore any change to network or
     * size. When the context reference is cleared, this returns whatever view already exists,
     * possibly null.
     */
    protected AdView createAdView() {
        if (mContext == null || mContext.get() == null) {
            return adView;
        }
        Context context = mContext.get();
        if (adView == null && context != null && mNetwork != null) {
            // Built on the application context rather than the Activity, with the network's code
            // seat ID as the ad unit.
            adView = new AdView(context.getApplicationContext());
            adView.setAdUnitId(mNetwork.getCodeSeatId());
            // Only SIZE_320x50 is adaptive. Both 320x100 and 320x90 map to LARGE_BANNER, 320x250
            // maps to MEDIUM_RECTANGLE, and any other value falls back to BANNER.
            switch (bannerSize) {
                case BannerSize.SIZE_320x50:
                    adView.setAdSize(computeAdSize());
                    break;
                case BannerSize.SIZE_320x100:
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    break;
                case BannerSize.SIZE_320x250:
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    break;
                case BannerSize.SIZE_320x90:
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    break;
                default:
                    adView.setAdSize(AdSize.BANNER);
                    break;
            }
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    adClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // AdMob's error code and message are carried over unchanged into TAdErrorCode.
                    AdLogUtil.Log().w("AdmobBanner", "banner onAdFailedToLoad:" + loadAdError.toString() + getLogString());
                    adFailedToLoad(new TAdErrorCode(loadAdError.getCode(), loadAdError.getMessage()));
                }

                @Override
                public void onAdLoaded() {
                    AdLogUtil.Log().d("AdmobBanner", "banner onAdLoaded" + getLogString());
                    adLoaded();
                }

                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().d("AdmobBanner", "onAdClicked");
                    // Click and impression events carry no extra data here, so null is passed to
                    // the report methods.
                    super.onAdClicked();
                    adClicked(null);
                }

                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().d("AdmobBanner", "onAdImpression");
                    super.onAdImpression();
                    adImpression(null);
                }
            });
            adView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // AdMob reports revenue in micros of the given currency, so 1500 micros is
                    // 0.0015 units. The raw values are passed on without conversion.
                    long valueMicros = adValue.getValueMicros();
                    String currencyCode = adValue.getCurrencyCode();
                    int precisionType = adValue.getPrecisionType();
                    AdLogUtil.Log().d("AdmobBanner","onPaidEvent valueMicros " + valueMicros +",currencyCode " + currencyCode + ",precisionType " + precisionType);
                    admobShowPriceTracking(valueMicros,currencyCode,precisionType);
                }
            });

        }
        return adView;
    }

    @Override
    protected void onBannerLoad() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // A fresh request is built from PlatformUtil on each call. Anything thrown while building
        // or loading is reported as a load failure with code 1 and the exception message.
        try {
            if (adView != null) {
                AdRequest adRequest = PlatformUtil.createAdRequest();
                adView.loadAd(adRequest);
            }else {
                AdLogUtil.Log().e("AdmobBanner","onBannerLoad adView is null");
            }

        } catch (Throwable th) {
            th.printStackTrace();
            adFailedToLoad(new TAdErrorCode(1, th.getMessage()));
        }
    }

    @Override
    protected void showBanner() {
        // Only changes visibility, and does nothing once the view has been destroyed.
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBannerDestroy() {
        // Listeners are removed before destroy so the AdView no longer holds these callbacks. The
        // field is nulled so a later createAdView builds a new view.
        if (adView != null) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView = null;
        }
        AdLogUtil.Log().d("AdmobBanner", "banner destroy" + getLogString());
    }

    /**
     * Returns false for the base class's timer check.
     */
    @Override
    protected boolean supportTimer() {
        return false;
    }
}
