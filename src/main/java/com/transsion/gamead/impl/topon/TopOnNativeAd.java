/*
 * Loads and shows a TopOn native ad for the configured native unit. The constructor builds one
 * ATNative whose network listener reports load results to GameAd and the tracker. Both load and
 * requestLoad go through requestAd, which sizes the ad from the screen width and sends a request.
 * show takes the ad the SDK has loaded and places the shared ATNativeAdView in the caller's
 * container. It wires impression, click and close callbacks, then either lets the SDK render an
 * express ad or fills the caller's binder layout from the ad's material before calling prepare.
 * close destroys the ad and the view, makes a new view and starts the next request.
 */
package com.transsion.gamead.impl.topon;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.impl.NativeAdOps;
import com.transsion.gamead.proguard.NativeAdEvent;
import com.transsion.gamead.proguard.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnNativeAd extends GameAd implements NativeAdOps {

    /**
     * Read once when the object is built; a null or blank value leaves atNative unset and makes
     * load fail at once.
     */
    String adUnitId = AdUnitConfig.getNativeUnitId();

    /**
     * Stays null when the unit id is null or blank, which also keeps requestAd from sending
     * anything.
     */
    ATNative atNative;


    /**
     * Trackers.
     */
    private NativeAdEvent tracker = new NativeAdEvent(adUnitId);
    /**
     * The ad currently on screen; show destroys the previous one before it stores a new one.
     */
    NativeAd nativeAd;
    /**
     * One view reused across shows; close destroys it and builds a replacement.
     */
    ATNativeAdView adView;
    /**
     * The container from the last show; close clears all of its children.
     */
    ViewGroup adContainer;

    /**
     * Ad size.
     */
    int adWidth;
    /**
     * requestAd sets both sizes, and they are used as the request size and as the ad view's layout
     * size in show.
     */
    int adHeight;

    @Override
    protected void requestLoad() {
        // Uses the same requestAd path that load takes.
        requestAd();
    }

    public TopOnNativeAd() {
        super("GameNativeAd");
        // A missing unit returns before atNative and adView are created, so both stay null.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            Logger.logDebug("GAD_Native", "Native ad unit is empty by TopOn.");
            return;
        }

        atNative = new ATNative(CoreUtil.getContext(), adUnitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Logger.logDebug("GAD_Native", "On native ad loaded by TopOn.");
                onLoadSuccess();
                tracker.markLoad(true).track();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Logger.logError("GAD_Native", "Load native ad error ,the error code = " + adError.getCode() + ",The error message = " + adError.getDesc());
                // The SDK's string error code is parsed to an int for GameAd's failure handling.
                handleLoadFailure(Integer.parseInt(adError.getCode()),adError.getDesc());
                tracker.markLoad(false).track();
            }
        });

        // adView is always null at this point in a new object, so a view is created whenever the
        // unit id is set.
        if (adView == null) {
            adView = new ATNativeAdView(CoreUtil.getContext());
        }
    }

    private void requestAd() {
        Context context = AdInitializer.get().application;
        if(atNative != null) {
            // Marks the request as in flight before it is sent; load checks isLoadingOrRetrying
            // before it gets here.
            markLoading();
            int dp = dp2px(context, 10);
            // Width is the screen width less 10dp on each side, and height is 340dp less 20dp. On
            // a 1080px screen at density 3, dp is 30, width is 1080 - 60 = 1020 and height is 1020
            // - 60 = 960.
            int width = context.getResources().getDisplayMetrics().widthPixels - dp * 2;
            int height = dp2px(context, 340) - dp * 2;
            adWidth = width;
            adHeight = height;
            // The SDK gets the size through these keyed local extras, set before makeAdRequest.
            Map<String, Object> localParams = new HashMap<>();
            localParams.put("key_width", adWidth);
            localParams.put("key_height", adHeight);
            atNative.setLocalExtra(localParams);
            Logger.logDebug("GAD_Native", "Call load native ad by TopOn. The native ad unit id = " + adUnitId);
            atNative.makeAdRequest();
        }
    }

    @Override
    public void load(GameAdLoadListener listener) {
        Logger.logDebug("GAD_Native", "Try to load native ad by top on.");
        this.loadListener = listener;
        // A missing unit fails at once with code -1, and no request is sent.
        if(adUnitId == null || adUnitId.trim().length() == 0) {
            Logger.logError("GAD_Native", "TopOn native ad unit id is not set!");
            loadListener.onAdFailedToLoad(-1, "TopOn Native AD Unit Id is not Set!");
            return;
        }

        // A load that is already running or retrying is not restarted, but the new listener has
        // already replaced the old one above.
        if (isLoadingOrRetrying()) {
            Logger.logDebug("GAD_Native", "Native ad is working by TopOn.");
            return;
        }

        requestAd();
    }

    @Override
    public void show(GameNativeAdView container, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        Logger.logDebug("GAD_Native", "Show when loaded by TopOn.");
        // Returns without telling the listener.
        if(TextUtils.isEmpty(adUnitId)) {
            Logger.logError("GAD_Native", "Show fail due to ad unit is not set by TopOn.");
            return;
        }

        // Every call is tracked as a user show request, even when no ad has loaded.
        tracker.markUserShow().track();
        this.showListener = listener;
        adContainer = container;

        // If the SDK has no loaded ad, nothing is shown and the listener gets no callback.
        NativeAd loadedAd = atNative.getNativeAd();
        if(loadedAd != null) {

            if(adView != null) {
                // Old content is cleared, and the view is added only when it has no parent, so a
                // view already in a parent stays there and is not moved to this container.
                adView.removeAllViews();
                if(adView.getParent() == null) {
                    container.addView(adView, new FrameLayout.LayoutParams(adWidth, adHeight));
                }
            }

            if (this.nativeAd != null) {
                this.nativeAd.destory();
            }

            this.nativeAd = loadedAd;

            this.nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Logger.logDebug("GAD_Native", "On native ad impressed by TopOn.");

                    // This is the show call's listener parameter, not the showListener field.
                    if(listener != null) {
                        listener.onShow();
                        listener.onAdImpression();
                    }
                    tracker.markShow(true).track();
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Logger.logDebug("GAD_Native", "On native ad clicked by TopOn.");

                    tracker.markClick().track();
                    if(listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Logger.logDebug("GAD_Native", "On native ad video start by TopOn.");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Logger.logDebug("GAD_Native", "On native ad video end by TopOn.");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Logger.logDebug("GAD_Native", "On native ad video progress by top on , the progress = "+ progress);
                }
            });

            this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Logger.logDebug("GAD_Native", "On native ad close click by TopOn.");
                    // Closing here only removes the ad view from its parent; unlike close(), it
                    // does not destroy the ad or start a new load.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                    }
                }
            });

            // The media height keeps a 600:1024 ratio to the ad width: a width of 1020 gives
            // 1020*600/1024 = 597 with integer division. A width of zero or less falls back to
            // WRAP_CONTENT.
            int  mediaHeight = adWidth  * 600/1024;
            if(mediaHeight <= 0) {
                mediaHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            ATNativePrepareInfo prepareInfo = null;
            // Express ads are rendered by the SDK into adView with no custom layout, and
            // prepareInfo stays null for them.
            if (this.nativeAd.isNativeExpress()) {
                this.nativeAd.renderAdContainer(adView, null);
            } else {
                prepareInfo = new ATNativePrepareInfo();

                // the caller's view, else its layout
                View view = binder.mainView != null ? binder.mainView : LayoutInflater.from(container.getContext()).inflate(binder.layoutId, null);
                ATNativeMaterial material = nativeAd.getAdMaterial();
                // The title, description, CTA, store and media views are used below with no null
                // check. The icon and choices views are used only when their URLs are present.
                TextView titleTextView = view.findViewById(binder.titleId);
                TextView descTextView = view.findViewById(binder.descriptionId);
                TextView ctaTextView = view.findViewById(binder.callToActionId);
                TextView adFromTextView = view.findViewById(binder.storeId);
                ImageView iconImageView = view.findViewById(binder.iconId);
                FrameLayout mainImageView = view.findViewById(binder.mediaId);
                ImageView adLogoImageView = view.findViewById(binder.adChoicesId);

                // Title, description, CTA and the media view are added to this list; the icon,
                // store and choices views are not.
                List<View> clickViewList = new ArrayList<>();

                String title = material.getTitle();
                String desc = material.getDescriptionText();
                View adIconView = material.getAdIconView();
                String iconImageUrl = material.getIconImageUrl();
                String ctaText = material.getCallToActionText();
                // A null media view falls back first to the video URL and then to the main image
                // URL.
                View adMediaView = material.getAdMediaView(mainImageView);
                String adChoiceIconUrl = material.getAdChoiceIconUrl();
                String adFrom = material.getAdFrom();
                material.getAdLogoView();

                // setup text title
                titleTextView.setText(title);
                prepareInfo.setTitleView(titleTextView);
                clickViewList.add(titleTextView);
                // setup description
                descTextView.setText(desc);

                prepareInfo.setDescView(descTextView);
                clickViewList.add(descTextView);

                // setup CTA button
                if(!TextUtils.isEmpty(ctaText)) {
                    ctaTextView.setText(ctaText);
                } else {
                    // An empty CTA hides the view, but it is still registered and in the click
                    // list.
                    ctaTextView.setVisibility(View.GONE);
                }

                prepareInfo.setCtaView(ctaTextView);
                clickViewList.add(ctaTextView);

                // setup icon
                if(!TextUtils.isEmpty(iconImageUrl)) {
                    Glide.with(iconImageView).load(iconImageUrl).into(iconImageView);
                }

                // media view
                if (adMediaView != null) {
                    // Detach the media view from its previous parent.
                    if (adMediaView.getParent() != null) {
                        ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                    }

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            mediaHeight);
                    layoutParams.gravity = Gravity.CENTER;
                    adMediaView.setLayoutParams(layoutParams);
                    mainImageView.addView(adMediaView, layoutParams);

                    clickViewList.add(adMediaView);
                } else {
                    String videoUrl = material.getVideoUrl();

                    // Without a media view, a video URL plays in a plain VideoView that starts
                    // right away; with no video URL either, the main image is used.
                    if (!TextUtils.isEmpty(videoUrl)) { //Video type
                        Context context = view.getContext();

                        VideoView videoView = new VideoView(context);
                        videoView.setVideoURI(Uri.parse(videoUrl));

                        videoView.setOnPreparedListener(mp -> {
                        });

                        videoView.start();

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                mediaHeight);
                        layoutParams.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(layoutParams);

                        mainImageView.addView(videoView, layoutParams);

                        clickViewList.add(videoView);
                    } else {

                        ATNativeImageView imageView = new ATNativeImageView(view.getContext());
                        imageView.setImage(material.getMainImageUrl());

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                mediaHeight);
                        imageView.setLayoutParams(layoutParams);
                        mainImageView.addView(imageView, layoutParams);
                        // Only this branch registers a main image view with prepareInfo.
                        prepareInfo.setMainImageView(imageView);
                        clickViewList.add(imageView);
                    }
                }

                // ad from
                if(!TextUtils.isEmpty(adFrom)) {
                    adFromTextView.setText(adFrom);
                } else {
                    adFromTextView.setVisibility(View.GONE);
                }

                // Like the CTA, the store view is registered even when it is hidden.
                prepareInfo.setAdFromView(adFromTextView);

                if(!TextUtils.isEmpty(adChoiceIconUrl)) {
                    Glide.with(adLogoImageView).load(adChoiceIconUrl).into(adLogoImageView);
                    // The choices logo is registered only when the material has an icon URL.
                    prepareInfo.setAdLogoView(adLogoImageView);
                }

                // The choices view sits in the bottom-right corner at 40dp by 10dp, which is 120
                // by 30 pixels at density 3.
                FrameLayout.LayoutParams choiceLayoutParams = new FrameLayout.LayoutParams(dp2px(view.getContext(), 40), dp2px(view.getContext(), 10));
                choiceLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                prepareInfo.setChoiceViewLayoutParams(choiceLayoutParams);

                // Register the clickable views and render the custom layout into the ad view.
                prepareInfo.setClickViewList(clickViewList);
                prepareInfo.setParentView(view);
                // The filled layout is rendered into adView, and prepare then gets adView along
                // with this info.
                this.nativeAd.renderAdContainer(adView, view);
            }

            // Runs for both branches; for express ads prepareInfo is null.
            this.nativeAd.prepare(adView, prepareInfo);
        }
    }

    @Override
    public void close() {
        Logger.logDebug("GAD_Native", "Call to close native ad by TopOn.");
        if (nativeAd != null) {
            // The ad is destroyed, but the field still points to it until the next show replaces
            // it.
            nativeAd.destory();
        }

        if(adView != null) {
            if(adContainer != null) {
                // Removes every child of the caller's container, not only the ad view.
                adContainer.removeAllViews();
            }
            adView.destory();
            // A new view replaces the destroyed one so the next show has a view to fill.
            adView = new ATNativeAdView(CoreUtil.getContext());
        }

        // Starts the next request whenever atNative exists, without the isLoadingOrRetrying check
        // that load makes.
        requestAd();
    }

    private int dp2px(Context context, float dpVal) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
