/*
 * Shows an AdMob adaptive banner inside a container view that is either found in the activity or
 * added to it. BannerBuilder resolves the container, and the constructor records a fixed error
 * code when the unit id or the container is missing. show and requestLoad both go through
 * determineSize, which replaces any old banner view and then sizes and loads the new one via
 * setupAdView once the container has a measured width, or defers to BannerPreDrawListener until it
 * does. adSetupState guards this sequence against repeated show calls and against destroy arriving
 * before setup, and an optional BannerRefreshTask reloads the banner at a fixed interval on the
 * main handler.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BannerAdOps;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.BannerAdEvent;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

public class AdmobBannerAd extends GameAd implements BannerAdOps {
  static final boolean debugEnabled = Log.isLoggable("GameBannerAd", Log.VERBOSE);
  private final ViewGroup container;

  private int adSetupState = 0;//0: idle ; 1: create in progress; 2: complete

  Activity activity;
  AdView adView;

  private final String adUnitId;
  private final BannerAdListener adListener;

  private GameAdBannerListener showListener;

  /**
   * Non-null only when construction failed: -2 for a blank unit id, -1 for a missing container or
   * an unusable activity. Such an instance never creates an AdView, and destroy does nothing.
   */
  private final Integer errorCode;
  private String errorMessage;

  private BannerAdEvent bannerTracker;
  /**
   * The pending refresh callback, kept so destroy can remove it from the main handler.
   */
  private Runnable refreshTask;

  /**
   * Reload request from the base class; loadListener is cast to the banner listener type, and show
   * stores its banner listener there.
   */
  @Override
  protected void requestLoad() {
    determineSize((GameAdBannerListener) loadListener);
  }

  public static class BannerBuilder {
    private final Activity activity;
    private final ViewGroup container;

    /**
     * Uses an existing view with id banner_ad_container when it is a ViewGroup. Only when no such
     * view exists and layoutParams are given does it add a new FrameLayout container. A
     * non-ViewGroup view with that id, or a null activity, leaves the container null, which the
     * constructor reports as code -1.
     */
    public BannerBuilder(Activity activity, ViewGroup.LayoutParams layoutParams) {
      this.activity = activity;
      if (activity == null) {
        container = null;
      } else {
        View adContainer = activity.findViewById(R.id.banner_ad_container);
        if (adContainer instanceof ViewGroup) {
          container = (ViewGroup) adContainer;
        } else if (adContainer == null && layoutParams != null) {
          container = createContainer(activity, layoutParams);
        } else {
          container = null;
        }
      }
    }

    public AdmobBannerAd build() {
      return new AdmobBannerAd(this);
    }
  }

  private AdmobBannerAd(BannerBuilder builder) {
    super("GameBannerAd");
    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " construct()-> ");
    adUnitId = AdUnitConfig.getBannerUnitId();
    bannerTracker = new BannerAdEvent(adUnitId);

    ViewGroup containerView = builder.container;
    Activity activity = builder.activity;
    String reason = "";
    Integer code = null;
    // The unit-id check comes first, so a blank id reports -2 even when the container is also
    // missing.
    if (adUnitId == null || adUnitId.trim().length() == 0) {
      code = -2;
      reason = "no place id.";
    } else if (containerView == null || activity == null || activity.isDestroyed()) {
      code = -1;
      reason = "activity is null or destroyed";
    }

    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " construct()-> activity = " + activity + " , containerView = " + containerView + " , adUnitId = " + adUnitId + " , reason = " + code);
    if (code != null) {
      adListener = null;
      container = null;
      errorCode = code;
      errorMessage = reason;
    } else {
      adListener = new BannerAdListener(this, bannerTracker);
      container = containerView;
      errorCode = null;
    }
  }

  void setupAdView(AdView adView, ViewGroup container, int width) {
    // Only state 1, set by determineSize, lets setup continue. If destroy reset the state to 0
    // while setup was waiting for a measured width, the prepared view is dropped here.
    if (adSetupState != 1) {//maybe close before ad view create
      if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " setupAdView()-> adSetupState = " + adSetupState + " ad may be has closed");
      Logger.logDebug("GAD_Banner", "Admob banner my be has closed.");
      return;
    }
    Application application = AdInitializer.get().application;
    Display display = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    // Converts pixels to dp for the adaptive size API; for example, a 1080 px wide container at
    // density 3.0 gives 360 dp.
    int formatWidth = (int) (width / outMetrics.density);
    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " setupAdView()-> size = " + width + " , formatSize = " + formatWidth);
    adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(container.getContext(), formatWidth));
    adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    container.addView(adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    if (debugEnabled) Log.v("GameBannerAd", "setupAdView()-> isTestDevice = " + adRequest.isTestDevice(AdInitializer.get().application));
    Logger.logDebug("GAD_Banner", "Call show banner by admob.");
    adView.loadAd(adRequest);
    // State 2 makes later show calls return early until destroy or a load failure resets it to 0.
    adSetupState = 2;

    // postDelayed uses the refresh time as a delay in milliseconds, and zero or less disables
    // refresh. Each successful setup posts a new task and overwrites refreshTask.
    if (AdConfigHelper.getBannerRefreshTime()>0) {
      Logger.logDebug("GAD_Banner", "Try refreshing admob banner for the first time");
      AdInitializer.get().mainHandler.postDelayed(refreshTask = new BannerRefreshTask(this),AdConfigHelper.getBannerRefreshTime());
    }
  }

  /**
   * Removes and destroys the current banner view.
   */
  @Override public void destroy() {
    Logger.logDebug("GAD_Banner", "Preparing to close banner by admob.");
    // A failed construction never created a view, and container is null in that case.
    if (errorCode != null) {
      return;
    }
    AdView currentView = adView;
    // No view means setup never started or destroy already ran, so a second destroy returns here.
    if (currentView == null) return;

    // Resetting the state first makes a pending setupAdView call from the pre-draw listener bail
    // out, and it allows a new show.
    adSetupState = 0;
    adView = null;
    // Stops the refresh loop. BannerRefreshTask reposts itself, so the loop ends only by removal
    // here or when the activity is destroyed.
    AdInitializer.get().mainHandler.removeCallbacks(refreshTask);
    container.removeView(currentView);
    currentView.setId(0);
    currentView.setAdListener(null);
    currentView.destroy();
    Logger.logDebug("GAD_Banner", "Fnish to close banner by admob.");
  }

  /**
   * determine whether enough space to show ad
   *
   * @param listener ad show listener callback
   */
  private void determineSize(GameAdBannerListener listener) {
    boolean canDoNext;
    // A construction error is reported on every call, because nothing can change it afterwards.
    if (errorCode != null) {
      if (listener != null) {
        listener.onAdFailedToLoad(errorCode, errorMessage);
      }
      canDoNext = false;
    } else {
      // Only the idle state proceeds; states 1 and 2 mean a banner is already being set up or has
      // been loaded.
      canDoNext = adSetupState == 0;
    }

    if (canDoNext == false) {
      Logger.logDebug("GAD_Banner", "Invalid to return, maybe you should close banner first for admob.");
      return;
    }
    // Marked in progress before the view exists, so a second call made while waiting for layout is
    // rejected.
    adSetupState = 1;

    final ViewGroup adContainer = container;

    // Removes any banner view still in the container with the same id, so only the new view
    // carries that id.
    View existing = adContainer.findViewById(R.id.banner_ad);
    if (existing instanceof AdView) {
      AdView oldView = (AdView) existing;
      adContainer.removeView(oldView);
      oldView.setId(0);
      oldView.setAdListener(null);
      oldView.destroy();
      Logger.logDebug("GAD_Banner", "Fnish to close banner by admob.");
    }
    Application application = AdInitializer.get().application;

    // The view is built with the application context, not the activity.
    final AdView adView = new AdView(application);
    adView.setId(R.id.banner_ad);
    adView.setAdUnitId(this.adUnitId);
    adView.setAdListener(adListener);
    Logger.logDebug("GAD_Banner", "Create admob banner view, the ad unit id = " + this.adUnitId);
    this.adView = adView;

    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " determineSize()-> parent = " + adContainer + " , adView = " + adView);
    // An unmeasured container reports width 0, so in that case sizing waits for the pre-draw pass.
    final int width = adContainer.getMeasuredWidth();
    if (width > 0) {
      setupAdView(adView, adContainer, width);
    } else {
      adContainer.getViewTreeObserver().addOnPreDrawListener(new BannerPreDrawListener(this, adContainer, adView));
    }
  }

  /**
   * Stores the listener both as showListener, for open, impression and close callbacks, and as
   * loadListener, for the base class's load callbacks. A blank unit id is reported here as -1,
   * before determineSize would report its stored code.
   */
  @Override public void show(Activity activity, GameAdBannerListener adLoadListener) {
    Logger.logDebug("GAD_Banner", "Want show banner by admob.");
    this.activity = activity;
    this.showListener = adLoadListener;
    this.loadListener = adLoadListener;
    if (adUnitId == null || adUnitId.trim().length() == 0) {
      loadListener.onAdFailedToLoad(-1,"Admob Banner AD Unit Id is not Set!");
      Logger.logDebug("GAD_Banner","Admob banner ad unit is not set!");
      return;
    }
    // Tracks the user's show request before it is known whether the banner can load.
    this.bannerTracker.markUserShow().track();
    determineSize(adLoadListener);
  }

  /**
   * Bridges AdMob banner events to the tracker and to the owner's listeners.
   */
  private static class BannerAdListener extends AdListener {
    AdmobBannerAd bannerAd;
    /**
     * The constructor creates this listener once, and every AdView of the banner shares it. Only
     * its first impression records a show event, so refreshed ads do not record it again.
     */
    boolean recordImpressed = false;
    BannerAdEvent tracker;

    @Override public void onAdClicked() {
      super.onAdClicked();
      Logger.logDebug("GAD_Banner", "On admob banner clicked.");
      tracker.markClick().track();
    }

    @Override
    public void onAdClosed() {
      GameSDKUtils.LOG.d("Banner AD onAdClosed");
      Logger.logDebug("GAD_Banner", "Admob banner closed.");
      tracker.markClose().track();
      if (bannerAd.showListener != null) {
        bannerAd.showListener.onAdClosed();
      }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
      super.onAdFailedToLoad(adError);
      // Returns to idle so a later show can retry. The failed view stays in the container until
      // the next determineSize or destroy removes it.
      bannerAd.adSetupState = 0;
      tracker.markLoad(false).track();
      bannerAd.onLoadFailed(adError.getCode(), adError.getMessage(), "Admob banner failed to load.");
      Logger.logError("GAD_Banner", "Admob banner fail to load , the code = " + adError.getCode() + ",the message = " + adError.getMessage());
    }

    @Override
    public void onAdImpression() {
      GameSDKUtils.LOG.d("Banner AD onAdImpression");
      Logger.logDebug("GAD_Banner", "On admob banner impression");
      if (!recordImpressed) {
        recordImpressed = true;
        tracker.markShow(true).track();
      }
      if (bannerAd.showListener != null) {
        bannerAd.showListener.onAdImpression();
      }
    }

    @Override
    public void onAdLoaded() {
      Logger.logDebug("GAD_Banner", "Admob banner on loaded.");
      tracker.markLoad(true).track();
      bannerAd.onLoadSuccess();
    }

    @Override
    public void onAdOpened() {
      GameSDKUtils.LOG.d("Banner AD onAdOpened");
      Logger.logDebug("GAD_Banner", "Admob banner opened");
      if (bannerAd.showListener != null) {
        bannerAd.showListener.onAdOpened();
      }
    }

    private BannerAdListener(AdmobBannerAd bannerAd, BannerAdEvent tracker) {
      this.bannerAd = bannerAd;
      this.tracker = tracker;
    }
  }

  /**
   * Tags the new container with banner_ad_container, so a later builder on the same activity finds
   * and reuses it instead of adding another.
   */
  static ViewGroup createContainer(Activity activity, ViewGroup.LayoutParams layoutParams) {
    FrameLayout container = new FrameLayout(activity);
    container.setId(R.id.banner_ad_container);
    activity.addContentView(container, layoutParams);
    return container;
  }

  /** Reloads the banner while its activity is visible, then schedules itself again until the banner or its activity is destroyed. */
  private static class BannerRefreshTask implements Runnable {

    final AdmobBannerAd owner;

    BannerRefreshTask(AdmobBannerAd owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      GameSDKUtils.LOG.d("Banner refresh.");
      // A destroyed activity ends the loop, because the task is not reposted.
      if (owner.activity != null && owner.activity.isDestroyed()) {
        return;
      }
      // When the activity is unknown or its window is not visible, the reload is skipped, but the
      // task still reposts.
      if (owner.activity == null ||
          owner.activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
        GameSDKUtils.LOG.d("Banner hide.");
      } else {
        // Reloads only a view that is still attached to a parent.
        if (owner.adView != null && owner.adView.getParent() != null) {
          Logger.logDebug("GAD_Banner", "Show admob banner by refresh.");
          AdRequest request = new AdRequest.Builder().build();
          owner.adView.loadAd(request);
        }
      }
      // The interval is read on every run, so a changed configuration takes effect on the next
      // cycle.
      AdInitializer.get().mainHandler.postDelayed(this, AdConfigHelper.getBannerRefreshTime());
    }
  }
}
