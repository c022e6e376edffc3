/*
 * Tests TAdManager's seat mediation against a LocalBackend that serves a hand-written cloud
 * config: price order among loaded AdMob networks, seats that cannot load, and init's error codes.
 * The class also provides recorder and settleUntil to the other test classes. setUp resets the
 * backend URL before each test because one test points it elsewhere.
 */
package com.tornetra.mediation.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdSeatTest {
    static final LocalBackend backend = new LocalBackend();
    /**
     * Kept so setUp can restore the system property that initReportsTheCloudConfigErrors changes.
     */
    static String url;
    final List<String> calls = new ArrayList<>();
    final TAdRequestBody body = recorder(calls);
    Application app;

    /** A request body whose listener writes each call it gets into calls. */
    public static TAdRequestBody recorder(final List<String> calls) {
        return new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
            public void onLoad() { calls.add("onLoad"); }
            public void onError(TAdErrorCode e) { calls.add("onError " + e.getErrorCode()); }
            public void onShow(int source) { calls.add("onShow " + source); }
            public void onClicked(int source) { calls.add("onClicked " + source); }
            public void onClosed(int source) { calls.add("onClosed " + source); }
            public void onShowError(TAdErrorCode e) { calls.add("onShowError " + e.getErrorCode()); }
            public void onRewarded() { calls.add("onRewarded"); }
        }).build();
    }

    /**
     * Unlike the hisavana test's helper, this returns a bare object, and the caller adds the array
     * brackets.
     */
    static String net(int source, String id, double price) {
        return "{\"source\":" + source + ",\"codeSeatId\":\"" + id + "\",\"price\":" + price + "}";
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("data");
        // Seat "prices" lists three AdMob networks out of price order (2.0, 3.0, 1.0); seat
        // "broken" holds source 99 and an AdMob network with an empty id, both at 9.0.
        Files.write(data.resolve(Constants.HOST.CONFIG_API.substring(1).replace('/', '_') + ".json"),
                ("{\"code\":0,\"codeSeats\":{\"prices\":[" + net(2, "mid", 2) + "," + net(2, "high", 3) + ","
                        + net(2, "low", 1) + "],\"broken\":[" + net(99, "none", 9) + "," + net(2, "", 9) + "]}}").getBytes("UTF-8"));
        url = backend.start(data.toString());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms of looper time plus a 10 ms real sleep; it returns quietly on
        // timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Returns the cloud listener's code, or -1 if the listener never fired within settleUntil's
     * limit.
     */
    int init(String appId) throws InterruptedException {
        int[] code = {-1};
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId(appId)
                .setCloudCompleteListener((c, msg) -> code[0] = c).build());
        settleUntil(() -> code[0] != -1);
        return code[0];
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        // Restored for every test because the last test points it at a path the backend does not
        // serve.
        System.setProperty("screwlogic.backend", url);
    }

    @Test
    public void theHigherPricedLoadedAdIsShown() throws Exception {
        assertEquals(0, init("app"));
        TInterstitialAd ad = new TInterstitialAd(app, "prices");
        ad.setRequestBody(body);
        ad.loadAd();
        settleUntil(() -> !calls.isEmpty());
        assertTrue(ad.hasAd());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity);
        settleUntil(() -> calls.size() > 1);
        // Source 2 is AdMob, the only network configured in "prices".
        assertEquals(List.of("onLoad", "onShow 2"), calls);
        List<String> shown = new ArrayList<>();
        // Collects the codeSeatId from each logged onAdShowedFullScreenContent message; stripping
        // everything up to "codeSeatId=" leaves values such as "high]".
        ShadowLog.getLogsForTag("AdmobInterstitia").forEach(l -> {
            if (l.msg.contains("onAdShowedFullScreenContent")) shown.add(l.msg.replaceAll(".*codeSeatId=", ""));
        });
        // Only the 3.0 network is shown, even though all three can load.
        assertEquals(List.of("high]"), shown);
    }

    @Test
    public void seatsWithoutALoadableNetworkFailToLoadAndToShow() throws Exception {
        assertEquals(0, init("app"));
        // No seat named "none" exists in the config, which is what leads to the 9003 load error.
        TVideoAd none = new TVideoAd(app, "none");
        none.setRequestBody(body);
        none.loadAd();
        settleUntil(() -> !calls.isEmpty());
        // Showing without a loaded ad reports onShowError 9047 rather than throwing.
        none.show(Robolectric.buildActivity(Activity.class).setup().get());
        // no adapter for source 99; AdMob's adapter fails an empty id with code 1
        TInterstitialAd broken = new TInterstitialAd(app, "broken");
        broken.setRequestBody(body);
        broken.loadAd();
        // Waits for the third call, the broken seat's load error.
        settleUntil(() -> calls.size() > 2);
        assertFalse(broken.hasAd());
        assertEquals(List.of("onError 9003", "onShowError 9047", "onError 1"), calls);
    }

    @Test
    public void initReportsTheCloudConfigErrors() throws Exception {
        // An empty app id fails with the cloud config error code.
        assertEquals(TAdErrorCode.CLOUD_CONFIG_ERROR_CODE, init(""));
        // Points the SDK at a base path with no config file, which reports as a network error.
        System.setProperty("screwlogic.backend", url + "nothing/");
        assertEquals(TAdErrorCode.NETWORK_ERROR.getErrorCode(), init("app"));
    }
}
