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
    private AdView adView;

    @Override
    protected void removeListeners() {
        if (adView != null) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
        }
    }

    @Override
    protected void createBanner(final Activity activity) {
        adView = new AdView(activity);
        adView.setId(R.id.banner_ad);
        adView.setAdUnitId(adUnitId);
        container.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        final int initialBannerWidth = container.getMeasuredWidth();
                        container.getViewTreeObserver().removeOnPreDrawListener(this);
                        float density = activity.getResources().getDisplayMetrics().density;
                        int width = (int) (initialBannerWidth / density);
                        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width);
                        adView.setAdSize(adSize);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        adView.setLayoutParams(params);
                        container.addView(adView);
                        AdRequest request = new AdRequest.Builder().build();
                        adView.setAdListener(new AdListener() {
                            private boolean impressionSeen = false;

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                notifyClosed();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                notifyLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                notifyLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                Logger
                                        .logDebug("GAD_Banner", "On banner impression by admob.");
                                if (!impressionSeen) {
                                    impressionSeen = true;
                                    notifyImpression(true);
                                } else
                                    notifyImpression(false);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                notifyAdLoaded();
                            }


                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                notifyAdOpened();
                            }
                        });
                        Logger
                                .logDebug("GAD_Banner", "Call load banner by admob.");
                        adView.loadAd(request);
                        adView.setOnPaidEventListener(new OnPaidEventListener() {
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
                                valueEvent.report();
                            }
                        });
                        return true;
                    }
                });
    }

    @Override
    protected ViewGroup getBannerView() {
        return adView;
    }

    @Override
    protected void destroy() {
        if (adView != null) {
            adView.destroy();
            adView.removeAllViews();
            adView = null;
        }
    }

    @Override
    protected void refresh() {
        if(adView != null) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }

    @Override
    protected String getProviderName() {
        return "admob";
    }
}
