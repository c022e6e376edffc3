/*
 * Runs every test inherited from AdHelperJobs against the backend that the base's startBackend
 * prepares with 2. It overrides two of those tests, and each first runs the base's own checks. The
 * banner test then requires that a banner shown again loads once and never reloads after its
 * activity is destroyed. The native test requires that an ad bound to a full set of views fills
 * its media container and hides the views of assets it lacks.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.zenvedor.screwlogic.ScrewLogicApplication;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class AdMobAdHelperTest extends AdHelperJobs {

    /**
     * Static and run once before the class's tests, so every inherited test starts with the
     * backend already set up.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        startBackend(2);
    }

    /** Runs as the base's test, in its place of the order; then the banner's refresh ends with its activity. */
    @Override
    public void bannerShowsRefreshesAndClosesAndItsViewLoadsInTheCallersLayout() throws Exception {
        super.bannerShowsRefreshesAndClosesAndItsViewLoadsInTheCallersLayout();
        // Cleared so the counts below see only this banner's callbacks, not those left by the
        // base's run.
        calls.clear();
        // -1 and -2 are the framework's MATCH_PARENT and WRAP_CONTENT, so the banner spans the
        // width at its own height along the bottom.
        AdHelper.showBanner(activity, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM), (GameAdBannerListener) listener);
        settle(3000, () -> calls.contains("onAdLoaded"));
        // Drives the activity to destroyed in lifecycle order. The 31000 ms wait that follows must
        // end with its condition still false, so any load after destroy breaks the count of 1.
        controller.pause().stop().destroy();
        settle(31000, () -> count("onAdLoaded") > 1);
        assertEquals(1, count("onAdLoaded"));
    }

    /** Runs as the base's test, in its place of the order; then an empty media container gets the ad's media view, and absent assets hide their own views. */
    @Override
    public void nativeAd() throws Exception {
        super.nativeAd();
        LinearLayout views = new LinearLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        TextView price = new TextView(activity);
        RatingBar rating = new RatingBar(activity);
        // The order matches the binder below: title, description, call to action, icon, media,
        // price, store, rating. Each view gets a fresh id so the binder can find it by id.
        View[] v = {new TextView(activity), new TextView(activity), new Button(activity), new ImageView(activity), media, price, new TextView(activity), rating};
        for (View view : v) {
            view.setId(View.generateViewId());
            views.addView(view);
        }
        GameNativeAdViewBinder binder = new GameNativeAdViewBinder.Builder(views).titleId(v[0].getId())
                .descriptionId(v[1].getId()).callToActionId(v[2].getId()).iconId(v[3].getId()).mediaId(media.getId())
                .priceId(price.getId()).storeId(v[6].getId()).ratingId(rating.getId()).build();
        GameNativeAdView adView = new GameNativeAdView(activity);
        activity.setContentView(adView);
        AdHelper.showNative(adView, binder, (GameAdShowListener) listener);
        // calls still holds the base run's records, so more than one onShow is needed before the
        // asserts.
        settle(2000, () -> count("onShow") > 1);
        assertTrue(media.getChildAt(0) instanceof MediaView);
        // INVISIBLE rather than GONE, so the hidden asset views keep their place in the layout.
        assertEquals(View.INVISIBLE, price.getVisibility());
        assertEquals(View.INVISIBLE, rating.getVisibility());
    }
}
