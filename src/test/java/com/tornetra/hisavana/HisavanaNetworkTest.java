/*
 * Runs hisavana ads (source 1) through the mediation against a LocalBackend that serves a
 * temporary copy of its data directory. startBackend copies that directory once per class,
 * rewrites the cloud config's code seats and ad_config's source type, and publishes the backend
 * URL. Before each load, serveAd rewrites the ad file for the seat and ad type under test, either
 * filled or empty. init and settleUntil drive the main looper until TAdManager reports its cloud
 * config. The tests then compare the listener calls that AdSeatTest.recorder collected.
 */
package com.tornetra.hisavana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.interfacz.TInnerAdListener;
import com.tornetra.mediation.ad.AdSeatTest;
import com.tornetra.mediation.ad.TBannerView;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.tornetra.mediation.ad.TSplashAd;
import com.tornetra.mediation.ad.TSplashView;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.AdInitializer;
import com.zenvedor.screwlogic.AdListener;
import com.zenvedor.screwlogic.ScrewLogicActivity;
import com.zenvedor.screwlogic.ScrewLogicApplication;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import com.tornetra.mediation.ad.AdSeatTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** hisavana (source 1) as a network of the mediation: its ads load from the local ad server, show and report through the T* ads. */
@RunWith(RobolectricTestRunner.class)
public class HisavanaNetworkTest {
    /**
     * Shared by every test in the class: started once by startBackend and stopped by stopBackend.
     */
    static final LocalBackend backend = new LocalBackend();
    /**
     * Name of the ad server's response file; serveAd rewrites the temporary copy under this name.
     */
    static final String AD_FILE = "isavana_trafficdispatch_v1_consumer-not-login_addispatch_query_getAdData.json";
    /**
     * Temporary copy of LocalBackend.DATA_DIR that the backend serves, so rewriting a file here
     * changes what later requests receive.
     */
    static Path data;
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty call list.
     */
    final List<String> calls = new ArrayList<>();
    final TAdRequestBody body = AdSeatTest.recorder(calls);
    Application app;

