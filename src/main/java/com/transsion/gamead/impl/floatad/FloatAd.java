/*
 * Runs the float ads of one activity on top of the ImageSwitcher singleton, which owns the ad list
 * and the current image. load hands off to the switcher and reports each result first to the
 * FloatAdEventListener and then to the caller. show decodes the current image, rebuilds the
 * FloatAdView when the style changes, renders it, attaches it to android.R.id.content and
 * registers this ad in the switcher's visibleAds, so the switcher's refresh can redraw it when the
 * image changes. closeFloatAd undoes the attachment and the registration and makes the switcher
 * advance. Clicks go to openAd, which tries a pull-up intent first and then the download urls.
 */
package com.transsion.gamead.impl.floatad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.FloatAdView;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.proguard.FloatAdEventListener;
import com.transsion.gamead.proguard.IntResult;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The float ad of one activity: ImageSwitcher's current image in a FloatAdView over the
 * activity's content. A click opens the ad's target, the close button removes the view.
 */
public class FloatAd {
    private static final String TAG = "GAD_Float";
    /**
     * Evaluated once when the class loads, from whether the GameFloatAd tag is loggable at
     * VERBOSE.
     */
    public static boolean debugLog = Log.isLoggable("GameFloatAd", Log.VERBOSE);

    private static final GameAdShowListener NO_LISTENER = new GameAdShowListener() {
        @Override
        public void onShow() {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onShowFailed(int code, String reason) {
        }
    };

    private final Activity activity;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Matches the style of the FloatAdView built in the constructor; show compares against it to
     * decide whether the view must be rebuilt.
     */
    private int style = 1;
    /**
     * The ad that is rendered now. refresh compares by reference to skip redrawing, and
     * closeFloatAd clears it.
     */
    private AdInfo shownInfo;
    /**
     * Stays null when the activity was finishing or destroyed at construction, so every show then
     * fails as not ready.
     */
    public FloatAdView floatView;
    final FloatAdEventListener adEventListener;
    /**
     * Replaced on every show, so onClose and click events go to the listener of the latest show.
     */
    GameAdShowListener clickCallback = NO_LISTENER;
    // The activity an installed ad app pulls itself up with (extras pkg, floatId, imgUrl).
    final String clickTarget = "com.transsion.game.analytics.TransparentActivity";

    public FloatAd(Activity activity, ViewGroup.LayoutParams layoutParams, FloatAdEventListener adEventListener) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.adEventListener = adEventListener;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            floatView = new FloatAdView(activity, style);
        }
    }

    public void updateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return;
        }
        this.layoutParams = layoutParams;
        // While the view is attached the new params apply at once; otherwise they are only stored
        // and used by the next show's addView. A null argument keeps the old params.
        if (floatView != null && floatView.getParent() != null) {
            floatView.setLayoutParams(layoutParams);
        }
    }

    public void load(final GameAdLoadListener listener) {
        ImageSwitcher.getInstance().load(new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (adEventListener != null) {
                    // On success the event listener gets the switcher's current resource, which
                    // ImageSwitcher sets before it reports loaded.
                    adEventListener.onAdLoadResult(ImageSwitcher.getInstance().getCurrentResource(), new Result<IntResult>(true, null, null));
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int code, String reason) {
                if (adEventListener != null) {
                    adEventListener.onAdLoadResult(null, new Result<IntResult>(false, reason, null));
                }
                if (listener != null) {
                    listener.onAdFailedToLoad(code, reason);
                }
            }
        });
    }

    /**
     * show runs inside onAdLoaded. ImageSwitcher.load calls it directly when an image is already
     * current, and otherwise later through ThreadHelper.post.
     */
    public void showWhenLoaded(final int style, final GameAdShowListener listener) {
        load(new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                show(style, listener);
            }

            @Override
            public void onAdFailedToLoad(int code, String reason) {
                if (listener != null) {
                    listener.onShowFailed(code, reason);
                }
            }
        });
    }

    public void show(int style, GameAdShowListener listener) {
        clickCallback = listener != null ? listener : NO_LISTENER;
        AdInfo info = ImageSwitcher.getInstance().getCurrentResource();
        // The image is decoded again on every show. It is null when there is no current ad, no
        // cached file, or the decode fails.
        Bitmap bitmap = info != null && info.imageFile != null ? BitmapFactory.decodeFile(info.imageFile.getPath()) : null;
        if (floatView == null || bitmap == null) {
            Logger.logError(TAG, "Float ad resource is not ready.");
            if (adEventListener != null) {
                adEventListener.onAdShowResult(info, new Result<IntResult>(false, "not ready", null));
            }
            // -3 with "not ready" covers both a missing view and a missing image.
            clickCallback.onShowFailed(-3, "not ready");
            return;
        }
        // A style change detaches the old view and builds a new one; the new view has no parent,
        // so the addView below attaches it.
        if (style != this.style) {
            if (floatView.getParent() != null) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
            floatView = new FloatAdView(activity, style);
            this.style = style;
        }
        if (adEventListener != null) {
            adEventListener.onAdShow(info);
        }
        render(info, bitmap);
        // Adds the view only when it is detached, so calling show again on a visible ad re-renders
        // it in place.
        if (floatView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(floatView, layoutParams != null ? layoutParams
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
        // addIfAbsent keeps one entry per FloatAd across repeated shows.
        ImageSwitcher.getInstance().visibleAds.addIfAbsent(this);
        Logger.logDebug(TAG, "Float ad shown: " + info.id);
        // onShow and onAdImpression both fire on every successful show.
        clickCallback.onShow();
        clickCallback.onAdImpression();
        if (adEventListener != null) {
            adEventListener.onAdShowResult(info, new Result<IntResult>(true, null, null));
        }
    }

    /**
     * Rebinds the click and close listeners on each render, so a click opens the ad that is on
     * screen and not one rendered earlier.
     */
    private void render(AdInfo info, Bitmap bitmap) {
        shownInfo = info;
        floatView.getAdView().setImageBitmap(bitmap);
        floatView.setFloatAdInfo(style, info);
        floatView.getAdView().setOnClickListener(new FloatAdClickListener(this, info));
        floatView.getCloseLayout().setOnClickListener(new FloatAdCloseListener(this));
    }

    /**
     * Shows ImageSwitcher's current image if it changed while this ad is on screen.
     */
    void refresh() {
        AdInfo info = ImageSwitcher.getInstance().getCurrentResource();
        // Redraws only an attached view whose switcher resource is a different object from
        // shownInfo and has a cached file.
        if (floatView == null || floatView.getParent() == null || info == null || info == shownInfo || info.imageFile == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(info.imageFile.getPath());
        // When decoding fails the previous image stays on screen.
        if (bitmap != null) {
            render(info, bitmap);
        }
    }

    public void close() {
        // A close from code; the show listener hears no onClose.
        closeFloatAd(false);
    }

    /**
     * Removes the view and switches to the next image; the show listener hears onClose only when
     * the player closed it.
     */
    void closeFloatAd(boolean byUser) {
        // A detached view returns early, so a second close neither reports again nor advances the
        // switcher twice.
        if (floatView == null || floatView.getParent() == null) {
            return;
        }
        ((ViewGroup) floatView.getParent()).removeView(floatView);
        ImageSwitcher.getInstance().visibleAds.remove(this);
        // shownInfo is captured before it is cleared so onAdVisibility can still name the ad that
        // was hidden.
        AdInfo info = shownInfo;
        shownInfo = null;
        floatView.cleanAdInfo();
        if (adEventListener != null) {
            adEventListener.onAdVisibility(info, false);
        }
        if (byUser) {
            clickCallback.onClose();
        }
        // Advancing only after removal means the next show or refresh picks up the next ad; the
        // switcher keeps the current ad when none is left.
        ImageSwitcher.getInstance().switchResource();
    }

    /**
     * Pulls an installed ad app up through target, else opens the ad's download url, then its
     * backup url.
     */
    static void openAd(FloatAd ad, AdInfo info, String target) {
        Activity activity = ad.activity;
        List<Intent> intents = new ArrayList<>();
        // The pull-up intent is built only when the package has a launch intent, which means the
        // app is installed.
        if (!TextUtils.isEmpty(info.pkg) && activity.getPackageManager().getLaunchIntentForPackage(info.pkg) != null) {
            Intent pullUp = new Intent().setClassName(info.pkg, target);
            pullUp.putExtra("pkg", activity.getPackageName());
            pullUp.putExtra("floatId", info.id);
            pullUp.putExtra("imgUrl", info.imageUrl);
            intents.add(pullUp);
        }
        // The try order is the pull-up, then downUrl, then downUrlBackup; empty urls are skipped.
        for (String url : new String[]{info.downUrl, info.downUrlBackup}) {
            if (!TextUtils.isEmpty(url)) {
                intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        // Holds the message of the last exception, and stays "no target" when no intent could be
        // built.
        String error = "no target";
        // The first intent that starts without throwing ends the loop. Its result reports the url
        // for view intents and the package name for the pull-up, which has no data.
        for (Intent intent : intents) {
            try {
                activity.startActivity(intent);
                if (ad.adEventListener != null) {
                    ad.adEventListener.onAdResult(info, new Result<String>(true, null,
                            intent.getData() != null ? intent.getDataString() : info.pkg));
                }
                return;
            } catch (Exception e) {
                error = e.getMessage();
            }
        }
        Logger.logError(TAG, "Can not open float ad: " + error);
        if (ad.adEventListener != null) {
            ad.adEventListener.onAdResult(info, new Result<String>(false, error, null));
        }
    }
}
