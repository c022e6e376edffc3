/*
 * Shows a banner from the mediation SDK's TBannerView inside a container that the builder finds by
 * R.id.banner_ad_container or creates. The constructor checks the place id and activity and stores
 * an error code; with a code set, every show fails at once and destroy does nothing. show tracks a
 * user show and calls showBanner, which GameAd's load path also reaches through requestLoad.
 * showBanner replaces any older banner in the container, adds a new one and starts loading.
 * HsBannerAdListener then sets adState to 2 on load, or on error destroys the banner, which resets
 * adState to 0 so a later show can start again.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.impl.BannerAdOps;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.BannerAdEvent;
import com.transsion.gamead.proguard.Logger;

public class HsGameBannerAd extends GameAd implements BannerAdOps {

    /**
     * Null when construction failed; the methods that use it check errorCode first.
     */
    private final ViewGroup container;
    // 0 未加载，1 加载中，2 已加载
    private int adState = 0;
    private final String placeId;
    private final boolean debugLog;
    private TBannerView bannerView;
    /**
     * -2 for a missing place id, -1 for a missing container or a dead activity, null when the
     * banner is valid.
     */
    private final Integer errorCode;
    private String errorMessage;
    private GameAdBannerListener listener;

    private final BannerAdEvent tracker;

    private HsGameBannerAd(HsBannerAdBuilder builder) {
        super("GameBannerAd");
        this.debugLog = builder.debugLog;
        this.placeId = AdUnitConfig.getBannerUnitId();
        tracker = new BannerAdEvent(placeId);
        final ViewGroup vg = builder.container;
        final Activity activity = builder.activity;
        Integer code = null;
        String msg = "";
        // The place id is checked first: a blank id with a destroyed activity still gives -2.
        if (placeId == null || placeId.trim().length() == 0) {
            code = -2;
            msg = "no place id.";
        } else if (vg == null || activity == null || activity.isDestroyed()) {
            code = -1;
            msg = "activity is null or destroyed";
        }
        if (code != null) {
            errorCode = code;
            errorMessage = msg;
            container = null;
        } else {
            container = vg;
            errorCode = null;
        }
    }

    @Override
    public void destroy() {
        // Invalid banners, and banners whose view was never created or is already destroyed, are
        // left untouched.
        if (errorCode != null || bannerView == null) {
            return;
        }
        adState = 0;
        // The field is cleared before destroy, so a second destroy call returns early.
        TBannerView tempBanner = bannerView;
        bannerView = null;
        tempBanner.destroy();
        container.removeView(tempBanner);
        // Resetting the id means a later findViewById(R.id.banner_ad) cannot find the destroyed
        // view.
        tempBanner.setId(0);
    }


    /**
     * Goes ahead only for a valid banner in adState 0. While a banner is loading or loaded the
     * call returns without telling the listener.
     */
    private void showBanner(GameAdBannerListener listener) {
        boolean showAdView = true;
        if (errorCode != null) {
            showAdView = false;
            listener.onAdFailedToLoad(errorCode, errorMessage);
            Logger.logWarn("GAD_Banner", "Ad view null, the reason code = " + errorCode + ", message = " + errorMessage);
        } else if (adState != 0) {
            showAdView = false;
        }
        if (!showAdView) {
            return;
        }
        if (debugLog) {
            Log.d("GameBannerAd", "internalShow()-> ");
        }
        // adState becomes 1 before the view is built, so a nested or repeated call stops at the
        // check above.
        adState = 1;
        final ViewGroup vg = container;
        View sub = vg.findViewById(R.id.banner_ad);
        // Removes a banner left in the container, which may come from an earlier instance that
        // shares the container.
        if (sub instanceof TBannerView) {
            TBannerView sBanner = (TBannerView) sub;
            sBanner.destroy();
            vg.removeView(sBanner);
            // 避免取出原来的 banner 继续使用
            sBanner.setId(0);
        }
        final Application app = AdInitializer.get().application;
        // Built on the application context rather than the activity.
        TBannerView banner = new TBannerView(app);
        banner.setAdUnitId(placeId);
        Logger.logVerbose("GAD_Banner", "HS banner id = " + placeId);
        banner.setAdSize(0);
        banner.setId(R.id.banner_ad);
        if (debugLog) {
            Log.v("GameBannerAd", "createAdView()-> adUnitId = " + placeId);
        }
        Logger.logVerbose("GAD_Banner", "Ad unit id = " + placeId);
        // Every new banner gets its own listener, so shownOnce starts fresh for each banner.
        banner.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdListener(
                new HsBannerAdListener(this, tracker, debugLog)
        ).build());
        bannerView = banner;
        if (adState != 1) {
            if (debugLog) {
                Log.v("GameBannerAd", "setupAdView()-> adSetupState = " + adState + " ad may be has closed");
            }
            return;
        }
        banner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The banner is added to the container before loadAd.
        vg.addView(banner);

        Logger.logVerbose("GAD_Banner", "Call hs show banner.");
        banner.loadAd();
    }

    @Override
    protected void requestLoad() {
        // Used by GameAd's load path; the listener it passes is the one stored by show.
        showBanner((GameAdBannerListener) loadListener);
    }

    @Override
    public void show(Activity activity, GameAdBannerListener l) {
        Logger.logVerbose("GAD_Banner", "Request show banner by hs.");
        listener = l;
        loadListener = l;
        // A blank place id is reported here as -1 and without tracking, unlike the -2 stored by
        // the constructor.
        if (placeId == null || placeId.trim().length() == 0) {
            if (debugLog) {
                Log.d("GameBannerAd", "Tornetra Banner AD Unit Id is not Set!");
            }
            loadListener.onAdFailedToLoad(-1, "Tornetra Banner AD Unit Id is not Set!");
            return;
        }
        // The user show is tracked before showBanner, so it is counted even when showBanner
        // ignores the call.
        tracker.markUserShow().track();
        showBanner(listener);
    }

    private static class HsBannerAdListener extends TAdListener {

        /**
         * markShow is tracked only on this banner's first onShow, while every onShow is forwarded
         * to the listener as an impression.
         */
        private boolean shownOnce = false;
        private final HsGameBannerAd owner;
        private final BannerAdEvent tracker;

        private final boolean debugLog;

        private HsBannerAdListener(HsGameBannerAd hsBanner, BannerAdEvent tracker, boolean debug) {
            this.owner = hsBanner;
            this.tracker = tracker;
            this.debugLog = debug;
        }

        @Override
        public void onClicked(int code) {
            if (debugLog) {
                Log.d("GameBannerAd", "onAdClicked()-> ");
            }
            Logger.logVerbose("GAD_Banner", "Click banner by hs.");
            tracker.markClick().track();

        }

        @Override
        public void onClosed(int code) {
            if (debugLog) {
                Log.d("GameBannerAd", "onAdClosed()-> ");
            }
            Logger.logVerbose("GAD_Banner", "Closed banner by hs.");
            tracker.markClose().track();
            if (owner.listener != null) {
                owner.listener.onAdClosed();
            }
        }

        @Override
        public void onError(TAdErrorCode code) {
            Logger.logError("GAD_Banner", "Show banner error in hs due to code =" + code.getErrorCode() + ", message = " + code.getErrorMessage());
            int errCode = code.getErrorCode();
            String errMsg = code.getErrorMessage();
            if (debugLog) {
                Log.d("GameBannerAd", "onError()-> code = " + errCode + " , msg = " + errMsg);
            }
            // destroy runs before the failure report, which returns adState to 0 and removes the
            // view, so a retry from onLoadFailed can build a new banner.
            owner.destroy();
            tracker.markLoad(false).track();
            owner.onLoadFailed(errCode, errMsg, "HS Banner error.");
        }

        @Override
        public void onLoad() {
            if (debugLog) {
                Log.d("GameBannerAd", "onAdLoaded()-> ");
            }
            Logger.logVerbose("GAD_Banner", "Load banner by hs.");
            // adState 2 turns later showBanner calls into no-ops until destroy.
            owner.adState = 2;
            tracker.markLoad(true).track();
            owner.onLoadSuccess();
        }

        @Override
        public void onShow(int code) {
            if (debugLog) {
                Log.d("GameBannerAd", "onAdShow()-> ");
            }
            Logger.logVerbose("GAD_Banner", "Show banner by hs. The ad source = " + code);
            if (!shownOnce) {
                shownOnce = true;
                tracker.markShow(true).track();
            }
            if (owner.listener != null) {
                owner.listener.onAdImpression();
            }
        }

    }

    /**
     * The container is added with addContentView and tagged with R.id.banner_ad_container, so
     * later builders for the same activity reuse it instead of adding another.
     */
    static ViewGroup createContainer(Activity activity, ViewGroup.LayoutParams params) {
        Logger.logVerbose("GAD_Banner", "Create banner ad container.");
        FrameLayout adContainer = new FrameLayout(activity);
        adContainer.setId(R.id.banner_ad_container);
        activity.addContentView(adContainer, params);
        return adContainer;
    }

    public static class HsBannerAdBuilder {
        private final ViewGroup container;
        private final Activity activity;
        private boolean debugLog;

        public HsBannerAdBuilder(Activity activity, ViewGroup.LayoutParams params) {
            this.activity = activity;
            if (activity == null) {
                this.container = null;
            } else {
                // An existing ViewGroup with that id is reused. With no such view and params
                // given, a container is created. In every other case, such as a non-ViewGroup with
                // that id or null params, container stays null and the banner fails with -1.
                View view = activity.findViewById(R.id.banner_ad_container);
                if (view instanceof ViewGroup) {
                    this.container = (ViewGroup) view;
                } else if (view == null && params != null) {
                    this.container = createContainer(activity, params);
                } else {
                    this.container = null;
                }
            }
        }

        public HsBannerAdBuilder setDebug(boolean debug) {
            this.debugLog = debug;
            return this;
        }

        public HsGameBannerAd build() {
            return new HsGameBannerAd(this);
        }
    }
}
