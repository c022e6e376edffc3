/*
 * One long scenario over GameCoreInitializer's background jobs, in which later steps depend on
 * earlier ones. First a stub server answers every sign upload with 200 and an empty JSON object,
 * while the channel comes from the manifest meta-data. Next a LocalBackend takes over and a
 * repeated sign upload must reach it only once. Last, GameCoreTracker calls and an AthenaHelper
 * event must show up in the AthenaCust and FirebaseAnalytics recorders. Background work is awaited
 * by polling, and results are read from those recorders and from EncryptSP.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.sun.net.httpserver.HttpServer;
import com.transsion.athenacust.AthenaCust;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.account.AccountHelper;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.apihelper.SignUploadHelper;
import com.transsion.gamecore.statistics.AthenaHelper;
import com.transsion.gamecore.statistics.GameCoreEvents;
import com.transsion.gamecore.track.GameCoreTracker;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameCoreJobsTest {

    /**
     * Polls every 50 ms at most 300 times, about 15 s, without idling any looper, so it only suits
     * work done on other threads. A timeout returns silently.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    /**
     * True when any submitted game_sdk_trigger event matches all three fields, whichever test
     * submitted it.
     */
    private static boolean tracked(String module, String type, String status) {
        for (Bundle b : AthenaCust.submitted("game_sdk_trigger")) {
            if (module.equals(b.getString("action_module")) && type.equals(b.getString("element_type"))
                    && status.equals(b.getString("result_status"))) return true;
        }
        return false;
    }

    /**
     * Counts received entries that start with the sign upload path followed by a space; the space
     * keeps longer paths with the same prefix out.
     */
    private static long signUploads(LocalBackend backend) {
        return backend.received().stream().filter(r -> r.startsWith("/game/sign-upload ")).count();
    }

    @Test
    public void channelIsKeptSignUploadRetriesThenSendsOnceAndTrackerEventsReachTheBus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("game_channel", "gp");
        // The same Bundle stays attached as meta-data, so changing it later also changes what the
        // app reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        EncryptSP.init(app);
        // A fixed ANDROID_ID, checked later as the aid on the permission request event.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
        GameAnalytics.initTrack(new GameAnalytics.Builder(app));
        GameCoreInitializer.gslbHosts = new String[]{"localhost"};
        // a server answering 200 without a status
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, which is read back for the backend
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game/sign-upload", ex -> {
            asked.incrementAndGet();
            // Length 2 matches the "{}" body: a 200 answer with no status field in it.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        LocalBackend backend = new LocalBackend();
        // Requests go to the stub server; the LocalBackend created above is not started until
        // later.
        System.setProperty("screwlogic.backend", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            GameCoreInitializer.init(new GameCoreInitializer.Builder(app));
            // Waits for five sign upload attempts and a successful channel sync.
            waitFor(() -> asked.get() >= 5 && tracked("sync", "channel", "success"));
            // The extra half second lets a sixth attempt show up if one were sent. Exactly five
            // must arrive, and the marker stays empty because none of them succeeded.
            Thread.sleep(500);
            assertEquals(5, asked.get());
            assertEquals("", EncryptSP.getString("sp.key.signupload"));

            // the manifest's channel is stored and wins over another one at the next start
            assertTrue(tracked("sync", "channel", "start"));
            assertEquals("gp", ChannelHelper.getChannel());
            meta.putString("game_channel", "other");
            // Runs the channel step again after the meta-data changed to "other"; the stored "gp"
            // must still win.
            GameCoreInitializer.initChannelData();
            assertEquals("gp", GameCoreInitializer.get().channel);

            // a retry once the backend answers succeeds and is not sent again
            System.setProperty("screwlogic.backend", backend.start(null));
            SignUploadHelper.uploadSign();
            waitFor(() -> !EncryptSP.getString("sp.key.signupload").isEmpty());
            assertEquals("success", SignUploadHelper.getSignUpload());
            // A second upload after a stored success must not reach the backend, which keeps the
            // count at 1.
            SignUploadHelper.uploadSign();
            Thread.sleep(500);
            assertEquals(1, signUploads(backend));

            // Tracker calls on this bus become game_sdk_trigger submissions, checked by module,
            // element type and result status.
            GameCoreTracker bus = TrackerHelper.getTracker(GameCoreTracker.class);
            bus.loginStart(AccountHelper.getAccountInfo());
            bus.createAccountStart();
            bus.permissionResult("android.permission.READ_PHONE_STATE", true);
            waitFor(() -> tracked("request", "android.permission.READ_PHONE_STATE", "success"));
            assertTrue(tracked("login", "account", "start") && tracked("create", "account", "start")
                    && tracked("request", "android.permission.READ_PHONE_STATE", "success"));
            // The first "request" event carries the ANDROID_ID set at the start.
            assertEquals("aid-7", AthenaCust.submitted("game_sdk_trigger").stream()
                    .filter(b -> "request".equals(b.getString("action_module"))).findFirst().get().getString("aid"));

            // an event goes out under its own name to both trackers
            AthenaHelper.sendEvent(GameCoreEvents.LOGIN_SUCCESS).addUId().add("action_module", "login").submit();
            waitFor(() -> !FirebaseAnalytics.logged(GameCoreEvents.LOGIN_SUCCESS).isEmpty());
            assertEquals("login", AthenaCust.submitted(GameCoreEvents.LOGIN_SUCCESS).get(0).getString("action_module"));
            assertEquals(AccountHelper.getAccountInfo().uid, FirebaseAnalytics.logged(GameCoreEvents.LOGIN_SUCCESS).get(0).getString("uid"));
        } finally {
            // Stops both servers and clears the property even when an assertion fails.
            server.stop(0);
            backend.stop();
            System.clearProperty("screwlogic.backend");
        }
    }
}
