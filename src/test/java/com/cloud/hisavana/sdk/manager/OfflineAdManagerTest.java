/*
 * Robolectric test of offline ads. The local backend's cloud control is switched on for offline
 * ads, and its ad response holds five offline ads with different dates, images and an H5 zip. An
 * online interstitial load stores the ads. The test reads ad 11's stored row from the SDK's
 * database and checks its price, image file and unpacked H5 page. It then asks OfflineAdManager
 * for the seat's states before and after loading and showing the ad offline.
 */
package com.cloud.hisavana.sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.cloud.hisavana.sdk.api.adx.TInterstitial;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.hisavana.sdk.common.util.OfflineAdExpiredUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.database.TornetraDatabaseHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.core.CoreUtil;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Offline ads: stored in the database with image and unpacked H5 zip, then their expiry states. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdManagerTest {
    private static final LocalBackend backend = new LocalBackend();
    private static final String SEAT = "hisa_interstitial";
    private final List<String> calls = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdShow() { calls.add("show"); }
    };

    /**
     * Builds one offline ad's JSON with the start date set to today plus startDay, so startDay -1
     * gives yesterday's ISO date. extra goes right before the closing brace, so it must start with
     * a comma.
     */
    private static String ad(int id, double price, String image, int startDay, int launchDays, String extra) {
        return String.format("{\"adCreativeId\": %d, \"firstPrice\": %s, \"adImgUrl\": \"{backend}%s\", \"offlineAd\": true,"
                + " \"offlineAdStartDate\": \"%s\", \"offlineAdLaunchDate\": %d%s}", id, price, image, LocalDate.now().plusDays(startDay), launchDays, extra);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("hisavana");
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path config = data.resolve("tornetra_traffic-dispatch_v1_consumer-not-login_cloudcontrol_query_getCloudControlDataOffline.json");
        // Only the first occurrence of the flag is set to true.
        Files.write(config, Files.readString(config).replaceFirst("\"offlineAdEnable\": false", "\"offlineAdEnable\": true").getBytes());
        // The zip holds a single page/index.html, which the stored ad's index location must point
        // to once unpacked.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(data.resolve("h5_page.zip")))) {
            zip.putNextEntry(new ZipEntry("page/index.html"));
            zip.write("<html>offline</html>".getBytes());
        }
        String img = "float/lucky-spin.png", ads = String.join(",", ad(11, 0.9, img, 0, 1, ", \"maxDisplayTimes\": 1, \"offlineH5Url\": \"{backend}h5/page.zip\", \"h5Zip\": true"),
                ad(12, 0.8, img, -10, 1, ""), // one launch day, long past
                ad(13, 0.7, img, -1, 5, ""), // launch days 101: not today
                ad(14, 0.6, "none.png", 0, 1, ""), ad(15, 0.5, img, 3, 1, "")); // no image; starts later
        // Replaces the ad response with one holding the five ads for the interstitial seat.
        Files.write(data.resolve("isavana_trafficdispatch_v1_consumer-not-login_addispatch_query_getAdData.json"),
                ("{\"code\": 0, \"data\": {\"codeSeatId\": \"" + SEAT + "\", \"codeSeatType\": 3, \"ads\": [" + ads + "]}}").getBytes());
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() { backend.stop(); }

    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static String[] storedAd(TornetraDatabaseHelper db) {
        // Reads seat, price, image path and saved ad JSON for creative id 11, or null while no row
        // exists.
        try (Cursor c = db.getReadableDatabase().query("adList", new String[]{"codeSeatId", "price", "file_path", "ad_bean"},
                "ad_creative_id = ?", new String[]{"11"}, null, null, null)) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
        }
    }

    private static String states() throws InterruptedException {
        String[] status = new String[1];
        // The callback's second argument is the states string, and the wait ends once it is set.
        OfflineAdManager.getInstance().getAdByCodeSeatId(SEAT, 1, false, (ads, s) -> status[0] = s);
        settleUntil(() -> status[0] != null);
        return status[0];
    }

    @Test
    public void offlineAdsAreStoredWithTheirMaterialsAndComeOutByTheirExpiryStates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        TInterstitial online = new TInterstitial(SEAT);
        online.setListener(listener);
        online.loadAd();
        TornetraDatabaseHelper db = new TornetraDatabaseHelper(app);
        // The wait checks the row, its image path and an indexLocation in the saved JSON. It ends
        // only after the image is saved and the zip is unpacked.
        settleUntil(() -> storedAd(db) != null && storedAd(db)[2] != null && storedAd(db)[3].contains("indexLocation"));
        String[] row = storedAd(db);
        assertEquals(SEAT, row[0]);
        // The price is read back as text, so 0.9 is compared as "0.9".
        assertEquals("0.9", row[1]);
        // The saved image must match the backend's data file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(LocalBackend.DATA_DIR, "float_lucky-spin.png")), Files.readAllBytes(Paths.get(row[2])));
        String index = GsonUtil.fromJson(row[3], AdsDTO.class).getIndexLocation();
        assertEquals("<html>offline</html>", Files.readString(Paths.get(index)));
        // an ad with a store image and no request: its materials are all there
        JsonObject noRequest = JsonParser.parseString(row[3]).getAsJsonObject();
        noRequest.remove("impBeanRequest");
        noRequest.add("ext", JsonParser.parseString("{\"storeFlag\": 1, \"storeImageurl\": " + noRequest.get("adImgUrl") + "}"));
        assertTrue(OfflineAdExpiredUtil.isOfflineAdDownloaded(GsonUtil.fromJson(noRequest.toString(), AdsDTO.class)));

        assertEquals("0,1,2,4,5", states());
        // A second query reports one entry fewer than the first, with the 1 gone.
        assertEquals("0,2,4,5", states());
        TInterstitial offline = new TInterstitial(SEAT);
        offline.setOfflineAd(true);
        offline.setListener(listener);
        offline.loadAd();
        // Waits for the offline load's callback, the second one in calls.
        settleUntil(() -> calls.size() > 1);
        // The online ad is not offline and has fill type 0; the one loaded with setOfflineAd(true)
        // is offline and has fill type 1.
        assertEquals(List.of(false, 0, true, 1), List.of(online.isOfflineAd(), online.getFillAdType(), offline.isOfflineAd(), offline.getFillAdType()));
        offline.show();
        // Building the activity from the started intent is what makes the ad report show.
        Robolectric.buildActivity(HisavanaSplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(List.of("loaded", "loaded", "show"), calls);
        // After the show, the first entry changes from 0 to 3 and the rest stay the same.
        assertEquals("3,2,4,5", states());
        db.close();
    }
}
