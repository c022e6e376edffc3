/*
 * Runs an InMobi banner inside the BaseBanner lifecycle, in one of three load modes chosen by
 * loadType. onBannerLoad initializes the SDK through ExistsCheck and builds the InMobiBanner into
 * a RelativeLayout container. It then preloads for bidding, completes a preloaded ad, or does a
 * plain load. The banner's listener maps SDK events to adLoaded, adFailedToLoad, adClicked and
 * adClosed. During bidding it also forwards fetch results to an InMobiBidListener and switches
 * loadType, so the next onBannerLoad completes the cached ad.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.constant.BannerSize;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.check.ExistsCheck;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

public class InMobiBannerAd extends BaseBanner {
    private InMobiBanner banner;
    private RelativeLayout container;
    /**
     * Compared with InMobiBidding.LOAD_TYPE_BIDDING and LOAD_TYPE_CACHE_HANDLER in onBannerLoad
     * and the fetch callbacks. Any other value means a plain load.
     */
    private int loadType = 3;
    int adWidth = 320;
    int adHeight = 50;

    /**
     * Maps bannerSize to a size in dp. SIZE_320x250 gives 300x250, any other positive value gives
     * 728x90, and zero or negative gives 320x50. For example, bannerSize 0 leads to 320x50.
     */
    public InMobiBannerAd(Context context, Network network, int bannerSize) {
        super(context, network);
        if (bannerSize == BannerSize.SIZE_320x250) {
            adWidth = 300;
            adHeight = 250;
        } else if (bannerSize > 0) {
            adWidth = 728;
            adHeight = 90;
        } else {
            adWidth = 320;
            adHeight = 50;
        }
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    @Override
    protected View getBanner() {
        // When the context is gone this returns null and creates nothing. Otherwise the container
        // is created once and reused.
        Context context = (mContext != null && mContext.get() != null) ? mContext.get() : null;
        if (container == null && context != null) {
            container = new RelativeLayout(context);
        }
        return container;
    }

    @Override
    protected void onBannerLoad() {
        // A missing context or network fails the load with INMOBI_INIT_ERROR before the SDK is
        // touched.
        if (mContext != null && mContext.get() != null
                && null != mNetwork) {
            Context context = mContext.get();
            if (context == null) {
                adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
                return;
            }
            // Kept only to log how long SDK initialization took.
            long startTime = System.currentTimeMillis();
            ExistsCheck.initInmobi(
                    context,
                    mNetwork.getApplicationId(),
                    new SdkInitializationListener() {
                        @Override
                        public void onInitializationComplete(Error error) {
                            AdLogUtil.Log().d("inmobi","InMobiBannerAd --> " + (System.currentTimeMillis() - startTime) + " onBannerLoad --> loadType = " + loadType +
                                    " error " + error);
                            if (null != error) {
                                adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
                                return;
                            }
                            try {
                                // If setupBannerView fails, for example on a bad placement id, it
                                // has already reported the failure and left banner null. None of
                                // the load branches below then run.
                                setupBannerView();
                            } catch (Exception e) {
                                AdLogUtil.Log().e(Log.getStackTraceString(e));
                                adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE,
                                        "Banner ad failed to load with error: " + e.getMessage()));
                                return;
                            }
                            if (null != banner
                                    && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                                // In bidding mode only preload is called; its result arrives
                                // through onAdFetchSuccessful or onAdFetchFailed.
                                banner.getPreloadManager().preload();
                            } else if (null != banner
                                    && loadType == InMobiBidding.LOAD_TYPE_CACHE_HANDLER) {
                                banner.getPreloadManager().load();
                                // After completing the preloaded ad, the bid info stored on the
                                // network is cleared.
                                mNetwork.setBidInfo(null);
                            } else if (null != banner) {
                                banner.load();
                            }
                        }
                    }
            );
        } else {
            adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
        }
    }

    @Override
    protected void showBanner() {
        // The impression is reported as soon as the base class asks to show; the view is already
        // in the container.
        adImpression(null);
    }

    @Override
    protected void onBannerDestroy() {
        if (null != banner) {
            banner.destroy();
        }
    }

    /**
     * Entry point for the bidding flow. It creates the container before onBannerLoad, because
     * setupBannerView only attaches the banner to an existing container.
     */
    public void loadWithBid() {
        getBanner();
        onBannerLoad();
    }


    private InMobiBidListener bidListener;

    public void setInMobiBidListener(InMobiBidListener bidListener) {
        this.bidListener = bidListener;
    }

    /**
     * Builds the InMobiBanner only once; later calls keep the existing banner and return the
     * container. On failure it calls adFailedToLoad and returns null.
     */
    private View setupBannerView() {
        AdLogUtil.Log().d("inmobi","setupBannerView");
        Context context = (mContext != null && mContext.get() != null) ? mContext.get() : null;
        if (null != context && null != mNetwork) {
            if (null == banner) {
                long placementId;
                try {
                    // The code seat id must parse as a long. A value like "abc" throws here, and
                    // the load is reported as failed.
                    placementId = Long.parseLong(mNetwork.getCodeSeatId());
                } catch (Exception e) {
                    adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "codeSeatId Exception"));
                    return null;
                }
                banner = new InMobiBanner(context, placementId);
                banner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);

                banner.setListener(new BannerAdEventListener() {
                    @Override
                    public void onAdFetchSuccessful(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
                        AdLogUtil.Log().d("inmobi","onAdFetchSuccessful");
                        // Only a fetch in bidding mode is forwarded. loadType switches to cache
                        // mode before notifying, so the next onBannerLoad calls
                        // getPreloadManager().load(). The banner argument passed on is null.
                        if (null != bidListener
                                && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                            setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                            bidListener.onAdFetchSuccessful(null, adMetaInfo);
                        } else {
                            AdLogUtil.Log().e("inmobi","onAdFetchSuccessful --> null == bidListener ----- loadType = " + loadType);
                        }
                    }

                    @Override
                    public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                        AdLogUtil.Log().d("inmobi","onAdFetchFailed");
                        // A failed fetch in bidding mode also switches to cache mode before
                        // notifying; outside bidding it is only logged.
                        if (null != bidListener
                                && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                            setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                            bidListener.onAdFetchFailed(null, inMobiAdRequestStatus);
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
                        AdLogUtil.Log().d("inmobi","InMobiBannerAd --> onAdLoadSucceeded");
                        adLoaded();
                    }

                    @Override
                    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                        AdLogUtil.Log().e("inmobi","InMobiBannerAd --> Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE,
                                "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage()));
                    }

                    @Override
                    public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        AdLogUtil.Log().d("inmobi","InMobiBannerAd --> onAdClicked");
                        adClicked(null);
                    }

                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                        AdLogUtil.Log().d("inmobi","InMobiBannerAd --> onAdDisplayed");
                    }

                    @Override
                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                        AdLogUtil.Log().d("inmobi","InMobiBannerAd --> onAdDismissed");
                        adClosed();
                    }

                    @Override
                    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                        AdLogUtil.Log().d("inmobi","InMobiBannerAd --> onUserLeftApplication");
                    }

                    @Override
                    public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        AdLogUtil.Log().d("inmobi","InMobiBannerAd --> onRewardsUnlocked");
                    }
                });

                int widthInPixels = dpToPx(adWidth);
                int heightInPixels = dpToPx(adHeight);

                RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                        widthInPixels,
                        heightInPixels
                );
                bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                banner.setLayoutParams(bannerLayoutParams);

                // The banner is attached only if getBanner already created the container;
                // otherwise it stays detached.
                if (null != container) {
                    container.addView(banner);
                }
            } else {
                AdLogUtil.Log().d("inmobi","InMobiBannerAd --> null != adContainer");
            }
            return container;
        } else {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == mNetwork || null == mContext || null == mContext.get()"));
            return null;
        }
    }


    private int dpToPx(int dp) {
        Context context = (mContext != null && mContext.get() != null) ? mContext.get() : null;
        if (null == context) {
            return 0;
        }
        // Rounds dp times density; for example, 50 dp at density 1.5 gives 75 px. Without a
        // context it returns 0, which gives the banner zero size.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
