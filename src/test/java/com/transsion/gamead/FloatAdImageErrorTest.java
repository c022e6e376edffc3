/*
 * Checks that a float ad shown when loaded waits while the server can't give its image. The
 * backend serves a temp copy of its data without the image, so the first downloads fail. The test
 * waits for a retry request and checks that no callback came and nothing was cached. It then adds
 * the image to the served copy and expects the show callbacks along with the cached file. The
 * backend and the recorder, requests and settleUntil helpers come from FloatAdTest through static
 * imports.
 */
package com.transsion.gamead;

import static com.transsion.gamead.FloatAdTest.backend;
import static com.transsion.gamead.FloatAdTest.recorder;
import static com.transsion.gamead.FloatAdTest.requests;
import static com.transsion.gamead.FloatAdTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvedor.screwlogic.ScrewLogicActivity;
import com.zenvedor.screwlogic.ScrewLogicApplication;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Float ad whose image the server can't give at first: nothing is kept or shown until a retry gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class FloatAdImageErrorTest {
    static Path data;
    final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Only the JSON files are copied, so the float image is missing from the served directory
        // at first.
        data = Files.createTempDirectory("data");
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR), "*.json")) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void showWhenLoadedWaitsThroughAnImageErrorAndShowsTheRetriedImage() throws Exception {
        settleUntil(AdInitializer::isInitialized);
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        AdHelper.showFloatWhenLoaded(activity, null, recorder(GameAdShowListener.class, calls));
        // Count taken before waiting, so the wait below ends only on an image request made after
        // this point.
        long failed = requests("/float/lucky-spin.png");
        settleUntil(() -> requests("/float/lucky-spin.png") > failed);
        long end = System.currentTimeMillis() + 2000;
        // Gives any callback 2000 ms of real time to arrive. The empty list asserted next shows
        // the ad was neither shown nor reported failed while its image was missing.
        settleUntil(() -> !calls.isEmpty() || System.currentTimeMillis() > end);
        assertEquals(List.of(), calls);
        assertFalse(new File(activity.getFilesDir(), "float_image/lucky-spin.png").exists());

        // From here the server has the image, so a later retry can succeed and let the pending
        // show go ahead.
        Files.copy(Paths.get(LocalBackend.DATA_DIR, "float_lucky-spin.png"), data.resolve("float_lucky-spin.png"));
        settleUntil(() -> !calls.isEmpty());
        assertEquals(List.of("onShow", "onAdImpression"), calls);
        assertTrue(new File(activity.getFilesDir(), "float_image/lucky-spin.png").isFile());
    }
}
