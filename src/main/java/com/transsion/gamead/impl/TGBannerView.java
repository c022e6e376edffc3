/*
 * View that places a banner ad in an activity and passes load, close and destroy requests to the
 * shared banner implementation taken from AdImplManager. Before loading it checks SDK init, the ad
 * switches, the activity and the calling thread, reporting the first check that fails to the
 * listener; when all pass it hands the activity, layout params, this view and the show-on-load
 * flag to the banner. close and destroy also take this view off the activity's content view.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.Logger;

public class TGBannerView extends FrameLayout {
    private FrameLayout.LayoutParams layoutParams;
    private GameAdBannerListener listener;
    private BannerAdImpl banner;
    private boolean showOnLoad;

    public TGBannerView(Context context) {
        super(context);
        // Built from code, the view shows the banner as soon as it loads by default.
        showOnLoad = true;
        initLayout();
    }

    public TGBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from a layout with attributes, the view waits for an explicit show by default.
        showOnLoad = false;
        initLayout();
    }

    public TGBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showOnLoad = false;
        initLayout();
    }

    /**
     * Default position is full width, wrap height, anchored to the bottom; every later call casts
     * the shared implementation to BaseBanner.
     */
    private void initLayout() {
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        banner = AdImplManager.getInstance().getBannerImpl();
    }

    /**
     * Close banner ad.
     * 关闭广告横幅.
     */
    public void close(Activity activity) {
        if (null != activity) {
            BaseBanner baseBanner = (BaseBanner) banner;
            Logger.logDebug("GAD_Banner", "User request close banner.");
            baseBanner.close(activity);
            // The view is removed from the activity's content view, the container it is expected
            // to have been added to.
            ViewGroup viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            viewGroup.removeView(this);
        } else {
            Logger.logError("GAD_Banner", "Activity must not be null while close banner.");
        }
    }

    public void destroy(Activity activity) {
        if (null != activity) {
            ((BaseBanner) banner).destroy(activity);
            ViewGroup viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            viewGroup.removeView(this);
        } else {
            Logger.logError("GAD_Banner", "Activity must not be null while close banner.");
        }
    }

    /**
     * @return the current banner position info.
     */
    public FrameLayout.LayoutParams getConfigLayoutParamsInfo() {
        // Returns the params currently in use, which a load call that passes params replaces.
        return layoutParams;
    }

    /**
     * Call to load banner ad info.
     */
    public void load(Activity activity) {
        Logger.logDebug("GAD_Banner", "User request to show banner.");
        // Uses the flag chosen by the constructor.
        loadInternal(activity, showOnLoad);
    }

    /**
     * Call to load banner ad info.
     *
     * @param activity   request activity
     * @param showOnLoad if true it will show after loaded
     */
    public void load(Activity activity, boolean showOnLoad) {
        loadInternal(activity, showOnLoad);
    }

    /**
     * Call to load banner ad info.
     *
     * @param showOnLoad   show ads direct after they are loaded.
     * @param layoutParams the param  for banner ad show.
     */
    public void load(Activity activity, boolean showOnLoad, FrameLayout.LayoutParams layoutParams) {
        // The new params are kept for every later load, not just this one.
        this.layoutParams = layoutParams;
        load(activity, showOnLoad);
    }

    public void setListener(GameAdBannerListener listener) {
        // The listener is also copied onto the shared banner, so it receives the banner's own
        // callbacks as well as the checks below.
        this.listener = listener;
        ((BaseBanner) banner).listener = listener;
    }

    /**
     * Checks run in order: init (-10), switches (-40), null activity (-30), main thread (-20);
     * only the first failure is reported.
     */
    private void loadInternal(Activity activity, boolean showOnLoad) {
        boolean canLoad = true;
        if (!AdInitializer.isInitialized()) {
            Logger.logError("GAD_Info", "Please wait to sdk init.");
            if (null != listener) {
                listener.onAdFailedToLoad(-10,
                        "Wait to sdk init completed.");
            }
            canLoad = false;
        } else if (!(AdInitializer.get().totalSwitch && AdConfigHelper.getAdSwitch())) {
            Logger.logError("GAD_Info", "Ad switch was closed.");
            if (null != listener) {
                listener.onAdFailedToLoad(-40,
                        "Ad switch was closed.");
            }
            canLoad = false;
        } else {
            if (null == activity) {
                Logger.logError("GAD_Info", "Activity must be not null.");
                if (null != listener) {
                    listener.onAdFailedToLoad(-30,
                            "Param must be not null.");
                }
                canLoad = false;
            } else {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    Logger.logError("GAD_Info", "You must call it in main thread.");
                    if (null != listener) {
                        listener.onAdFailedToLoad(-20,
                                "Must be called on the main UI thread!");
                    }
                    canLoad = false;
                }
            }
        }


        // Reached only when every check passed; the banner then gets the current params and this
        // view as its container.
        if (canLoad) {
            ((BaseBanner) banner).load(activity, layoutParams, this, showOnLoad);
        }
    }
}
