package com.transsion.gamead;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.zenvedor.screwlogic.ScrewLogicApplication;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Source 1 (HS), its interstitial seat through MAX and its reward seat through IronSource, which
 * take the game's activity from the mediation's common library; its native ad answers "no ad".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class HsAdHelperTest extends AdHelperJobs {

    @BeforeClass
    public static void startBackend() throws Exception {
        Path seats = startBackend(1).resolve("tornetra_traffic-dispatch_v1_consumer-not-login_cloudcontrol_query_getCloudControlDataOffline.json");
        String app = "\"source\": 2, \"applicationId\": \"ca-app-pub-0000000000000000~0000000000\", ";
        Files.write(seats, new String(Files.readAllBytes(seats), "UTF-8")
                .replace(app + "\"codeSeatId\": \"ca-app-pub-0000000000000000/4000000002\"", "\"source\": 5, \"applicationId\": \"key\", \"codeSeatId\": \"m\"")
                .replace(app + "\"codeSeatId\": \"ca-app-pub-0000000000000000/4000000003\"", "\"source\": 7, \"applicationId\": \"key\", \"codeSeatId\": \"i\"")
                .getBytes("UTF-8"));
    }

    /** Source 1 leaves the banner to the mediation, which doesn't refresh it. Runs as the base's test, in its place of the order. */
    @Override
    public void bannerShowsRefreshesAndClosesAndItsViewLoadsInTheCallersLayout() throws Exception {
        controller.start().resume().visible();
        bannerViewLoadsInTheCallersLayout();
    }

    /** Runs as the base's test, in its place of the order: app-open needs the first test's Application. */
    @Override
    public void nativeAd() throws Exception {
        AdHelper.loadNative(new GameAdLoadListener() {
            @Override public void onAdLoaded() {
                calls.add("onAdLoaded");
            }

            @Override public void onAdFailedToLoad(int code, String reason) {
                calls.add(code + " " + reason);
            }
        });
        settle(3000, () -> !calls.isEmpty());
        AdHelper.showNative(new GameNativeAdView(activity), new GameNativeAdViewBinder.Builder(new LinearLayout(activity)).build(),
                (GameAdShowListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{GameAdShowListener.class}, (p, m, a) -> calls.add(m.getName() + " " + a[0] + " " + a[1])));
        AdHelper.closeNative();
        assertEquals(List.of("3 no ad", "onShowFailed -3 not ready"), calls);
    }
}
