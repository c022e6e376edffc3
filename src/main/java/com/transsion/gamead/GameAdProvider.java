/*
 * Hands out ad objects for app open, native, rewarded, interstitial, banner and float ads,
 * creating each one lazily and choosing its implementation from AdConfigHelper.getAdSource(). App
 * open, native, rewarded and interstitial instances live in static fields shared by the whole
 * process. Banner views, banner ads and float ads are cached per activity in its
 * ActivityLifecycleObserver entry. Each kind has its own lock object, except that banner views and
 * banner ads share one. An ad source outside 1 to 3 creates nothing, and the getter returns null.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdLoadable;
import com.transsion.gamead.impl.AdShowable;
import com.transsion.gamead.impl.BannerAdOps;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.NativeAdOps;
import com.transsion.gamead.impl.RewardAdOps;
import com.transsion.gamead.impl.admob.AdmobAppOpenAd;
import com.transsion.gamead.impl.admob.AdmobBannerAd;
import com.transsion.gamead.impl.admob.AdmobBannerAdProvider;
import com.transsion.gamead.impl.admob.AdmobNativeAd;
import com.transsion.gamead.impl.admob.GameInterstitialAd;
import com.transsion.gamead.impl.admob.GameRewardedAd;
import com.transsion.gamead.impl.floatad.FloatAd;
import com.transsion.gamead.impl.hs.HsAppOpenAd;
import com.transsion.gamead.impl.hs.HsGameBannerAd;
import com.transsion.gamead.impl.hs.HsBannerAdProvider;
import com.transsion.gamead.impl.hs.HsInterstitialAd;
import com.transsion.gamead.impl.hs.HsNativeAd;
import com.transsion.gamead.impl.hs.HsRewardedAd;
import com.transsion.gamead.impl.topon.GameAppOpenAd;
import com.transsion.gamead.impl.topon.GameBannerAd;
import com.transsion.gamead.impl.topon.TopOnBanner;
import com.transsion.gamead.impl.topon.TopOnNativeAd;
import com.transsion.gamead.proguard.FloatAdEventListener;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.track.TrackerHelper;

public class GameAdProvider {
    /**
     * bannerLock guards both getBannerView and getBannerAd, so building the two banner forms is
     * serialized across all activities.
     */
    private static final Object bannerLock = new Object();
    private static final Object rewardedLock = new Object();
    private static final Object interstitialLock = new Object();
    private static final Object appOpenLock = new Object();
    private static final Object nativeLock = new Object();

    private static final Object floatAdLock = new Object();
    /**
     * These are created on first request and then kept; a later change of ad source does not
     * replace them.
     */
    static AdLoadable appOpenAd;
    static NativeAdOps nativeAd;
    static RewardAdOps rewardedAd;
    static AdShowable interstitialAd;

    // Ad source: 1 = hs, 2 = admob, 3 = top on.
    public static AdLoadable getAppOpenAd() {
        Log.d("GameSDK", "getAppOpen");
        if (null == appOpenAd) {
            synchronized (appOpenLock) {
                // The source is read at creation time. An unmatched value leaves appOpenAd null,
                // so the next call tries again.
                int adSource = AdConfigHelper.getAdSource();
                if (adSource == 2) {
                    appOpenAd = new AdmobAppOpenAd();
                } else if (adSource == 3) {
                    appOpenAd = new GameAppOpenAd();
                } else if (adSource == 1) {
                    appOpenAd = new HsAppOpenAd();
                }
            }
        }
        return appOpenAd;
    }

    public static NativeAdOps getNativeAd() {
        if (null == nativeAd) {
            synchronized (nativeLock) {
                int adSource = AdConfigHelper.getAdSource();
                if (adSource == 2) {
                    nativeAd = new AdmobNativeAd();
                } else if (adSource == 3) {
                    nativeAd = new TopOnNativeAd();
                } else if (adSource == 1) {
                    nativeAd = new HsNativeAd();
                }
            }
        }
        return nativeAd;
    }


    /**
     * The activity is passed to a builder only on first creation; later calls return the same
     * instance whatever activity they pass.
     */
    public static RewardAdOps getRewardedAd(Activity activity) {
        if (null == rewardedAd) {
            synchronized (rewardedLock) {
                int adSource = AdConfigHelper.getAdSource();
                if (adSource == 2) {
                    rewardedAd = new GameRewardedAd.RewardAdBuilder(activity).build();
                } else if (adSource == 3) {
                    rewardedAd = new com.transsion.gamead.impl.topon.GameRewardedAd.RewardedAdBuilder(activity).build();
                } else if (adSource == 1) {
                    rewardedAd = new HsRewardedAd.Builder(activity).build();
                }
            }
        }
        return rewardedAd;
    }

    /**
     * Needs AdConfigHelper.initCompleted; before that it reports code -10 to the listener, if one
     * is given, and returns null. Otherwise it returns the activity's cached banner view, creating
     * it under bannerLock with a provider picked by ad source. The given listener is then
     * attached, replacing any earlier one.
     */
    public static BannerAdView getBannerView(Activity activity, GameAdBannerListener gameBannerListener) {
        if ((!AdConfigHelper.initCompleted)) {
            Logger.logError("GAD_Banner", "Can not get banner view before sdk init complete.");
            if (null != gameBannerListener) {
                gameBannerListener.onAdFailedToLoad(-10, "You need to wait to sdk init complete before get banner view!");
            }
            return null;
        }
        ActivityLifecycleObserver.ActivityEntry activityEntry = ActivityLifecycleObserver.getEntry(activity);
        BannerAdView bannerAdView = activityEntry.bannerView;
        if (bannerAdView == null) {
            synchronized (bannerLock) {
                // The entry is read again inside the lock, so two threads racing past the first
                // check build only one view per activity.
                bannerAdView = activityEntry.bannerView;
                if (bannerAdView == null) {

                    int adSource = AdConfigHelper.getAdSource();
                    switch (adSource) {
                        case 2:
                            Logger.logDebug("GAD_Banner", "Create new banner view by admob.");
                            bannerAdView = new BannerAdView(activity, new AdmobBannerAdProvider(), activity);
                            break;
                        case 3:
                            Logger.logDebug("GAD_Banner", "Create new banner view by top on.");
                            bannerAdView = new BannerAdView(activity, new TopOnBanner(), activity);
                            break;
                        case 1:
                            Logger.logDebug("GAD_Banner", "Create new banner view by hs.");
                            bannerAdView = new BannerAdView(activity, new HsBannerAdProvider(), activity);
                            break;
                    }
                    // The result is stored even when it is null for an unknown source. That leaves
                    // the entry empty and lets a later call retry.
                    activityEntry.bannerView = bannerAdView;
                }
            }
        }
        if (null != bannerAdView) {
            bannerAdView.setListener(gameBannerListener);
        }
        return bannerAdView;
    }

    /**
     * Returns the activity's float ad, building it with lp and the FloatAdEventListener tracker on
     * first use; an existing one has lp applied through updateLayoutParams instead.
     */
    public static FloatAd getFloatAd(Activity activity, ViewGroup.LayoutParams lp) {
        ActivityLifecycleObserver.ActivityEntry activityEntry = ActivityLifecycleObserver.getEntry(activity);
        FloatAd floatAd = activityEntry.floatAd;
        if (floatAd == null) {
            synchronized (floatAdLock) {
                floatAd = activityEntry.floatAd;
                if (floatAd == null) {
                    floatAd = new FloatAd(activity, lp, TrackerHelper.getTracker(FloatAdEventListener.class));
                    // The float ad is cached only when its floatView was created, so a failed
                    // build is still returned to this caller but is built again on the next call.
                    if (floatAd.floatView != null) {
                        activityEntry.floatAd = floatAd;
                    }
                }
            }
        } else {
            floatAd.updateLayoutParams(lp);
        }
        return floatAd;
    }

    public static BannerAdOps getBannerAd(Activity activity, ViewGroup.LayoutParams layoutParams) {
        ActivityLifecycleObserver.ActivityEntry activityEntry = ActivityLifecycleObserver.getEntry(activity);
        BannerAdOps bannerAd = activityEntry.bannerAd;
        // A null layoutParams makes the call a lookup only: it returns the cached banner ad, or
        // null, without creating one.
        boolean emptyLp = layoutParams == null;
        if (bannerAd == null ){
            synchronized (bannerLock) {
                bannerAd = activityEntry.bannerAd;
                if (bannerAd == null && !emptyLp) {
                    int adSource = AdConfigHelper.getAdSource();
                    if (adSource == 2) {
                        bannerAd = new AdmobBannerAd.BannerBuilder(activity, layoutParams).build();
                    } else if (adSource == 3){
                        bannerAd = new GameBannerAd.BannerContainerBuilder(activity, layoutParams).build();
                    } else if (adSource == 1) {
                        // Verbose logging for this builder is on when the initializer's debug flag
                        // is set or the GameBannerAd tag is loggable at VERBOSE.
                        bannerAd = new HsGameBannerAd.HsBannerAdBuilder(activity, layoutParams)
                                .setDebug(AdInitializer.get().debug || Log.isLoggable("GameBannerAd", Log.VERBOSE)).build();
                    }
                    if (Log.isLoggable("GameBannerAd", Log.VERBOSE)) {
                        Log.v("GameBannerAd", "AdLIfecycleHelper getBannerAd()-> adSource = " + adSource + " , gameBannerAd = " + bannerAd);
                    }
                    activityEntry.bannerAd = bannerAd;
                }
            }
        }
        return bannerAd;
    }

    /**
     * This follows the same lazy static pattern as the other shared ads, so only the first
     * caller's activity reaches the builder.
     */
    public static AdShowable getInterstitialAd(Activity activity) {
        if (null == interstitialAd) {
            synchronized (interstitialLock) {
                int adSource = AdConfigHelper.getAdSource();
                if (adSource == 2) {
                    interstitialAd = new GameInterstitialAd.Builder(activity).build();
                } else if (adSource == 3){
                    interstitialAd = new com.transsion.gamead.impl.topon.GameInterstitialAd.Builder(activity).build();
                } else if (adSource == 1) {
                    interstitialAd = new HsInterstitialAd.Builder(activity)
                            .setLogEnabled(AdInitializer.get().debug || Log.isLoggable("GameInterstitialAd", Log.VERBOSE)).build();
                }
            }
        }
        return interstitialAd;
    }

}
