/*
 * Checks app start against a local backend. SDK init completes, a new ScrewLogicActivity preloads
 * both ads, and the ad config is requested only once. The athena and cold-start endpoints are hit,
 * and the startAHA and channel events all carry the app key. It also covers the region, network
 * and email helpers. A static backend is shared by the tests, and backend.received lists the
 * requests it got.
 */
package com.zenvedor.screwlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.athenacust.AthenaCust;

import com.transsion.gamead.AdInitializer;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class AppStartTest {
    private static final LocalBackend backend = new LocalBackend();

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("screwlogic.backend", backend.start(null));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Same loop as in AdSourceJobs but sleeps 50 ms per round, up to 20 s of real time.
     */
    static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void startReachesInitStateThenActivityPreloadsAds() throws Exception {
        settleUntil(AdInitializer::isInitialized);
        assertTrue(AdInitializer.isInitialized());
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        settleUntil(() -> activity.isInterstitialReady() && activity.isRvReady());
        assertTrue(activity.isInterstitialReady());
        assertTrue(activity.isRvReady());
        // the cloud config was asked once, and a second init leaves the state at 200
        assertEquals(1, backend.received().stream().filter(r -> r.startsWith("/ad/config ")).count());
        // A second init must leave isInitialized true.
        AdInitializer.init(new AdInitializer.Builder(RuntimeEnvironment.getApplication()).setEnv("release"));
        assertTrue(AdInitializer.isInitialized());
    }

    @Test
    public void gameCoreStartFetchesAthenaConfigReportsColdStartAndTracksWithTheAppKey() throws Exception {
        List<String> paths = List.of("/athena/global ", "/athena/app ", "/app/coldStart ");
        // Waits until all three paths were requested and a startAHA event was submitted, since the
        // assertions below need both.
        settleUntil(() -> paths.stream().allMatch(p -> backend.received().stream().anyMatch(r -> r.startsWith(p)))
                && AthenaCust.submitted("game_sdk_trigger").stream().anyMatch(b -> "startAHA".equals(b.getString("action"))));
        for (String p : paths) assertTrue(p, backend.received().stream().anyMatch(r -> r.startsWith(p)));
        int start = 0;
        for (Bundle b : AthenaCust.submitted("game_sdk_trigger")) {
            // Counts each event with action startAHA or element_type channel. Each one must carry
            // app_key "screwlogic-online", and exactly 3 of them are expected.
            if ("startAHA".equals(b.getString("action")) || "channel".equals(b.getString("element_type"))) {
                assertEquals("screwlogic-online", b.getString("app_key"));
                start++;
            }
        }
        assertEquals(3, start);
    }

    @Test
    public void regionNetworkAndEmail() {
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        assertEquals(Locale.getDefault().getCountry(), ScrewLogicActivity.getRegion());
        assertTrue(ScrewLogicActivity.isNetworkConnected());
        ScrewLogicActivity.sendEmail("Hi", "Body", "a@b.example");
        // The shadow records the started intent instead of launching anything, so its action, data
        // and extras can be read back.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("a@b.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