    /**
     * Builds a one-element JSON array; for example, net(1, "hisa_banner", 1) gives
     * [{"source":1,"codeSeatId":"hisa_banner","price":1.0}], because the double prints as 1.0.
     */
    static String net(int source, String id, double price) {
        return "[{\"source\":" + source + ",\"codeSeatId\":\"" + id + "\",\"price\":" + price + "}]";
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("hisavana");
        // Copies every shipped data file, so the rewrites below never touch LocalBackend.DATA_DIR
        // itself.
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        // The cloud config file name is CONFIG_API without its first character, with slashes
        // turned into underscores: a path "/a/b" would map to "a_b.json".
        Path cloud = data.resolve(Constants.HOST.CONFIG_API.substring(1).replace('/', '_') + ".json");
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(cloud), "UTF-8")).getAsJsonObject();
        // JsonObject.add replaces any seat of the same name, so the seats below override the
        // shipped ones.
        JsonObject seats = config.getAsJsonObject("codeSeats");
        // hisavana's server bid (0.5) outprices AdMob's 0.3 though its configured price is 0.1
        seats.add("inter", JsonParser.parseString(net(1, "hisa_interstitial", 0.1).replace("]", "," + net(2, "admob", 0.3).substring(1))));
        // Each of these seats holds hisavana alone, at price 1.0.
        seats.add("hs-interstitial-cloud", JsonParser.parseString(net(1, "hisa_interstitial", 1)));
        seats.add("banner", JsonParser.parseString(net(1, "hisa_banner", 1)));
        seats.add("splash", JsonParser.parseString(net(1, "hisa_splash", 1)));
        seats.add("native", JsonParser.parseString(net(1, "hisa_native", 1)));
        // Written before the backend starts, so the first init already reads the new seats.
        Files.write(cloud, config.toString().getBytes("UTF-8"));
        Path adConfig = data.resolve("ad_config.json");
        // Plain text replace that needs the exact spacing "\"sourceType\": 2"; if the file is
        // formatted differently, nothing changes.
        Files.write(adConfig, new String(Files.readAllBytes(adConfig), "UTF-8").replace("\"sourceType\": 2", "\"sourceType\": 1").getBytes("UTF-8"));
        // Must be set before any TAdManager.init, because the property is how the SDK finds the
        // local server.
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The ad server answers the seat (of the given type) with the shipped ad, or with none. */
    static void serveAd(String seat, int type, boolean fill) throws Exception {
        // Reads the shipped file from DATA_DIR, not the temporary copy, so each call starts from
        // the original ad whatever earlier calls wrote.
        String ad = new String(Files.readAllBytes(Paths.get(LocalBackend.DATA_DIR, AD_FILE)), "UTF-8");
        // The shipped ad belongs to seat hisa_interstitial with codeSeatType 3, and both are
        // swapped here; the banner, for example, gets type 2.
        ad = ad.replace("\"hisa_interstitial\"", "\"" + seat + "\"").replace("\"codeSeatType\": 3", "\"codeSeatType\": " + type);
        // For no fill, the dot-all greedy regex replaces everything from "ads": [ to the last ] in
        // the file with an empty array.
        Files.write(data.resolve(AD_FILE), (fill ? ad : ad.replaceAll("(?s)\"ads\": \\[.*\\]", "\"ads\": []")).getBytes("UTF-8"));
    }

    /**
     * Each round advances the main looper by 50 ms of fake time, then sleeps 10 ms so background
     * threads such as backend requests can finish. It stops after 300 rounds without failing,
     * which leaves the caller's asserts to catch a timeout.
     */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    void init() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        // -1 marks that the cloud listener has not fired yet; the listener writes its code into
        // the array from the lambda.
        int[] code = {-1};
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId("app").setCloudCompleteListener((c, m) -> code[0] = c).build());
        settleUntil(() -> code[0] != -1);
        // 0 is the success code of the cloud config.
        assertEquals(0, code[0]);
    }

    /** Taps the ad in hisavana's full-screen activity, then closes it. */
    void tapAndCloseFullScreen() {
        Intent intent;
        // Skips other started activities until hisavana's screen; if the queue runs out,
        // getNextStartedActivity returns null and the loop throws.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!HisavanaSplashActivity.class.getName().equals(intent.getComponent().getClassName()));
        // Builds the activity from the recorded intent so that its extras reach the screen.
        ActivityController<HisavanaSplashActivity> screen = Robolectric.buildActivity(HisavanaSplashActivity.class, intent).setup();
        // Inside the ad screen's root, child 0 is the ad and child 1 the close control, which
        // matches the onClicked and then onClosed order asserted by the callers.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
        // Runs the rest of the lifecycle so the screen's destroy-time reporting happens before the
        // asserts.
        screen.pause().stop().destroy();
    }

    @Test
    public void interstitialBannerAndSplashLoadShowAndReportThroughTheMediation() throws Exception {
        init();
        serveAd("hisa_interstitial", 3, true);
        TInterstitialAd inter = new TInterstitialAd(app, "inter");
        inter.setRequestBody(body);
        inter.loadAd();
        // The first recorded call is onLoad, so an ad is ready to show after this wait.
        settleUntil(() -> !calls.isEmpty());
        inter.show(Robolectric.buildActivity(Activity.class).setup().get());
        tapAndCloseFullScreen();
        // Source 1 in each call shows that hisavana, not another network, served the seat.
        assertEquals(List.of("onLoad", "onShow 1", "onClicked 1", "onClosed 1"), calls);

        calls.clear();
        serveAd("hisa_banner", 2, true);
        TBannerView banner = new TBannerView(app);
        banner.setAdUnitId("banner");
        banner.setRequestBody(body);
        banner.loadAd();
        settleUntil(() -> !calls.isEmpty());
        // The loaded banner puts hisavana's view as the first child of TBannerView.
        ViewGroup hisavanaBanner = (ViewGroup) banner.getChildAt(0);
        hisavanaBanner.getChildAt(0).performClick();
        hisavanaBanner.getChildAt(1).performClick();
        // For banners, onShow comes before onLoad.
        assertEquals(List.of("onShow 1", "onLoad", "onClicked 1", "onClosed 1"), calls);

        calls.clear();
        serveAd("hisa_splash", 4, true);
        TSplashAd splash = new TSplashAd(app, "splash");
        splash.setRequestBody(body);
        splash.loadAd();
        settleUntil(() -> !calls.isEmpty());
        TSplashView splashView = new TSplashView(app);
        splash.showAd(splashView);
        // The splash view nests the ad container two levels deep; its first child wraps the
        // tappable ad and its second child closes it.
        ViewGroup container = (ViewGroup) ((ViewGroup) splashView.getChildAt(0)).getChildAt(0);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        container.getChildAt(1).performClick();
        assertEquals(List.of("onLoad", "onShow 1", "onClicked 1", "onClosed 1"), calls);
    }

    @Test
    public void seatTheServerHasNoAdForEndsInNoFill() throws Exception {
        init();
        // The seat is configured but its response has an empty ads list.
        serveAd("hisa_banner", 2, false);
        TBannerView banner = new TBannerView(app);
        banner.setAdUnitId("banner");
        banner.setRequestBody(body);
        banner.loadAd();
        settleUntil(() -> !calls.isEmpty());
        assertEquals(List.of("onError 2000"), calls);
        // A failed banner adds no child view.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void nativeAdLoadsWithItsImageAndRegistersItsViewsThroughTNative() throws Exception {
        init();
        serveAd("hisa_native", 1, true);
        Path ads = data.resolve(AD_FILE);
        // Swaps inline data: image URIs for a {backend}-prefixed path; the drawable assert below
        // checks that the image is still there after loading.
        Files.write(ads, new String(Files.readAllBytes(ads), "UTF-8").replaceAll("data:image[^\"]*", "{backend}float/lucky-spin.png").getBytes("UTF-8"));
        // Takes the native straight from source 1's summary, for the first network of seat
        // "native" with adt 1, so the seat-level mediation is skipped.
        BaseNative ad = TAdManager.getAdSummary(1).getNative(app, TAdManager.getNetworks("native").get(0), 1);
        List<TAdNativeInfo> natives = new ArrayList<>();
        ad.setListener(new TInnerAdListener() {
            public void onLoad(List<TAdNativeInfo> infos, int adt) { natives.addAll(infos); }
            public void onError(TAdErrorCode e) { calls.add("onError " + e.getErrorCode()); }
            public void onClosed(int source) { calls.add("onClosed " + source); }
            public void onShow(int source, AdNativeInfo info) { calls.add("onShow " + source); }
            public void onClicked(int source, AdNativeInfo info) { calls.add("onClicked " + source); }
        });
        ad.loadAd();
        // Waits for either a loaded info or an error, so a failure shows up in calls instead of as
        // an empty list.
        settleUntil(() -> !natives.isEmpty() || !calls.isEmpty());
        AdNativeInfo info = (AdNativeInfo) natives.get(0);
        assertEquals("Test ad", info.getTitle());
        assertNotNull(info.getImageList().get(0).getDrawable());
        FrameLayout container = new FrameLayout(app);
        // Only the container is registered as clickable; the asserted calls show the show report
        // arriving before the tap.
        ad.registerViewForInteraction(container, List.<View>of(container), info);
        container.performClick();
        assertEquals(List.of("onShow 1", "onClicked 1"), calls);
    }

    @Test
    @Config(application = ScrewLogicApplication.class)
    public void gameInterstitialOfAdSourceOneComesFromHisavana() throws Exception {
        app = RuntimeEnvironment.getApplication();
        serveAd("hisa_interstitial", 3, true);
        settleUntil(AdInitializer::isInitialized);
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        settleUntil(activity::isInterstitialReady);
        // The proxy records every AdListener call as the method name plus its arguments, for
        // example onShow[level_end].
        AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(), new Class<?>[]{AdListener.class},
                (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)));
        activity.ShowInterAd("level_end", listener);
        settleUntil(() -> !calls.isEmpty());
        tapAndCloseFullScreen();
        // Waits for all three callbacks, since the close can arrive after the screen is destroyed.
        settleUntil(() -> calls.size() > 2);
        assertEquals(List.of("onShow[level_end]", "onClick[level_end]", "onClose[level_end]"), calls);
        // A shown interstitial is used up, so the game has none ready until it loads again.
        assertFalse(activity.isInterstitialReady());
    }
}
