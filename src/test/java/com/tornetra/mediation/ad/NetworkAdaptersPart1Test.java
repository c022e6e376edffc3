/*
 * Drives the MAX (5), AppLovin (4), FAN (3) and AdMob (2) adapters through seats of a hand-written
 * cloud config served by LocalBackend. setUp gives each test a fresh activity and a TAdManager
 * that has finished its cloud config. formats runs one seat's interstitial, video and banner in
 * turn, copying the recorded calls after each; HostNative renders a native the way a host app
 * would. Full-screen ads are tapped and closed through the latest Robolectric dialog.
 */
package com.tornetra.mediation.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.tornetra.sdk.common.constant.Constants;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.CommonViewBinder;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.interfacz.TInnerAdListener;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.common.bean.TAdRequestBody;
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
    final TAdRequestBody body = AdSeatTest.recorder(calls);
    Application app;
    /**
     * Created in setUp; it hosts banners and natives and is passed to every show call.
     */
    Activity activity;

    static String net(int source, String id, double price) {
        // Adds applicationId "key" to every network, which some adapters read as their app key.
        return "{\"source\":" + source + ",\"codeSeatId\":\"" + id + "\",\"applicationId\":\"key\",\"price\":" + price + "}";
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("data");
        // Seats: max, applovin and fan hold one network each. bid puts FAN at 0.1 against AdMob at
        // 1.0; admob puts AdMob at 3.0 against FAN at 1.0. noId (AdMob) and noZone (AppLovin) have
        // empty ids.
        Files.write(data.resolve(Constants.HOST.CONFIG_API.substring(1).replace('/', '_') + ".json"),
                ("{\"code\":0,\"codeSeats\":{\"max\":[" + net(5, "m", 1) + "],\"applovin\":[" + net(4, "a", 1)
                        + "],\"fan\":[" + net(3, "f", 1) + "],\"bid\":[" + net(3, "f", 0.1) + "," + net(2, "admob", 1)
                        + "],\"admob\":[" + net(2, "g", 3) + "," + net(3, "f", 1) + "],\"noId\":[" + net(2, "", 1)
                        + "],\"noZone\":[" + net(4, "", 1) + "]}}").getBytes("UTF-8"));
        // Set once for the class: no test here changes the URL.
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
        // The activity is built before init so that every test has a host for its ads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] code = {-1};
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId("app")
                .setCloudCompleteListener((c, msg) -> code[0] = c).build());
        AdSeatTest.settleUntil(() -> code[0] != -1);
        // Every test relies on a successful cloud config (code 0).
        assertEquals(0, code[0]);
    }

    /** Taps the plain full-screen ad, then closes it. */
    static void tapAndClose() {
        // These adapters show full-screen ads in a dialog: in its content root, child 0 is the ad
        // and child 1 the close control.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
    }

    /** Loads and shows the seat's interstitial and video, then loads its banner and taps it: the calls of each. */
    List<List<String>> formats(String seat) throws Exception {
        // The three results are interstitial, video and banner, each copied before calls is
        // cleared.
        List<List<String>> all = new ArrayList<>();
        TInterstitialAd inter = new TInterstitialAd(app, seat);
        inter.setRequestBody(body);
        inter.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        inter.show(activity);
        tapAndClose();
        // A shown interstitial is used up.
        assertFalse(inter.hasAd());
        all.add(new ArrayList<>(calls));
        calls.clear();
        TVideoAd video = new TVideoAd(app, seat);
        video.setRequestBody(body);
        video.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        // Unlike the interstitial, the video is checked as loaded before it is shown.
        assertTrue(video.hasAd());
        video.show(activity);
        tapAndClose();
        assertFalse(video.hasAd());
        all.add(new ArrayList<>(calls));
        calls.clear();
        all.add(banner(seat));
        return all;
    }

    List<String> banner(String seat) throws Exception {
        // The banner is attached to the activity before it loads, so the adapter has a window to
        // lay out in.
        TBannerView banner = new TBannerView(activity);
        activity.setContentView(banner);
        banner.setAdUnitId(seat);
        banner.setRequestBody(body);
        banner.loadAd();
        // Waits for onLoad itself, not just any call, because some networks report onShow first.
        AdSeatTest.settleUntil(() -> calls.contains("onLoad"));
        tap(banner.getChildAt(0));
        return new ArrayList<>(calls);
    }

    /** Taps the view, or the first view within it that listens for taps. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = ((ViewGroup) view).getChildAt(0);
        view.performClick();
    }

    /** The mediation's host showing a native: the seat's network's ExistsCheck (after its bidder, as a seat does), the first info bound to its holder. */
    static class HostNative extends TInnerAdListener {
        final List<String> calls = new ArrayList<>();
        final List<TAdNativeInfo> infos = new ArrayList<>();
        BaseNative ad;
        View container;
        Button cta;

        HostNative(Activity activity, String seat, int adt) throws Exception {
            Network network = TAdManager.getNetworks(seat).get(0);
            // The network carries the adt (1 for native, 10 for native banner) alongside the value
            // passed to getNative.
            network.setAdt(adt);
            IBaseAdSummary summary = TAdManager.getAdSummary(network.getSource());
            // Deferred so that, when a bidder exists, loading starts only after a successful price
            // query.
            Runnable start = () -> {
                ad = summary.getNative(activity, network, adt);
                ad.setListener(this);
                ad.loadAd();
            };
            BaseQueryPrice bidder = summary.getQueryPrice();
            if (bidder == null) start.run();
            else {
                bidder.setQueryPriceListener(new QueryPriceListener() {
                    public void onQueryPriceSuccess(List<Network> priced) { start.run(); }
                    // A failed bid ends the wait below with no info loaded, so infos.get(0) then
                    // throws.
                    public void onQueryPriceFailed() { calls.add("bid failed"); }
                });
                bidder.queryPrice(activity, network);
            }
            // Waits for the first report, either the load or an error.
            AdSeatTest.settleUntil(() -> !calls.isEmpty());
            TAdNativeInfo info = infos.get(0);
            BaseNativeViewHolder holder = summary.getNativeViewHolder();
            CommonViewBinder binder = new CommonViewBinder();
            binder.layoutId = android.R.layout.simple_list_item_2;
            binder.titleId = android.R.id.text1;
            holder.setBinderLayoutId(binder);
            FrameLayout parent = new FrameLayout(activity);
            // getContainer may give null; the fallback when adding to parent uses content instead.
            container = holder.getContainer(info, parent);
            TextView title = new TextView(activity);
            title.setText(info.getTitle());
            View icon = holder.getIconView(activity);
            View media = holder.getMediaView(activity, info);
            cta = new Button(activity);
            LinearLayout content = new LinearLayout(activity);
            // The holder may return no icon or media view, and only the views it returns are
            // added.
            for (View v : new View[]{title, icon, media, cta}) if (v != null) content.addView(v);
            holder.addContentView(content);
            holder.setHeadlineView(title);
            holder.setIconView(icon);
            holder.setMediaView(media);
            holder.setCallToActionView(cta);
            holder.setNativeAd(info);
            // Also reassigns container, so tapAndRelease taps whichever view was actually added.
            parent.addView(container = container == null ? content : container);
            ad.registerViewForInteraction(parent, List.of(cta), (AdNativeInfo) info);
            activity.setContentView(parent);
            // The second call is the show report that registration triggers.
            AdSeatTest.settleUntil(() -> calls.size() > 1);
        }

        /** Taps the ad (its call to action when the network listens there), then the host closes it. */
        List<String> tapAndRelease() {
            (cta.hasOnClickListeners() ? cta : container).performClick();
            AdUtil.release(infos.get(0));
            // Releasing the info must empty the ad's list of natives.
            assertTrue(ad.mNatives.isEmpty());
            return calls;
        }

        public void onLoad(List<TAdNativeInfo> natives, int adt) { infos.addAll(natives); calls.add("load " + natives.size()); }
        public void onError(TAdErrorCode e) { calls.add("error " + e.getErrorCode()); }
        /**
         * If onShow gets a different info object than the first one loaded, that object is
         * appended, so the mismatch shows up in the assert.
         */
        public void onShow(int source, AdNativeInfo info) { calls.add("show " + source + (info == infos.get(0) ? "" : " " + info)); }
        public void onClicked(int source, AdNativeInfo info) { calls.add("click " + source); }
        public void onClosed(int source) { calls.add("close " + source); }
    }

    @Test
    public void nativesLoadThroughTheAdaptersAndReportOnTheirHolders() throws Exception {
        // AdMob, MAX, FAN native and native banner (adt 10); FAN's bid-loaded ad
        assertEquals(List.of("load 1", "show 2", "click 2", "close 2"), new HostNative(activity, "admob", 1).tapAndRelease());
        assertEquals(List.of("load 1", "show 5", "click 5"), new HostNative(activity, "max", 1).tapAndRelease());
        assertEquals(List.of("load 1", "show 3", "click 3"), new HostNative(activity, "fan", 1).tapAndRelease());
        assertEquals(List.of("load 1", "show 3", "click 3"), new HostNative(activity, "fan", 10).tapAndRelease());
    }

    @Test
    public void onlyTheShownBannerOfASeatReportsShown() throws Exception {
        // AdMob answers first both times: it loses to FAN's bid (1.5), and beats it at 3 (its early impression comes on load)
        assertEquals(List.of("onLoad", "onShow 3", "onClicked 3"), banner("bid"));
        calls.clear();
        // The second seat must report only AdMob's shown banner, not the losing FAN one.
        assertEquals(List.of("onLoad", "onShow 2", "onClicked 2"), banner("admob"));
    }

    @Test
    public void maxFormatsLoadShowAndReport() throws Exception {
        // Video adds onRewarded before onClosed, and banners never report a close.
        assertEquals(List.of(List.of("onLoad", "onShow 5", "onClicked 5", "onClosed 5"),
                List.of("onLoad", "onShow 5", "onClicked 5", "onRewarded", "onClosed 5"),
                List.of("onLoad", "onShow 5", "onClicked 5")), formats("max"));
        calls.clear();
        TSplashAd splash = new TSplashAd(app, "max");
        splash.setRequestBody(body);
        splash.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        // The MAX splash is also shown in a dialog, so tapAndClose reaches it.
        splash.showAd(new TSplashView(activity));
        tapAndClose();
        assertEquals(List.of("onLoad", "onShow 5", "onClicked 5", "onClosed 5"), calls);
    }

    @Test
    public void appLovinFormatsLoadShowAndReport() throws Exception {
        // AppLovin's banner reports onShow before onLoad.
        assertEquals(List.of(List.of("onLoad", "onShow 4", "onClicked 4", "onClosed 4"),
                List.of("onLoad", "onShow 4", "onClicked 4", "onRewarded", "onClosed 4"),
                List.of("onShow 4", "onLoad", "onClicked 4")), formats("applovin"));
        // a video shown a second time has no preloaded ad; a banner loads for its zone (none here)
        calls.clear();
        TVideoAd video = new TVideoAd(app, "applovin");
        video.setRequestBody(body);
        video.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        video.show(activity);
        tapAndClose();
        calls.clear();
        // The video was used up by the first show, so this show fails with ERROR_AD_IS_NULL.
        video.show(activity);
        TBannerView banner = new TBannerView(activity);
        // noZone is AppLovin with an empty id, and its banner fails with code 204.
        banner.setAdUnitId("noZone");
        banner.setRequestBody(body);
        banner.loadAd();
        AdSeatTest.settleUntil(() -> calls.size() > 1);
        assertEquals(List.of("onShowError " + TAdErrorCode.ERROR_AD_IS_NULL.getErrorCode(), "onError 204"), calls);
    }

    @Test
    public void admobSplashShowsAgainWhenItsSeatReloadsOverTheShownAdAndFailsAnEmptyUnit() throws Exception {
        TSplashAd splash = new TSplashAd(app, "admob");
        splash.setRequestBody(body);
        for (int i = 0; i < 2; i++) { // the second load destroys the ad on screen
            calls.clear();
            splash.loadAd();
            AdSeatTest.settleUntil(() -> !calls.isEmpty());
            splash.showAd(new TSplashView(activity));
            AdSeatTest.settleUntil(() -> calls.size() > 1);
            // Both rounds report the same pair of calls, so the second load shows again over the
            // destroyed ad.
            assertEquals(List.of("onLoad", "onShow 2"), calls);
        }
        // Taps and closes the ad from the second round.
        tapAndClose();
        calls.clear();
        splash = new TSplashAd(app, "noId");
        splash.setRequestBody(body);
        splash.loadAd();
        AdSeatTest.settleUntil(() -> !calls.isEmpty());
        // AdMob fails an empty unit id with code 1 and reports no show.
        assertEquals(List.of("onError 1"), calls);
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
        // Only FAN (source 3) is shown; the losing AdMob ad reports nothing.
        assertEquals(List.of("onLoad", "onShow 3"), calls);
    }
}
