/*
 * Supplies an AdMob banner to AbstractBannerAd. createView builds an AdView that fills the
 * parent's width, is sized as an anchored adaptive banner for the screen width in dp, and carries
 * the unit id and a BannerAdListener for this provider. load then requests an ad into that view
 * and release destroys it. createView has to run first, because load and release do nothing while
 * adView is null.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.impl.AbstractBannerAd;
import com.transsion.gamead.proguard.Logger;

public class AdmobBannerAdProvider extends AbstractBannerAd {

    /**
     * Set only by createView; stays null until then.
     */
    private AdView adView;

    @Override
    protected void load() {
        Logger.logDebug("GAD_Banner", "Load banner ad by admob.");

        // Without a view from createView, no request is made and the call only logs.
        if (adView != null) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }


    @Override
    protected void release() {

        Logger.logDebug("GAD_Banner","Destroy banner view by admob.");

        // Nothing to destroy when createView never ran.
        if (adView != null) {
            adView.destroy();
        }
    }


    @Override
    protected ViewGroup createView(Activity activity) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);

        adView = new AdView(activity);
        adView.setLayoutParams(params);

        // The pixel width comes from the activity's resources, while the density comes from the
        // application's default display.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;

        Display defaultDisplay = ((WindowManager) AdInitializer.get().application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);

        // Converts pixels to dp for the adaptive size, truncating: 1080 px at density 2.75 gives
        // 392.7, stored as 392.
        int width = (int) (widthPixels / dm.density);

        Logger.logDebug("GAD_Banner","Format width = " + width);

        // The SDK's anchored adaptive size takes the width in dp and picks a height for the
        // current orientation, so a view created in portrait keeps its portrait size.
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width);

        adView.setAdSize(size);

        String adUnitId = getAdUnitId();
        adView.setAdUnitId(adUnitId);

        Logger.logDebug("GAD_Banner","Create ad mob banner view. The ad unit id = " + adUnitId);

        // The listener gets this provider so ad events can reach the AbstractBannerAd side.
        adView.setAdListener(new BannerAdListener(this));

        return adView;
    }

}
