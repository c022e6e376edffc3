/*
 * Loads one AdMob native ad, binds it into a layout the caller supplies, and passes AdMob events
 * on to the show listener and an event tracker. load checks the unit id and skips the request
 * while one is already running. loadNativeAd then builds an AdLoader: its success callback keeps
 * the newest ad and destroys any older one, and its AdListener passes on clicks, closes, failures
 * and impressions. show needs an ad that has already loaded; if none is held, it starts a load and
 * reports failure at once instead of waiting. close releases the ad and its view, and starts the
 * next load only if an ad had been held.
 */
package com.transsion.gamead.impl.admob;

import android.app.Application;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.impl.NativeAdOps;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.NativeAdEvent;
import com.transsion.gamecore.util.GameSDKUtils;

public class AdmobNativeAd extends GameAd implements NativeAdOps {

    /**
     * The one ad currently held. It is null before the first successful load and after close, and
     * each new load replaces it after destroying the old one.
     */
    private NativeAd nativeAd;
    /**
     * A new wrapper view is created on each show that has an ad; close destroys and clears it.
     */
    NativeAdView nativeAdView;
    /**
     * Read once when the object is built. load rejects a null or blank id and show rejects a null
     * or empty one.
     */
    String adUnitId = AdUnitConfig.getNativeUnitId();

    /**
     * Field initializers run in textual order, so the tracker is built with the unit id read just
     * above and records every event under it.
     */
    private NativeAdEvent tracker = new NativeAdEvent(adUnitId);

    public AdmobNativeAd() {
        super("GameNativeAd");

        if (adUnitId != null) {
            adUnitId.trim().length();
        }
    }

    private void loadNativeAd() {
        Logger.logDebug("GAD_Native", "Prepare to load native by admob. The ad unit id = "+adUnitId);
        // Sets the loading state in GameAd before the request starts; load checks
        // isLoadingOrRetrying before it calls here.
        markLoading();

        // Uses the application held by AdInitializer, so AdInitializer must be set up before any
        // load.
        Application application = AdInitializer.get().application;
        AdLoader.Builder builder = new AdLoader.Builder(application, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {

                Logger.logDebug("GAD_Native", "On native ad load successful by admob." );

                // Only one ad is kept, so the previous ad is destroyed before the new one takes
                // its place.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                // GameAd's success handling runs first, then the tracker records a successful
                // load.
                onLoadSuccess();
                tracker.markLoad(true).track();
            }

        });


        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // showListener is the listener from the latest show call and stays null if show was never
        // called, hence the null checks below.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                Logger.logDebug("GAD_Native", "On native ad clicked by admob." );

                tracker.markClick().track();

