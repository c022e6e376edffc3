/*
 * Robolectric tests that drive the mediation SDK's interstitial, video, banner and native ads
 * against a local backend, and log the callbacks of the shared TAdListener as strings in calls.
 * startBackend writes one JSON config of code seats before any test runs. setUp points the SDK at
 * that backend through the screwlogic.backend property and then waits for TAdManager's
 * cloud-complete callback. interstitial and video share one flow: clear the log, load, wait for
 * the first callback, then show, and tap through the dialog only after a load. Each test compares
 * the whole log with shown or a literal list, so both the order and the number of callbacks are
 * checked.
 */
package com.tornetra.mediation.ad;

import static com.tornetra.mediation.ad.AdSeatTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;

import com.cloud.tornetra.sdk.common.constant.Constants;
import com.squareup.picasso.PicassoProvider;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.common.interfacz.TInnerAdListener;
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

/** Code seats served by InMobi (8), Unity (6), IronSource (7), Vungle (9) and AdColony (10) through their adapters. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersPart2Test {
    /**
     * Started once in startBackend and stopped in stopBackend, so every test in the class reads
     * the same config.
     */
    static final LocalBackend backend = new LocalBackend();
    /**
     * Address returned by backend.start; setUp copies it into screwlogic.backend on each run,
     * before TAdManager.init fetches the config.
     */
    static String url;
    /**
     * Cleared at the start of each flow. The assertions compare it entry by entry, so one extra or
     * reordered callback fails the test.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * One request body for every ad in the class. Each callback appends its name plus the source
     * or error code, e.g. onShow(8) appends "show 8" and onRewarded appends "reward".
     */
    final TAdRequestBody body = new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
        public void onLoad() { calls.add("load"); }
        public void onError(TAdErrorCode e) { calls.add("error " + e.getErrorCode()); }
        public void onShow(int source) { calls.add("show " + source); }
        public void onClicked(int source) { calls.add("click " + source); }
        public void onClosed(int source) { calls.add("close " + source); }
        public void onRewarded() { calls.add("reward"); }
        public void onShowError(TAdErrorCode e) { calls.add("showError " + e.getErrorCode()); }
    }).build();
    Application app;
    Activity activity;

    /**
     * Builds one JSON member: a seat name mapped to a single-entry list whose applicationId is
     * "app" plus the source. For example, seat("unity", 6, "u1", 1) yields
     * "unity":[{"source":6,"codeSeatId":"u1","applicationId":"app6","price":1.0}], because price
     * is a double.
     */
    static String seat(String name, int source, String id, double price) {
        return "\"" + name + "\":[{\"source\":" + source + ",\"codeSeatId\":\"" + id
                + "\",\"applicationId\":\"app" + source + "\",\"price\":" + price + "}]";
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("data");
        // The seats: one per network; a bid list with entries for sources 2 and 8; seats with an
        // empty codeSeatId for sources 6 and 10; a second inmobi seat; and iron2, whose two
        // source-7 instances are priced 1 and 2.
        String seats = seat("unity", 6, "u1", 1) + "," + seat("iron", 7, "i1", 1) + "," + seat("vungle", 9, "v1", 1)
                + "," + seat("adcolony", 10, "z1", 1) + "," + seat("inmobi", 8, "1001", 1)
                + ",\"bid\":[{\"source\":2,\"codeSeatId\":\"admob\",\"price\":3},{\"source\":8,\"codeSeatId\":\"1002\",\"applicationId\":\"acc\",\"price\":1}]"
                + "," + seat("emptyUnity", 6, "", 1) + "," + seat("emptyColony", 10, "", 1) + "," + seat("inmobi3", 8, "1003", 1)
                + ",\"iron2\":[{\"source\":7,\"codeSeatId\":\"i2\",\"applicationId\":\"app7\",\"price\":1},"
                + "{\"source\":7,\"codeSeatId\":\"i3\",\"applicationId\":\"app7\",\"price\":2}]";
        // The file is named after CONFIG_API without its leading character and with each slash
        // turned into an underscore. The body holds code 0 and wraps the seats in codeSeats.
        Files.write(data.resolve(Constants.HOST.CONFIG_API.substring(1).replace('/', '_') + ".json"),
                ("{\"code\":0,\"codeSeats\":{" + seats + "}}").getBytes("UTF-8"));
        url = backend.start(data.toString());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        // Set before TAdManager.init on every test, so the config request goes to this class's
        // backend.
        System.setProperty("screwlogic.backend", url);
        // A fresh, fully set-up activity for each test; shows and banners attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda write the result back. -1 means the cloud-complete
        // listener has not fired yet, and settleUntil waits until it has.
        int[] code = {-1};
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId("app")
                .setCloudCompleteListener((c, msg) -> code[0] = c).build());
        settleUntil(() -> code[0] != -1);
    }

    /** Taps the shown test ad, then its Close button. */
    void clickAndClose() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Relies on the dialog's content root holding the ad view as child 0 and the Close button
        // as child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
        // The wait ends only when the newest log entry starts with close, so the click and any
        // reward have already been recorded.
        settleUntil(() -> calls.get(calls.size() - 1).startsWith("close"));
    }

    /**
     * Returns the live calls list, not a copy, so the next flow's clear also empties an earlier
     * result; callers compare it at once. If the first callback is not load, show is still called
     * so that its showError is logged, and the click-and-close steps are skipped.
     */
    List<String> interstitial(String seat) throws Exception {
        calls.clear();
        TInterstitialAd ad = new TInterstitialAd(app, seat);
        ad.setRequestBody(body);
        ad.loadAd();
        settleUntil(() -> !calls.isEmpty());
        ad.show(activity);
        if (calls.get(0).equals("load")) clickAndClose();
        assertFalse(!seat.equals("adcolony") && ad.hasAd()); // AdColony's stand-in keeps a shown ad unexpired
        return calls;
    }

    /**
     * Same flow as interstitial, but through TVideoAd, whose filled runs also log reward before
     * close.
     */
    List<String> video(String seat) throws Exception {
        calls.clear();
        TVideoAd ad = new TVideoAd(app, seat);
        ad.setRequestBody(body);
        ad.loadAd();
        settleUntil(() -> !calls.isEmpty());
        ad.show(activity);
        if (calls.get(0).equals("load")) clickAndClose();
        assertFalse(!seat.equals("adcolony") && ad.hasAd()); // AdColony's stand-in keeps a shown ad unexpired
        return calls;
    }

    /**
     * The expected log of a filled ad that is shown, clicked and closed. With reward set, reward
     * sits between click and close: for example, shown(6, true) is load, show 6, click 6, reward,
     * close 6.
     */
    static List<String> shown(int source, boolean reward) {
        return reward ? List.of("load", "show " + source, "click " + source, "reward", "close " + source)
                : List.of("load", "show " + source, "click " + source, "close " + source);
    }

    @Test
    public void bannersLoadShowAndReport() throws Exception {
        // Each pair holds a seat name and its source as text, used to build the expected strings.
        for (String[] seat : new String[][]{{"inmobi", "8"}, {"unity", "6"}, {"vungle", "9"}, {"adcolony", "10"}}) {
            calls.clear();
            TBannerView banner = new TBannerView(activity);
            activity.setContentView(banner);
            banner.setAdUnitId(seat[0]);
            banner.setRequestBody(body);
            banner.loadAd();
            // A banner logs show before load, so the wait is for load to appear rather than for
            // the first entry.
            settleUntil(() -> calls.contains("load"));
            NetworkAdaptersPart1Test.tap(banner.getChildAt(0));
            // The seat name is passed as the assertion message, so a failure names the network.
            assertEquals(seat[0], List.of("show " + seat[1], "load", "click " + seat[1]), calls);
        }
    }

    @Test
    public void inMobiNativeIsTheBidLoadedAdOnItsHolder() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // as at process start: Picasso's context, for the icon
        NetworkAdaptersPart1Test.HostNative n = new NetworkAdaptersPart1Test.HostNative(activity, "inmobi", 1);
        assertEquals(List.of("load 1", "show 8", "click 8", "close 8"), n.tapAndRelease());
    }

    @Test
    public void unityLoadsOnlyOnFillAndRewardsOnCompletion() throws Exception {
        assertEquals(shown(6, false), interstitial("unity"));
        assertEquals(shown(6, true), video("unity"));
        // With the empty codeSeatId, loading ends in error 1035. Because interstitial still calls
        // show after an error, the log also gets showError with ERROR_AD_IS_NULL's code.
        assertEquals(List.of("error 1035", "showError " + TAdErrorCode.ERROR_AD_IS_NULL.getErrorCode()), interstitial("emptyUnity"));
    }

    @Test
    public void ironSourceDemandOnly() throws Exception {
        assertEquals(shown(7, false), interstitial("iron"));
        assertEquals(shown(7, true), video("iron"));
        // two instances loading at once each hear their own answers
        assertEquals(shown(7, false), interstitial("iron2"));
        assertEquals(shown(7, true), video("iron2"));
    }

    @Test
    public void vungleInterstitialAndVideo() throws Exception {
        assertEquals(shown(9, false), interstitial("vungle"));
        assertEquals(shown(9, true), video("vungle"));
    }

    @Test
    public void adColonyInterstitialAndVideo() throws Exception {
        assertEquals(shown(10, false), interstitial("adcolony"));
        assertEquals(shown(10, true), video("adcolony"));
        // Only the first entry is checked for the empty adcolony seat; what show logs afterwards
        // is left open.
        assertEquals("error 1", interstitial("emptyColony").get(0));
    }

    @Test
    public void inMobiAdsLoadWithoutABid() throws Exception {
        // Skips the public ad classes and request bodies: the seat's first Network goes straight
        // to source 8's summary, which builds the inner ads.
        Network network = TAdManager.getNetworks("inmobi3").get(0);
        IBaseAdSummary summary = TAdManager.getAdSummary(8);
        // Inner listener: onLoad receives a count, and only load and error are logged.
        TInnerAdListener listener = new TInnerAdListener() {
            public void onLoad(int count) { calls.add("load"); }
            public void onError(TAdErrorCode e) { calls.add("error " + e.getErrorCode()); }
            public void onShow(int source, AdNativeInfo info) { }
            public void onClicked(int source, AdNativeInfo info) { }
            public void onClosed(int source) { }
        };
        // All three ads load at the same time, sharing one listener.
        for (BaseAd ad : new BaseAd[]{summary.getInterstitial(app, network), summary.getVideo(app, network), summary.getBanner(activity, network, 0)}) {
            ad.setListener(listener);
            ad.loadAd();
        }
        // The wait ends once three entries are logged; three "load" entries then show that none of
        // the ads failed.
        settleUntil(() -> calls.size() > 2);
        assertEquals(List.of("load", "load", "load"), calls);
    }

    @Test
    public void inMobiBidAdIsLoadedShownAndRewarded() throws Exception {
        assertEquals(shown(8, false), interstitial("inmobi"));
        assertEquals(shown(8, true), video("inmobi"));
        // the bid (0.05 x 100) beats AdMob's price 3
        assertEquals(shown(8, false), interstitial("bid"));
    }
}
