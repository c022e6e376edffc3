package com.tornetra.mediation.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.config.TAdManager;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Each network adapter's formats through the mediation's code seats (MAX 5, AppLovin 4, FAN 3 with its bidding). */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersPart1Test {
    static final LocalBackend backend = new LocalBackend();
    final List<String> calls = new ArrayList<>();
    final TAdRequestBody body = new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
        public void onLoad() { calls.add("onLoad"); }
        public void onError(TAdErrorCode e) { calls.add("onError " + e.getErrorCode()); }
        public void onShow(int source) { calls.add("onShow " + source); }
        public void onClicked(int source) { calls.add("onClicked " + source); }
        public void onClosed(int source) { calls.add("onClosed " + source); }
        public void onShowError(TAdErrorCode e) { calls.add("onShowError " + e.getErrorCode()); }
        public void onRewarded() { calls.add("onRewarded"); }
    }).build();
    Application app;
    Activity activity;

    static String net(int source, String id, double price) {
        return "{\"source\":" + source + ",\"codeSeatId\":\"" + id + "\",\"applicationId\":\"key\",\"price\":" + price + "}";
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("data");
        Files.write(data.resolve(Constants.HOST.CONFIG_API.substring(1).replace('/', '_') + ".json"),
                ("{\"code\":0,\"codeSeats\":{\"max\":[" + net(5, "m", 1) + "],\"applovin\":[" + net(4, "a", 1)
                        + "],\"fan\":[" + net(3, "f", 1) + "],\"bid\":[" + net(3, "f", 0.1) + "," + net(2, "admob", 1) + "]}}").getBytes("UTF-8"));
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        LifecycleUtil.getMainActivity();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] code = {-1};
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId("app")
                .setCloudCompleteListener((c, msg) -> code[0] = c).build());
        AdSeatTest.settleUntil(() -> code[0] != -1);
        assertEquals(0, code[0]);
    }

    /** Taps the plain full-screen ad, then closes it. */
    static void tapAndClose() {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
    }

    /** Loads and shows the seat's interstitial and video, then loads its banner and taps it: the calls of each. */
    List<List<String>> formats(String seat) throws Exception {
        List<List<String>> all = new ArrayList<>();
        TInterstitialAd inter = new TInterstitialAd(app, seat);
        inter.setRequestBody(body);
        inter.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        inter.show(activity);
        tapAndClose();
        all.add(new ArrayList<>(calls));
        calls.clear();
        TVideoAd video = new TVideoAd(app, seat);
        video.setRequestBody(body);
        video.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        assertTrue(video.hasAd());
        video.show(activity);
        tapAndClose();
        assertFalse(video.hasAd());
        all.add(new ArrayList<>(calls));
        calls.clear();
        TBannerView banner = new TBannerView(activity);
        activity.setContentView(banner);
        banner.setAdUnitId(seat);
        banner.setRequestBody(body);
        banner.loadAd();
        AdSeatTest.settleUntil(() -> calls.contains("onLoad"));
        banner.getChildAt(0).performClick();
        all.add(new ArrayList<>(calls));
        return all;
    }

    @Test
    public void maxFormatsLoadShowAndReport() throws Exception {
        assertEquals(List.of(List.of("onLoad", "onShow 5", "onClicked 5", "onClosed 5"),
                List.of("onLoad", "onShow 5", "onClicked 5", "onRewarded", "onClosed 5"),
                List.of("onLoad", "onShow 5", "onClicked 5")), formats("max"));
        calls.clear();
        TSplashAd splash = new TSplashAd(app, "max");
        splash.setRequestBody(body);
        splash.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        splash.showAd(new TSplashView(activity));
        tapAndClose();
        assertEquals(List.of("onLoad", "onShow 5", "onClicked 5", "onClosed 5"), calls);
    }

    @Test
    public void appLovinFormatsLoadShowAndReport() throws Exception {
        assertEquals(List.of(List.of("onLoad", "onShow 4", "onClicked 4", "onClosed 4"),
                List.of("onLoad", "onShow 4", "onClicked 4", "onRewarded", "onClosed 4"),
                List.of("onShow 4", "onLoad", "onClicked 4")), formats("applovin"));
    }

    @Test
    public void fanFormatsLoadShowAndReportAndItsBidSetsThePrice() throws Exception {
        assertEquals(List.of(List.of("onLoad", "onShow 3", "onClicked 3", "onClosed 3"),
                List.of("onLoad", "onShow 3", "onClicked 3", "onRewarded", "onClosed 3"),
                List.of("onLoad", "onShow 3", "onClicked 3")), formats("fan"));
        calls.clear();
        // FAN's bid (1.5) outprices AdMob's 1 though FAN's configured price is 0.1
        TInterstitialAd inter = new TInterstitialAd(app, "bid");
        inter.setRequestBody(body);
        inter.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        inter.show(activity);
        assertEquals(List.of("onLoad", "onShow 3"), calls);
    }
}
