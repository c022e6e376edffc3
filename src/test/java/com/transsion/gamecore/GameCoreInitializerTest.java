/*
 * Runs GameCoreInitializer.init on a cleared singleton whose manifest meta-data has no
 * game_channel. It checks that init ends with one new startAHA event, stores a successful sign
 * upload, and uses "aha" as the channel. GSLB is limited to localhost and the backend address goes
 * through the screwlogic.backend property. The finally block stops the backend and clears that
 * property.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.util.EncryptSP;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameCoreInitializerTest {

    /**
     * Counts startAHA actions among all submitted game_sdk_trigger events; the test compares this
     * count before and after init, so events recorded earlier do not count.
     */
    private static int ahaEvents() {
        int n = 0;
        for (Bundle b : AthenaCust.submitted("game_sdk_trigger")) if ("startAHA".equals(b.getString("action"))) n++;
        return n;
    }

    @Test
    public void initResolvesGslbKeepsDefaultChannelAndUploadsSign() throws Exception {
        // Clears the private static singleton by reflection so this test starts with no instance.
        Field instance = GameCoreInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // meta-data without game_channel
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = new Bundle();
        // EncryptSP has to be initialised here because the wait loop and the assertions read the
        // sign upload marker from it.
        EncryptSP.init(app);
        GameAnalytics.initTrack(new GameAnalytics.Builder(app));
        // Only localhost is offered as a GSLB host.
        GameCoreInitializer.gslbHosts = new String[]{"localhost"};
        int before = ahaEvents();
        LocalBackend backend = new LocalBackend();
        System.setProperty("screwlogic.backend", backend.start(null));
        try {
            GameCoreInitializer.init(new GameCoreInitializer.Builder(app).setDebuggable(true));

            // the init thread ends with the startAHA event; without a GSLB answer it would wait 30 s
            // first. The encrypted sign upload it starts stores its marker.
            long deadline = System.currentTimeMillis() + 20_000;
            // Waits up to 20 s for both the new startAHA event and a non-empty sign upload marker;
            // the assertions after it show which one failed.
            while ((ahaEvents() == before || EncryptSP.getString("sp.key.signupload").isEmpty())
                    && System.currentTimeMillis() < deadline) Thread.sleep(50);
            // Exactly one new startAHA event, not merely at least one.
            assertEquals(before + 1, ahaEvents());
            assertEquals("success", EncryptSP.getString("sp.key.signupload"));
            // With no game_channel in the meta-data the channel is "aha", and AthenaAnalytics
            // records the same value under account.0.
            assertEquals("aha", GameCoreInitializer.get().channel);
            assertEquals("aha", AthenaAnalytics.recorded().getString("account.0"));
        } finally {
            backend.stop();
            System.clearProperty("screwlogic.backend");
        }
    }
}
