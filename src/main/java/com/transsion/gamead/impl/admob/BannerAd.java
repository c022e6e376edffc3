/*
 * Shows an AdMob adaptive banner inside the container held by BaseBanner. requestAd creates the
 * AdView and waits for the container's first pre-draw pass to learn its measured width. It then
 * sizes the banner from that width, adds it to the container and starts the load. AdMob events are
 * forwarded to the base class hooks, and paid events are tracked as banner revenue. reload,
 * clearAdView and destroyAd all act on the same adView field and do nothing once it is null.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.gamead.R;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.proguard.AdValueEvent;
import com.transsion.gamead.proguard.Logger;

public class BannerAd extends BaseBanner {
    /**
     * Created by requestAd and cleared only by destroyAd.
     */
    private AdView adView;

    @Override
    protected void clearAdView() {
        // Detaches the listeners but leaves the view in place; destroyAd is the step that frees
        // it.
        if (adView != null) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
        }
    }

    @Override
    protected void requestAd(final Activity activity) {
        adView = new AdView(activity);
        adView.setId(R.id.banner_ad);
        adView.setAdUnitId(adUnitId);
        // Sizing waits for the pre-draw pass because the container's width has been measured by
        // then.
        container.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        final int initialBannerWidth = container.getMeasuredWidth();
                        // Removing the listener first makes this body run once; without that,
                        // every redraw would add another AdView to the container.
                        container.getViewTreeObserver().removeOnPreDrawListener(this);
                        float density = activity.getResources().getDisplayMetrics().density;
                        // AdMob takes the width in dp, so the pixel width is divided by density
                        // and truncated: 1080 px at density 2.75 gives 392.7, stored as 392.
                        int width = (int) (initialBannerWidth / density);
                        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width);
                        adView.setAdSize(adSize);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        adView.setLayoutParams(params);
                        container.addView(adView);
                        AdRequest request = new AdRequest.Builder().build();
                        adView.setAdListener(new AdListener() {
                            // The flag belongs to this listener, so only the first impression of
                            // this AdView counts as the first.
                            private boolean impressionSeen = false;

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                onBannerClicked();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                onBannerClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                onLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                Logger
                                        .logDebug("GAD_Banner", "On banner impression by admob.");
                                // The first impression reports true, and every later one reports
                                // false.
                                if (!impressionSeen) {
                                    impressionSeen = true;
                                    reportImpression(true);
                                } else
                                    reportImpression(false);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                onBannerLoaded();
                            }


                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                onBannerOpened();
                            }
                        });
                        Logger
                                .logDebug("GAD_Banner", "Call load banner by admob.");
                        adView.loadAd(request);
                        adView.setOnPaidEventListener(new OnPaidEventListener() {
                            // Created on the first paid event and then reused, so all revenue of
                            // this banner goes through one AdValueEvent.
                            private AdValueEvent valueEvent;

                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                String currencyCode = adValue.getCurrencyCode();
                                long value = adValue.getValueMicros();
                                int precisionType = adValue.getPrecisionType();
                                if (valueEvent == null) {
                                    valueEvent = new AdValueEvent("banner");
                                }
                                valueEvent.setAdValue(currencyCode, value, precisionType);
                                valueEvent.track();
                            }
                        });
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
    }

    @Override
    protected ViewGroup getAdView() {
        return adView;
    }

    @Override
    protected void destroyAd() {
        if (adView != null) {
            adView.destroy();
            // destroy runs before the children are removed and the reference is dropped; later
            // calls see null and do nothing.
            adView.removeAllViews();
            adView = null;
        }
    }

    @Override
    protected void reload() {
        // Reloads into the existing view; before requestAd or after destroyAd there is no view to
        // reload.
        if(adView != null) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }

    @Override
    protected String getBannerName() {
        return "admob";
    }
}
