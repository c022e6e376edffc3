/*
 * Checks that AdInitializer, started for the staging environment, reports state 400 to its init
 * listener with a message naming game_sdk_config.json, and remains uninitialized afterwards.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {

    @Test
    public void configWithoutTheEnvironmentEndsInState400WithItsMessage() throws Exception {
        // One-element arrays let the listener lambda write back; -1 and null mean the listener has
        // not been called.
        final int[] state = {-1};
        final String[] message = {null};
        AdInitializer.setInitListener((s, msg) -> {
            state[0] = s;
            message[0] = msg;
        });
        AdInitializer.init(new AdInitializer.Builder(RuntimeEnvironment.getApplication()).setEnv("staging"));
        // Up to 200 rounds, each advancing the main looper by 50 ms and sleeping 50 ms, so about
        // 10 seconds at most; it stops as soon as state is 400.
        for (int i = 0; i < 200 && state[0] != 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(400, state[0]);
        assertEquals("The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project", message[0]);
        // A failed init must not leave the initialized flag set.
        assertFalse(AdInitializer.isInitialized());
    }
}