                if (showListener != null) {
                    showListener.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                Logger.logDebug("GAD_Native", "On native ad closed by admob." );

                if (showListener != null) {
                    showListener.onClose();
                }

                tracker.markClose().track();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                Logger.logDebug("GAD_Native", "On native ad failed to load by admob."
                        + "Error code = " + adError.getCode()
                        + ",error message = " + adError.getMessage());

                // Hands AdMob's code and message, plus a fixed description, to GameAd's failure
                // handling; the tracker then records a failed load.
                onLoadFailed(adError.getCode(), adError.getMessage(),"AdMob native fail to load.");
                tracker.markLoad(false).track();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                Logger.logDebug("GAD_Native", "On native ad impression by admob." );

                // One AdMob impression is reported to the listener as both a show and an
                // impression.
                if (showListener != null) {
                    showListener.onShow();
                    showListener.onAdImpression();
                }

                tracker.markShow(true).track();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.logDebug("GAD_Native", "On native ad loaded by admob." );
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                Logger.logDebug("GAD_Native", "On native ad opened by admob." );
            }
        })
                .build();

        Logger.logDebug("GAD_Native", "Call to load native ad by admob." );
        // Starts the asynchronous request with a default AdRequest; results arrive through the two
        // listeners set above.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * GameAd's load hook. Unlike load, it goes straight to the request without checking the unit
     * id or a load already in progress.
     */
    @Override
    protected void requestLoad() {
        loadNativeAd();
    }

    @Override
    public void load(GameAdLoadListener listener) {
        Logger.logDebug("GAD_Native", "Load native ad by admob.");
        // The listener is stored even when the id is missing, so show can reuse it later for a
        // fallback load.
        this.loadListener = listener;

        // A null or whitespace-only id, such as "  ", fails at once with code -1 and no request is
        // made.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            GameSDKUtils.LOG.e("Admob Native AD Unit Id is not Set!");
            listener.onAdFailedToLoad(-1, "Admob Native AD Unit Id is not Set!");
            Logger.logError("GAD_Native", "Admob Native AD Unit Id is not Set!");
        } else {
            // A load made while another is running or retrying is dropped, but the listener stored
            // above still replaces the earlier one.
            if (isLoadingOrRetrying()) {
                Logger.logWarn("GAD_Native", "Load native ad is working by admob.");
                return;
            }
            loadNativeAd();
        }

    }

    @Override
    public void show(GameNativeAdView view, GameNativeAdViewBinder viewBinder, final GameAdShowListener showListener) {
        Logger.logDebug("GAD_Native", "Admob will show native ad.");
        // With no unit id, show returns without calling the show listener at all.
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.logError("GAD_Native","Admob native ad unit id is not set!");
            return;
        }

        // Records the caller's show attempt before it is known whether an ad is ready.
        tracker.markUserShow().track();

        // Saved so the AdListener callbacks in loadNativeAd can report clicks, closes and
        // impressions for this show.
        this.showListener = showListener;

        // With no ad, any pending retry is cancelled and a load starts with the last load
        // listener, and the caller gets code -3 at once. The show is not put off until the load
        // finishes.
        if (nativeAd == null) {
            cancelRetry();
            load(loadListener);
            showListener.onShowFailed(-3, "not ready");
            return;
        }

        // Old children of the container are removed and a new NativeAdView takes their place;
        // earlier views are not reused.
        nativeAdView = new NativeAdView(view.getContext());

        view.removeAllViews();
        view.addNativeView(nativeAdView);

        // The binder may supply a ready view; if not, its layoutId is inflated with no parent.
        View mainView = viewBinder.mainView;

        if (mainView == null) {
            mainView = LayoutInflater.from(view.getContext()).inflate(viewBinder.layoutId, null);
        }

        nativeAdView.addView(mainView);
        // Assets are looked up by id inside mainView, so every id in the binder must exist in that
        // layout.
        populateNativeAdView(nativeAd, nativeAdView, viewBinder);

    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView, GameNativeAdViewBinder viewBinder) {

        Logger.logDebug("GAD_Native", "Config view and show native ad ui by admob." );

        // The media slot must be a FrameLayout in the layout. An existing first child is cast to
        // MediaView; if it is empty, a new MediaView is created and added.
        FrameLayout mediaContainer = nativeAdView.findViewById(viewBinder.mediaId);

        if (mediaContainer.getChildCount() > 0) {
            MediaView mediaView = (MediaView) mediaContainer.getChildAt(0);

            nativeAdView.setMediaView(mediaView);
        } else {
            MediaView mediaView = new MediaView(nativeAdView.getContext());
            mediaContainer.addView(mediaView);
            nativeAdView.setMediaView(mediaView);
        }

        // Each asset view is registered with NativeAdView. The casts below require the headline,
        // body, price and store views to be TextViews, the call to action a Button, the icon an
        // ImageView and the rating a RatingBar.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(viewBinder.titleId));

        nativeAdView.setBodyView(nativeAdView.findViewById(viewBinder.descriptionId));

        nativeAdView.setCallToActionView(nativeAdView.findViewById(viewBinder.callToActionId));

        nativeAdView.setIconView((ImageView)  nativeAdView.findViewById(viewBinder.iconId));

        nativeAdView.setPriceView(nativeAdView.findViewById(viewBinder.priceId));

        nativeAdView.setStarRatingView(nativeAdView.findViewById(viewBinder.ratingId));

        nativeAdView.setStoreView(nativeAdView.findViewById(viewBinder.storeId));

        ((TextView)nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        // A missing text asset hides its view with INVISIBLE, so the layout keeps its space; only
        // the icon uses GONE.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button)nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon uses GONE, so the layout closes up around it.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating gives a Double, which is turned into a float for the RatingBar; for
        // example, 4.5 stays 4.5.
        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The ad is bound only after every asset view has been registered and filled above.
        nativeAdView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only when the media content holds video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new NativeVideoCallback(this));
        }

    }


    /**
     * Destroys the ad and then its view. A reload follows only when an ad was actually held, so
     * closing twice, or before any load, makes no request.
     */
    @Override
    public void close() {

        boolean load = false;

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            load = true;
        }

        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }

        // Reloads through loadNativeAd directly, skipping load's checks; loadListener and
        // showListener are not cleared.
        if (load) {
            loadNativeAd();
        }

    }


}
