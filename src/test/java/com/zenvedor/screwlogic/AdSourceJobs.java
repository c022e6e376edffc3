/*
 * Shared ad jobs that each subclass runs against its own ad source. A static local backend serves
 * a copy of the data folder with the source type patched in. Before each test the activity starts
 * and the test waits until both the interstitial and the rewarded ad are ready. A proxy listener
 * records every callback as a string in calls, so each test compares the whole sequence. tapOnAd
 * and shown drive the ad dialog and build expected lists, and settleUntil runs the looper between
 * steps.
 */
package com.zenvedor.screwlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.transsion.gamead.AdInitializer;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 2, 3, 4 and 6 through ScrewLogicActivity, for the ad source the subclass's backend data names.
 * The config turns the interstitial preload off, so a shown interstitial is not replaced by itself.
 * The ads live in statics for the process while Robolectric makes an Application per test, so the
 * release test runs first, before receivers of an earlier test's Application are about.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
abstract class AdSourceJobs {
    static final LocalBackend backend = new LocalBackend();
    final List<String> calls = new ArrayList<>();
    /**
     * Each callback becomes its method name plus Arrays.toString of its arguments. For example,
     * onClose with "shop" gives "onClose[shop]", and a call without arguments gives the bare name,
     * such as "onBannerLoaded".
     */
    final AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
            new Class<?>[]{AdListener.class}, (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });
    ActivityController<ScrewLogicActivity> controller;
    ScrewLogicActivity activity;

    /**
     * Every file is copied to a fresh temp folder, so the edit below leaves LocalBackend.DATA_DIR
     * untouched.
     */
    static void startBackend(int sourceType) throws Exception {
        Path data = Files.createTempDirectory("data");
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        // Plain text replacement matches only the exact text "sourceType": 2 and
        // "interstitialPreload": 1, with one space after the colon.
        Path config = data.resolve("ad_config.json");
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8")
                .replace("\"sourceType\": 2", "\"sourceType\": " + sourceType)
                .replace("\"interstitialPreload\": 1", "\"interstitialPreload\": 0").getBytes("UTF-8"));
        // Whatever start returns for that folder is published as the screwlogic.backend system
        // property.
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Whether the source reports an impression when a full-screen ad shows. */
    abstract boolean fullScreenImpression();

    /**
     * Up to 400 rounds, each moving the main looper's clock by 50 ms and sleeping 10 ms of real
     * time so background threads can answer. That gives at most 20 s of looper time. On timeout it
     * returns quietly and the caller's assertion decides.
     */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search returning the first TextView whose text equals text exactly, or null if
     * none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * If the text view itself is not clickable, its parent gets the click. The wait lasts only for
     * "Close", until the dialog stops showing; for any other text the condition is true at once.
     */
    void tapOnAd(String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View target = find(dialog.getWindow().getDecorView(), text);
        (target.isClickable() ? target : (View) target.getParent()).performClick();
        settleUntil(() -> false == dialog.isShowing() || !text.equals("Close"));
    }

    /**
     * With impressions, shown("shop", "onUserEarnedReward[shop]", "onClose[shop]") gives
     * onShow[shop], onAdImpression[shop], onUserEarnedReward[shop], onClose[shop]. Without
     * impressions, the second entry is missing.
     */
    List<String> shown(String placement, String... after) {
        List<String> expected = new ArrayList<>(List.of("onShow[" + placement + "]"));
        if (fullScreenImpression()) {
            expected.add("onAdImpression[" + placement + "]");
        }
        expected.addAll(Arrays.asList(after));
        return expected;
    }

    @Before
    public void startActivity() throws Exception {
        // SDK init must finish before the activity is built, and both ads must be loaded before
        // any test body runs.
        settleUntil(AdInitializer::isInitialized);
        controller = Robolectric.buildActivity(ScrewLogicActivity.class).setup();
        activity = controller.get();
        settleUntil(() -> activity.isInterstitialReady() && activity.isRvReady());
    }

    @Test
    public void interstitialShowsClicksClosesAndLoadsWhenAskedWithNothingLoaded() throws Exception {
        assertTrue(activity.isInterstitialReady());
        activity.ShowInterAd("level_end", listener);
        settleUntil(() -> !calls.isEmpty());
        tapOnAd("Test ad");
        tapOnAd("Close");
        assertEquals(shown("level_end", "onClick[level_end]", "onClose[level_end]"), calls);

        calls.clear();
        // With preload off, the used interstitial leaves nothing ready.
        assertFalse(activity.isInterstitialReady());
        activity.ShowInterAd("again", listener);
        settleUntil(() -> !calls.isEmpty());
        // Asking with nothing loaded fails at once with code -999 and "no ad". The next line waits
        // for the ad that this request causes to load.
        assertEquals(List.of("onShowFailed[again, -999, no ad]"), calls);
        settleUntil(activity::isInterstitialReady);
        calls.clear();
        activity.ShowInterAd("again", listener);
        settleUntil(() -> !calls.isEmpty());
        assertEquals(shown("again"), calls);
    }

    @Test
    public void rewardedAdGivesItsRewardOnClose() throws Exception {
        activity.ShowRvAd("shop", listener);
        settleUntil(() -> !calls.isEmpty());
        tapOnAd("Close");
        assertEquals(shown("shop", "onUserEarnedReward[shop]", "onClose[shop]"), calls);
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndLoadsAgain() throws Exception {
        View content = activity.getWindow().getDecorView();
        activity.ShowBanner(listener);
        settleUntil(() -> calls.contains("onBannerLoaded"));
        assertTrue(calls.contains("onBannerLoaded"));
        View banner = find(content, "Test ad");
        assertNotNull(banner);
        View container = banner;
        // Walks up from the ad text to the ancestor that has FrameLayout params and sits directly
        // in android.R.id.content.
        while (!(container.getLayoutParams() instanceof FrameLayout.LayoutParams)
                || container.getParent() != content.findViewById(android.R.id.content)) {
            container = (View) container.getParent();
        }
        // The mask drops the horizontal bits, so BOTTOM combined with any horizontal gravity
        // passes.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        activity.HideBanner();
        settleUntil(() -> find(content, "Test ad") == null);
        assertNull(find(content, "Test ad"));

        calls.clear();
        activity.ShowBanner(listener);
        settleUntil(() -> calls.contains("onBannerLoaded"));
        assertNotNull(find(content, "Test ad"));
    }

    @Test
    public void activityFinishReleasesEveryAd() throws Exception {
        activity.ShowBanner(listener);
        settleUntil(() -> calls.contains("onBannerLoaded"));
        controller.pause().stop().destroy();
        // A condition that is never true runs all 400 rounds, giving the release work its full
        // time after destroy.
        settleUntil(() -> false);
        assertFalse(activity.isInterstitialReady());
        assertFalse(activity.isRvReady());
        assertNull(find(activity.getWindow().getDecorView(), "Test ad"));
    }
}
