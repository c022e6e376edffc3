/*
 * Abstract base of Robolectric tests for AdHelper's app-open, banner, native and show-when-loaded
 * calls, run in method-name order. A subclass picks the ad source by calling startBackend. That
 * method copies LocalBackend's data, rewrites sourceType and the banner refresh in ad_config.json,
 * and publishes the address in screwlogic.backend. Before each test, init waits for AdInitializer
 * and creates a new activity, which each test then starts, resumes and makes visible itself. One
 * dynamic proxy logs each listener call by method name. settle advances the main looper in 50 ms
 * steps until a condition holds, and onScreen finds an ad's text in the latest showing dialog or
 * else in the activity.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BannerAdView;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 7-10 (native, app-open, show-when-loaded, the older banner calls) through AdHelper as a game
 * calls them, for the ad source the subclass's backend data names. The ads live in statics for the
 * process, so each job is met in one test only.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
abstract class AdHelperJobs {
    /**
     * Shared by the class and its subclasses; stopped once after all tests.
     */
    static final LocalBackend backend = new LocalBackend();
    /**
     * Synchronized because callbacks may arrive on other threads; count copies the list before
     * counting.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every method called on the proxy, whatever its name, appends that name to calls. Casting it
     * to GameAdLoadListener and GameAdShowListener only works if those types are supertypes of the
     * two interfaces listed here.
     */
    final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{GameAdRewardShowListener.class, GameAdBannerListener.class},
            (proxy, method, args) -> calls.add(method.getName()));
    ActivityController<Activity> controller;
    Activity activity;

    /** Starts the backend on a copy of its data for the source; returns the copy's folder. */
    static Path startBackend(int sourceType) throws Exception {
        Path data = Files.createTempDirectory("data");
        // Every file is copied, so the rewrite below changes only this run's copy, never
        // LocalBackend's own data folder.
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path config = data.resolve("ad_config.json");
        // A plain text replace that matches only the exact spacing "sourceType": 2 and
        // "bannerRefreshSeconds": 0. A 30-second refresh is what the banner test's 31-second wait
        // relies on.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8")
                .replace("\"sourceType\": 2", "\"sourceType\": " + sourceType)
                .replace("\"bannerRefreshSeconds\": 0", "\"bannerRefreshSeconds\": 30").getBytes("UTF-8"));
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
        return data;
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Each step advances looper time by 50 ms and sleeps 10 ms so background threads can run, for
     * at most millis/50 steps. For example, settle(3000, ...) checks up to 60 times. A timeout
     * returns silently, so callers assert afterwards, and settle(2000, () -> false) just lets 2
     * seconds of looper time pass.
     */
    static void settle(long millis, BooleanSupplier done) throws InterruptedException {
        for (long i = 0; i < millis / 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * none matches. The loop condition itself rejects views that are not ViewGroups.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A full-screen ad's words, in the dialog it put up or over the activity. */
    View onScreen(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Falls back to the activity's window when there is no dialog, the dialog is not showing,
        // or the text is not in it; returns null when the text is found nowhere.
        View inDialog = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return inDialog != null ? inDialog : find(activity.getWindow().getDecorView(), text);
    }

    void close() throws InterruptedException {
        // Throws NullPointerException if no Close button is on screen. The wait then ends on
        // onClose or once the button has gone.
        onScreen("Close").performClick();
        settle(2000, () -> calls.contains("onClose") || onScreen("Close") == null);
    }

    int count(String call) {
        return Collections.frequency(new ArrayList<>(calls), call);
    }

    @Before
    public void init() throws Exception {
        // First initialization can be slow, so up to 90 seconds. The explicit assertion makes a
        // timeout fail here rather than later.
        settle(90000, AdInitializer::isInitialized);
        assertTrue(AdInitializer.isInitialized());
        // Only created; each test moves the controller on through start, resume and visible as its
        // scenario needs.
        controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
    }

    @Test
    public void appOpenShowsWhenLoadedAndOnReturnToTheFrontUnlessDisabled() throws Exception {
        AdHelper.showAppOpen(5, (GameAdLoadListener) listener);
        controller.start().resume().visible();
        settle(3000, () -> onScreen("Test ad") != null);
        assertTrue(calls.contains("onAdLoaded"));
        close();
        assertNull(onScreen("Test ad"));

        // Disabled: going to the background and coming back must not bring the ad up.
        AdHelper.enableAppOpen(false);
        controller.pause().stop();
        settle(2000, () -> false);
        controller.restart().resume();
        settle(2000, () -> onScreen("Test ad") != null);
        assertNull(onScreen("Test ad"));

        // Enabled again, the same trip brings the ad back.
        AdHelper.enableAppOpen(true);
        controller.pause().stop();
        settle(2000, () -> false);
        controller.restart().resume();
        settle(2000, () -> onScreen("Test ad") != null);
        assertNotNull(onScreen("Test ad"));

        // turned off, showAppOpen tells its listener that nothing loads
        calls.clear();
        AdHelper.enableAppOpen(false);
        AdHelper.showAppOpen(5, (GameAdLoadListener) listener);
        settle(2000, () -> !calls.isEmpty());
        // Re-enabled before the assertion, so even a failing assertion leaves app-open on for
        // later tests in the process.
        AdHelper.enableAppOpen(true);
        assertEquals(List.of("onAdFailedToLoad"), calls);
    }

    @Test
    public void bannerShowsRefreshesAndClosesAndItsViewLoadsInTheCallersLayout() throws Exception {
        controller.start().resume().visible();
        View content = activity.getWindow().getDecorView();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width banner sized to its content,
        // pinned to the bottom.
        AdHelper.showBanner(activity, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM), (GameAdBannerListener) listener);
        settle(3000, () -> calls.contains("onAdLoaded"));
        assertNotNull(find(content, "Test ad"));
        // With a 30-second refresh, one more load arrives within 31 seconds of looper time.
        // Exactly 2 means one refresh and no more.
        settle(31000, () -> count("onAdLoaded") > 1);
        assertEquals(2, count("onAdLoaded"));
        AdHelper.closeBanner(activity);
        settle(1000, () -> find(content, "Test ad") == null);
        assertNull(find(content, "Test ad"));
        // shown again, it refreshes once a period: the closed banner's refresh stopped
        AdHelper.showBanner(activity, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM), (GameAdBannerListener) listener);
        // Three seconds for the new banner's load, then 30 for one refresh, making 4 in all. Any
        // load still coming from the closed banner would push the count past 4.
        settle(3000, () -> count("onAdLoaded") > 2);
        settle(30000, () -> count("onAdLoaded") > 4);
        assertEquals(4, count("onAdLoaded"));
        AdHelper.closeBanner(activity);
        // Not annotated @Test; it runs as the tail of this test, after the banner above is closed.
        bannerViewLoadsInTheCallersLayout();
    }

    void bannerViewLoadsInTheCallersLayout() throws InterruptedException {
        calls.clear();
        // The caller places this view in its own layout. It loads only when view.load() is called.
        BannerAdView view = AdHelper.getBannerView(activity, (GameAdBannerListener) listener);
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        view.load();
        settle(3000, () -> calls.contains("onAdLoaded"));
        assertNotNull(find(view, "Test ad"));
        view.close();
        // Checked with no settle after close, so close must remove the ad view at once.
        assertNull(find(view, "Test ad"));
    }

    /** The native ad fills the caller's views, reports show and click, and loads again on close. */
    @Test
    public void nativeAd() throws Exception {
        controller.start().resume().visible();
        AdHelper.loadNative((GameAdLoadListener) listener);
        settle(3000, () -> calls.contains("onAdLoaded"));
        LinearLayout views = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView body = new TextView(activity);
        Button action = new Button(activity);
        ImageView icon = new ImageView(activity);
        ImageView choices = new ImageView(activity);
        FrameLayout media = new FrameLayout(activity);
        media.addView(new MediaView(activity));
        TextView price = new TextView(activity);
        TextView store = new TextView(activity);
        RatingBar rating = new RatingBar(activity);
        // Each view gets a generated id so the binder can look it up by id inside views.
        for (View v : new View[]{title, body, action, icon, choices, media, price, store, rating}) {
            v.setId(View.generateViewId());
            views.addView(v);
        }
        GameNativeAdViewBinder binder = new GameNativeAdViewBinder.Builder(views).titleId(title.getId())
                .descriptionId(body.getId()).callToActionId(action.getId()).iconId(icon.getId())
                .adChoicesView(choices.getId()).mediaId(media.getId()).priceId(price.getId())
                .storeId(store.getId()).ratingId(rating.getId()).build();
        GameNativeAdView adView = new GameNativeAdView(activity);
        activity.setContentView(adView);

        AdHelper.showNative(adView, binder, (GameAdShowListener) listener);
        settle(2000, () -> calls.contains("onShow"));
        assertEquals("Test ad", title.getText().toString());
        assertFalse(body.getText().toString().isEmpty());
        assertFalse(action.getText().toString().isEmpty());
        // The container's last child is checked, which may be something added after the MediaView.
        // It passes if it has a background; otherwise it must be an ImageView with a drawable.
        View image = media.getChildAt(media.getChildCount() - 1);
        assertTrue(image.getBackground() != null || ((ImageView) image).getDrawable() != null);
        action.performClick();
        // Checked without settling, so the click must be reported during performClick.
        assertTrue(calls.contains("onClick"));

        // Closing the native ad starts a fresh load, which is why onAdLoaded is expected twice.
        AdHelper.closeNative();
        settle(2000, () -> count("onAdLoaded") > 1);
        assertEquals(2, count("onAdLoaded"));
    }

    @Test
    public void whenLoadedCallsShowTheAdAsSoonAsItLoads() throws Exception {
        controller.start().resume().visible();
        AdHelper.showInterstitialWhenLoaded(activity, (GameAdShowListener) listener);
        settle(3000, () -> calls.contains("onShow"));
        assertTrue(calls.contains("onShow"));
        assertNotNull(onScreen("Test ad"));
        close();
        // onClose must be the last callback, after anything the close triggered.
        assertEquals("onClose", calls.get(calls.size() - 1));
        assertFalse(calls.contains("onShowFailed"));

        calls.clear();
        AdHelper.showRewardWhenLoaded(activity, (GameAdRewardShowListener) listener);
        settle(3000, () -> calls.contains("onShow"));
        assertTrue(calls.contains("onShow"));
        close();
        // The reward must be logged by the time the close is done, and before onClose.
        assertTrue(calls.contains("onUserEarnedReward"));
        assertEquals("onClose", calls.get(calls.size() - 1));
        assertFalse(calls.contains("onShowFailed"));

        // with the interstitial preload off, the closed ad isn't replaced: the next show loads one
        // and shows it; without network the show fails, and no ad follows
        Field config = AdConfigHelper.class.getDeclaredField("config");
        config.setAccessible(true);
        ((JSONObject) config.get(null)).put("interstitialPreload", 0);
        // Two rounds, each of which has to load on demand before it can show.
        for (int i = 0; i < 2; i++) {
            calls.clear();
            AdHelper.showInterstitialWhenLoaded(activity, (GameAdShowListener) listener);
            settle(3000, () -> calls.contains("onShow"));
            assertTrue(calls.contains("onShow"));
            close();
        }
        // Clearing the active network info through Robolectric's shadow leaves the SDK without a
        // connection. onShowFailed must then be the only callback.
        shadowOf((ConnectivityManager) CoreUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        calls.clear();
        AdHelper.showInterstitialWhenLoaded(activity, (GameAdShowListener) listener);
        settle(3000, () -> calls.contains("onShow"));
        assertEquals(List.of("onShowFailed"), calls);
    }
}
