/*
 * Robolectric tests of hisavana support paths with the same local backend and temporary data copy.
 * They check that an ad image is fetched only once over two loads and that a native ad's text
 * views take a template style. They also check that each ad request leaves an info line in the
 * NetworkMonitor log with its timing or failure. setUp restores the backend property before each
 * test, because the monitor test points it at a host that cannot resolve.
 */
package com.cloud.hisavana.sdk.api.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.ad.template.TemplateStyle;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.transsion.core.CoreUtil;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The hisavana ads' support code on their own paths: image disk cache, native template style, network monitor. */
@RunWith(RobolectricTestRunner.class)
public class HisavanaSupportTest {
    private static final LocalBackend backend = new LocalBackend();
    private static final String AD_FILE = "isavana_trafficdispatch_v1_consumer-not-login_addispatch_query_getAdData.json";
    private static final Path SHIPPED = Paths.get(LocalBackend.DATA_DIR, AD_FILE);
    private static Path data;
    /**
     * Kept so setUp can reset the backend address for each test.
     */
    private static String base;
    private final List<String> calls = new ArrayList<>();
    private List<TaNativeInfo> natives;
    private Application app;

    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdLoaded(List<TaNativeInfo> ads) { natives = ads; calls.add("loaded"); }
        @Override public void onError(TaErrorCode e) { calls.add("error " + e.getErrorCode()); }
        @Override public void onAdShow() { calls.add("show"); }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("hisavana");
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        base = backend.start(data.toString());
    }

    @AfterClass
    public static void stopBackend() { backend.stop(); }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        System.setProperty("screwlogic.backend", base);
    }

    private void load(Runnable load) throws InterruptedException {
        // Waits for one more callback than before, since calls grows across several loads within
        // one test.
        int before = calls.size();
        load.run();
        for (int i = 0; i < 300 && calls.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private void loadInterstitial() throws InterruptedException {
        TInterstitial ad = new TInterstitial("hisa_interstitial");
        ad.setListener(listener);
        load(ad::loadAd);
    }

    @Test
    public void adImageIsFetchedOnceThenServedFromTheDiskCache() throws Exception {
        // Points the first ad image at a file on the local backend, so requests for it can be
        // counted.
        Files.write(data.resolve(AD_FILE), Files.readString(SHIPPED).replaceFirst("\"adImgUrl\": \"[^\"]*\"", "\"adImgUrl\": \"{backend}float/lucky-spin.png\"").getBytes());
        loadInterstitial();
        loadInterstitial();
        assertEquals(List.of("loaded", "loaded"), calls);
        // Both loads succeed but the backend sees a single image request, so the second load took
        // the image from the disk cache.
        assertEquals(1, backend.received().stream().filter(r -> r.startsWith("/float/lucky-spin.png")).count());
    }

    @Test
    public void nativeAdTextsTakeTheTemplateStyle() throws Exception {
        // Turns the shipped interstitial response into one for the native seat.
        Files.write(data.resolve(AD_FILE), Files.readString(SHIPPED).replace("\"hisa_interstitial\"", "\"hisa_native\"").replace("\"codeSeatType\": 3", "\"codeSeatType\": 1").getBytes());
        TNative ad = new TNative("hisa_native");
        ad.setListener(listener);
        ad.setTemplateStyle(new TemplateStyle.Builder().titleSize(20).titleColor(Color.RED).isTitleBold(1)
                .descColor(Color.BLUE).callToAction_text_color(Color.GREEN).build());
        load(ad::loadAd);
        FrameLayout container = new FrameLayout(app);
        TextView title = new TextView(app), body = new TextView(app), cta = new TextView(app);
        // The child count before each add picks the id, so title, body and call-to-action get
        // these ids in order.
        int[] ids = {R.id.tornetra_native_ad_title, R.id.tornetra_native_ad_body, R.id.tornetra_call_to_action};
        for (TextView v : new TextView[]{title, body, cta}) {
            v.setId(ids[container.getChildCount()]);
            container.addView(v);
        }
        // The style is checked right after this call, so registering the views is what applies it
        // to the text views with these ids.
        ad.registerViews(container, natives.get(0));
        assertEquals(List.of("loaded", "show"), calls);
        assertEquals(20f, title.getTextSize(), 0.01f);
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        assertEquals(Color.BLUE, body.getCurrentTextColor());
        assertEquals(Color.GREEN, cta.getCurrentTextColor());
    }

    /**
     * track writes each request's MonitorData at info level under this tag, so filtering on INFO
     * leaves one line per request.
     */
    private static List<String> monitorRecords() {
        return ShadowLog.getLogsForTag("NetworkMonitor").stream().filter(l -> l.type == Log.INFO)
                .map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void adRequestsLeaveTheMonitorsTimingAndFailureRecords() throws Exception {
        // Restores the shipped response, since another test may have rewritten the file.
        Files.copy(SHIPPED, data.resolve(AD_FILE), StandardCopyOption.REPLACE_EXISTING);
        loadInterstitial();
        List<String> records = monitorRecords();
        assertEquals(1, records.size());
        // The regex needs callResultCode right before errorCode, which holds because the data
        // class prints fields in constructor order.
        assertTrue(records.get(0), records.get(0).matches(".*getAdData.*reqTime=\\d+.*callResultCode=1, errorCode=200.*"));
        // an ad server whose name doesn't resolve: the call fails before any connection
        System.setProperty("screwlogic.backend", "http://ad.invalid");
        loadInterstitial();
        // The second load ends in an error after the first one's success.
        assertEquals(List.of("loaded", "error 10001"), calls);
        records = monitorRecords();
        assertEquals(2, records.size());
        // The failed request still leaves a record, with its own result and error codes.
        assertTrue(records.get(1), records.get(1).contains("callResultCode=2") && records.get(1).contains("errorCode=104"));
    }
}
