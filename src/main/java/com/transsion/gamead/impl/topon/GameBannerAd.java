/*
 * Shows a TopOn banner inside a container that is found or created on the activity's content view.
 * BannerContainerBuilder resolves the container, and the constructor records an error code up
 * front when the placement id or the container is missing. show calls configureBannerView, which
 * replaces any old banner view. showBanner then adds the new view and starts loading as soon as
 * the container has a width, either at once or through BannerPreDrawListener. bannerState goes
 * from 0 to 1 to 2 and back to 0 on failure or destroy, and a BannerRefreshTask on the main
 * handler reloads the banner at the configured interval.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BannerAdOps;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.BannerAdEvent;
import com.transsion.gamead.proguard.Logger;

import java.util.HashMap;

public class GameBannerAd extends GameAd implements BannerAdOps {
    /**
     * show sets this field; while it is null, configureBannerView creates the banner view with the
     * application context.
     */
    Activity activity;
    ATBannerView bannerView;
    private final String placementId = AdUnitConfig.getBannerUnitId();
    // 0: idle or closed, 1: configuring the view, 2: view added and loading
    private int bannerState;
    private GameAdBannerListener bannerListener;
    private final TopOnBannerListener listener;
    private final ViewGroup container;
    /**
     * Non-null when construction failed: -2 for a blank placement id, or -1 for a missing
     * container or a null or destroyed activity. Every later configure call then reports it, and
     * destroy does nothing.
     */
    private final Integer errorCode;
    private String errorMessage;
    private BannerAdEvent tracker = new BannerAdEvent(placementId);
    /**
     * The last scheduled refresh task is kept here so destroy can remove it from the main handler.
     */
    private Runnable refreshTask;

    @Override
    protected void requestLoad() {
        configureBannerView((GameAdBannerListener) loadListener);
    }

    private static class TopOnBannerListener implements ATBannerListener {
        GameBannerAd owner;
        BannerAdEvent tracker;

        @Override
        public void onBannerLoaded() {
            Logger.logDebug("GAD_Banner", "On banner load and show by top on.");
            //load success
            tracker.markLoad(true).track();
            owner.onLoadSuccess();
        }

        @Override
        public void onBannerFailed(AdError adError) {
            Logger.logError("GAD_Banner", "On banner failed to load by top on. The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
            //load failed
            owner.bannerState = 0;
            tracker.markLoad(false).track();

            owner.onLoadFailed(Integer.parseInt(adError.getCode()),
                    adError.getDesc(), "Banner load fail by top on.");
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Banner", "On banner clicked by top on.");

            if (owner.bannerListener != null) {
                // A click is reported to the game as the ad being opened.
                owner.bannerListener.onAdOpened();
            }
            tracker.markClick().track();
        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            tracker.markShow(true).track();
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Banner", "On banner close by top on.");
            tracker.markClose().track();
            if (owner.bannerListener != null) {
                owner.bannerListener.onAdClosed();
            }
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Banner", "On banner auto refreshed by top on.");
            if (owner.bannerListener != null) {
                // Each SDK auto refresh counts as a new impression for the game listener.
                owner.bannerListener.onAdImpression();
            }
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            Logger.logError("GAD_Banner", "On banner refresh fail by top on. The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
        }

        private TopOnBannerListener(GameBannerAd owner, BannerAdEvent tracker) {
            this.owner = owner;
            this.tracker = tracker;
        }
    }

    private GameBannerAd(BannerContainerBuilder builder) {
        super("GameBannerAd");
        ViewGroup container = builder.container;
        Activity activity = builder.activity;

        String errorMessage = "activity is null or destroyed";
        Integer errorCode = null;

        if (placementId == null || placementId.trim().length() == 0) {
            errorMessage = "no place id.";
            errorCode = -2;
        } else if (container == null || activity == null || activity.isDestroyed()) {
            errorCode = -1;
            errorMessage = "activity is null or destroyed";
        }

        // On error, listener and container stay null, and configureBannerView and destroy both
        // check errorCode before they touch them.
        if (errorCode != null) {
            listener = null;
            this.container = null;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        } else {
            this.listener = new TopOnBannerListener(this, tracker);
            this.container = container;
            this.errorCode = null;
        }
    }

    void showBanner(final ATBannerView bannerView, ViewGroup container, int width) {
        //If not in "loading" state, it's destroyed.
        if (bannerState != 1) {
            Logger.logDebug("GAD_Banner", "Banner may be has closed.");
            return;
        }
        WindowManager windowManager = (WindowManager) AdInitializer.get().application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Converts pixels to density-independent pixels for the log only; for example, a 1080 px
        // container at density 3.0 gives 360.
        int formatSize = (int) (width / density);
        Logger.logDebug("GAD_Banner", "TopOn banner size = " + width + " , formatSize = " + formatSize);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        container.addView(bannerView);
        Logger.logDebug("GAD_Banner", "Call show banner by top on.");
        bannerView.loadAd();
        // State 2 marks the view as attached and loading. configureBannerView proceeds only from
        // state 0, so no second view is built.
        bannerState = 2;

        // A refresh time of zero or less turns off periodic reloads; otherwise the task reposts
        // itself after each run.
        if (AdConfigHelper.getBannerRefreshTime() > 0) {
            AdInitializer.get().mainHandler.postDelayed(refreshTask = new BannerRefreshTask(this), AdConfigHelper.getBannerRefreshTime());
        }
    }

    @Override
    public void destroy() {
        Logger.logDebug("GAD_Banner", "Call to closed banner ad by top on.");
        // A failed construction never created a view, so there is nothing to release.
        if (errorCode != null) {
            return;
        }

        ATBannerView old = bannerView;
        if (old == null) {
            return;
        }

        // The state is reset before removal so that a pending BannerPreDrawListener call finds the
        // state is not 1 and returns.
        bannerState = 0;
        bannerView = null;
        AdInitializer.get().mainHandler.removeCallbacks(refreshTask);

        container.removeView(old);
        // Clearing the id keeps later findViewById(R.id.banner_ad) lookups from finding this
        // released view, and dropping the listener stops further SDK callbacks from reaching this
        // ad.
        old.setId(0);
        old.setBannerAdListener(null);
        old.destroy();
    }

    private void configureBannerView(GameAdBannerListener listener) {

        boolean prepareConfig = false;
        // A construction error is reported on every call. Otherwise configuring starts only from
        // idle, so repeated shows while a banner is pending or showing do nothing.
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdFailedToLoad(errorCode, errorMessage);
            }
        } else {
            prepareConfig = bannerState == 0;
        }

        if (!prepareConfig) {
            return;
        }
        Logger.logDebug("GAD_Banner", "Config banner view by top on.");
        bannerState = 1;
        ViewGroup container = this.container;

        // BannerContainerBuilder finds containers by id, so a container can be shared across ad
        // instances. A banner left by an earlier instance is released here before the new one is
        // added.
        View old = container.findViewById(R.id.banner_ad);
        if (old instanceof ATBannerView) {
            Logger.logDebug("GAD_Banner", "Clean old ad view by top on.");
            ATBannerView adView = (ATBannerView) old;
            container.removeView(adView);
            adView.setId(0);
            adView.setBannerAdListener(null);
            adView.destroy();
        }

        if (activity == null) {
            bannerView = new ATBannerView(AdInitializer.get().application);
        } else {
            bannerView = new ATBannerView(activity);
        }

        bannerView.setId(R.id.banner_ad);
        //Set the Ad Unit ID for banner.
        bannerView.setPlacementId(placementId);
        //Add a event listening
        bannerView.setBannerAdListener(this.listener);

        HashMap<String, Object> map = new HashMap<>();
        map.put("adaptive_type", 0);
        map.put("adaptive_orientation", 0);
        bannerView.setLocalExtra(map);
        Logger.logDebug("GAD_Banner", "Create ad view , the ad unit id = " + placementId);

        // Before the first layout the width is 0, so showing waits for the next pre-draw pass,
        // when the container has been measured.
        int measuredWidth = container.getMeasuredWidth();
        if (measuredWidth > 0) {
            showBanner(bannerView, container, measuredWidth);
        } else {
            container.getViewTreeObserver().addOnPreDrawListener(new BannerPreDrawListener(this, container, bannerView));
        }
    }

    //Show banner
    @Override
    public void show(Activity activity, GameAdBannerListener listener) {
        Logger.logDebug("GAD_Banner", "Try to show banner by top on.");
        bannerListener = listener;
        // The listener is also stored as loadListener, which requestLoad casts back to
        // GameAdBannerListener for retries.
        loadListener = listener;
        this.activity = activity;
        // A blank placement id is reported here as -1 and the method returns early, so the
        // constructor's -2 for the same case is not reached from show.
        if (placementId == null || placementId.trim().length() == 0) {
            loadListener.onAdFailedToLoad(-1, "TopOn Banner AD Unit Id is not Set!");
            Logger.logError("GAD_Banner", "TopOn Banner AD Unit Id is not Set!");
            return;
        }
        tracker.markUserShow().track();

        configureBannerView(listener);
    }

    /**
     * Creates a FrameLayout tagged with R.id.banner_ad_container, so later builders find and reuse
     * it, and adds it to the activity's content view with the given params.
     */
    static ViewGroup createContainer(Activity activity,
                                     ViewGroup.LayoutParams params) {
        ViewGroup container = new FrameLayout(activity);
        container.setId(R.id.banner_ad_container);
        activity.addContentView(container, params);
        return container;
    }

    public static class BannerContainerBuilder {

        private final Activity activity;
        private final ViewGroup container;

        /**
         * An existing container with the id is reused, and a new one is created only when none
         * exists and params are given. A null activity, null params, or a matching view that is
         * not a ViewGroup leaves the container null, which build turns into error -1.
         */
        public BannerContainerBuilder(Activity activity, ViewGroup.LayoutParams params) {
            this.activity = activity;
            ViewGroup container = null;
            if (activity != null) {
                View view = activity.findViewById(R.id.banner_ad_container);
                if (view instanceof ViewGroup) {
                    Logger.logDebug("GAD_Banner", "Get the created banner container by top on.");
                    container = (ViewGroup) view;
                } else if (view == null && params != null) {
                    Logger.logDebug("GAD_Banner", "Create banner ad container by top on.");
                    container = GameBannerAd.createContainer(activity, params);

                }
            }
            this.container = container;
        }

        public GameBannerAd build() {
            return new GameBannerAd(this);
        }
    }

    private static class BannerRefreshTask implements Runnable {

        final GameBannerAd outer;

        BannerRefreshTask(GameBannerAd outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            Logger.logInfo("GAD_Banner", "Banner refresh.");
            // While the activity is null or its window is not visible, the reload is skipped but
            // the timer keeps running.
            if (outer.activity == null || outer.activity.getWindow().getDecorView().getVisibility() != View.VISIBLE ) {
                Logger.logInfo("GAD_Banner", "Banner hide.");
            } else {
                // A banner that was destroyed is null, and one that is not attached has no parent;
                // in both cases nothing is loaded.
                if (outer.bannerView != null && outer.bannerView.getParent() != null) {
                    Logger.logInfo("GAD_Banner", "Refresh to call show banner by top on.");
                    outer.bannerView.loadAd();
                }
            }
            // 按配置的间隔继续下一次刷新 (destroy() removes it)
            AdInitializer.get().mainHandler.postDelayed(this, AdConfigHelper.getBannerRefreshTime());
        }
    }
}
