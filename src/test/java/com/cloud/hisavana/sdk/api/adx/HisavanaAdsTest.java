/*
 * Robolectric tests of the public hisavana ad classes against a local backend that serves ad
 * responses from files. The class copies the backend's data files into a temporary folder once and
 * points the SDK at the backend through a system property. Each test rewrites the ad response file
 * there and loads an ad with a listener that appends each callback to a list. It then drives the
 * main looper until a callback arrives, shows or clicks the ad, and compares the callbacks in
 * order.
 */
package com.cloud.hisavana.sdk.api.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.listener.OnSkipListener;
import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.transsion.core.CoreUtil;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The public hisavana ads against the local ad server: load, show, click, close; expiry; no fill. */
@RunWith(RobolectricTestRunner.class)
public class HisavanaAdsTest {
    private static final LocalBackend backend = new LocalBackend();
    /**
     * The file the backend answers ad requests from, in both the shipped data and the temporary
     * copy.
     */
    private static final String AD_FILE = "isavana_trafficdispatch_v1_consumer-not-login_addispatch_query_getAdData.json";
    /**
     * Temporary copy of the data, so tests can rewrite responses without touching the shipped
     * files.
     */
    private static Path data;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private List<TaNativeInfo> natives;
    private Application app;

    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdLoaded(List<TaNativeInfo> ads) { natives = ads; calls.add("loaded " + ads.size()); }
        @Override public void onError(TaErrorCode e) { calls.add("error " + e.getErrorCode()); }
        @Override public void onAdShow() { calls.add("show"); }
        @Override public void onAdShowError(TaErrorCode e) { calls.add("showError " + e.getErrorCode()); }
        @Override public void onAdClicked() { calls.add("clicked"); }
        @Override public void onAdClosed() { calls.add("closed"); }
        @Override public void onAdClosed(TBannerView v) { calls.add("closed banner"); }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("hisavana");
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        // The property is set before any test builds an ad, so every request goes to this backend.
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
    }

    /** Serves the shipped ad for the given seat, type and cache time. */
    private static void serveAd(String seat, int type, int cacheMinutes) throws Exception {
        // Always reads the shipped file, so a response that an earlier test emptied does not carry
        // over.
        String ad = new String(Files.readAllBytes(Paths.get(LocalBackend.DATA_DIR, AD_FILE)), "UTF-8");
        // Each replace matches only the exact text in the shipped file; for example
        // serveAd("hisa_banner", 2, 60) turns the seat into "hisa_banner" and "codeSeatType": 3
        // into 2, and keeps a cache time of 60.
        Files.write(data.resolve(AD_FILE), ad.replace("\"hisa_interstitial\"", "\"" + seat + "\"")
                .replace("\"codeSeatType\": 3", "\"codeSeatType\": " + type)
                .replace("\"cacheTime\": 60", "\"cacheTime\": " + cacheMinutes).getBytes("UTF-8"));
    }

    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper 50 ms ahead and lets background threads run for 10 ms.
        // After 300 rounds, about 15 seconds of looper time, it stops without failing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private void load(Runnable load) throws InterruptedException {
        load.run();
        // Waits for the first callback, which works because calls is empty when each test loads.
        settleUntil(() -> !calls.isEmpty());
    }

    @Test
    public void interstitialShowsInItsActivityAndReportsClickAndClose() throws Exception {
        serveAd("hisa_interstitial", 3, 60);
        TInterstitial ad = new TInterstitial("hisa_interstitial");
        ad.setListener(listener);
        load(ad::loadAd);
        ad.show();
        // show only starts an activity, so the test builds that activity from the captured intent
        // itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HisavanaSplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HisavanaSplashActivity> screen = Robolectric.buildActivity(HisavanaSplashActivity.class, intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the ad's root view takes the ad click and the second closes the ad,
        // as the expected callback order shows.
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
        screen.pause().stop().destroy();
        assertEquals(List.of("loaded", "show", "clicked", "closed"), calls);
    }

    @Test
    public void bannerShowsInItsViewAndReportsClickAndClose() throws Exception {
        serveAd("hisa_banner", 2, 60);
        TBannerView banner = new TBannerView(app, "hisa_banner");
        banner.setListener(listener);
        load(banner::loadAd);
        banner.show();
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();
        assertEquals(List.of("loaded", "show", "clicked", "closed banner"), calls);
        // Closing removes the ad's views from the banner.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void splashViewShowsAndSkipClosesIt() throws Exception {
        serveAd("hisa_splash", 4, 60);
        TSplashView splash = new TSplashView(app, "hisa_splash");
        splash.setListener(listener);
        splash.setSkipListener(new OnSkipListener() {
            @Override public void onClick() { calls.add("skip"); }
            @Override public void onTimeEnd() { }
        });
        load(splash::loadAd);
        splash.show();
        // The ad click goes to the first child of the container's first child. The container's
        // second child is the skip control, which reports skip and then closed.
        ViewGroup container = (ViewGroup) splash.getChildAt(0);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        container.getChildAt(1).performClick();
        assertEquals(List.of("loaded", "show", "clicked", "skip", "closed"), calls);
    }

    @Test
    public void splashIsAnsweredFromItsPoolWhenTheServerHasNoAd() throws Exception {
        serveAd("hisa_splash", 4, 60);
        TSplash first = new TSplash(app, "hisa_splash");
        first.setListener(listener);
        load(first::loadAd);
        // The server now answers with no ads, so the second load's success cannot come from a
        // fresh ad.
        Files.write(data.resolve(AD_FILE), ("{\"code\":0,\"data\":{\"codeSeatId\":\"hisa_splash\",\"codeSeatType\":4,\"ads\":[]}}").getBytes("UTF-8"));
        TSplash second = new TSplash(app, "hisa_splash");
        second.setListener(listener);
        second.loadAd();
        settleUntil(() -> calls.size() > 1);
        second.show();
        // The second load reports loaded, and showing it starts the splash activity.
        assertEquals(List.of("loaded", "loaded"), calls);
        assertEquals(HisavanaSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdLoadsAndRegistersItsViews() throws Exception {
        serveAd("hisa_native", 1, 60);
        TNative ad = new TNative("hisa_native");
        ad.setListener(listener);
        load(ad::loadAd);
        // The title comes from the shipped ad file.
        assertEquals("Test ad", natives.get(0).getTitle());
        FrameLayout container = new FrameLayout(app);
        ad.registerViews(container, natives.get(0));
        container.performClick();
        // Registering the views reports the show, before any click.
        assertEquals(List.of("loaded 1", "show", "clicked"), calls);
    }

    @Test
    public void adPastItsCacheTimeIsNotShown() throws Exception {
        // A cache time of 0 minutes makes the ad expire at once, and the 5 ms sleep puts show
        // strictly after load.
        serveAd("hisa_interstitial", 3, 0);
        TInterstitial ad = new TInterstitial("hisa_interstitial");
        ad.setListener(listener);
        load(ad::loadAd);
        Thread.sleep(5);
        ad.show();
        // An expired ad starts no activity and reports a show error instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("loaded", "showError " + TaErrorCode.AD_EXPIRED.getErrorCode()), calls);
    }

    @Test
    public void seatWithoutAdEndsInNoFill() throws Exception {
        // An empty ads array for the seat must end in an error, not a load.
        Files.write(data.resolve(AD_FILE), ("{\"code\":0,\"data\":{\"codeSeatId\":\"hisa_interstitial\",\"codeSeatType\":3,\"ads\":[]}}").getBytes("UTF-8"));
        TInterstitial ad = new TInterstitial("hisa_interstitial");
        ad.setListener(listener);
        load(ad::loadAd);
        assertEquals(List.of("error " + TaErrorCode.RESPONSE_AD_IS_EMPTY.getErrorCode()), calls);
    }
}
