/*
 * Checks that GameAnalytics, started with a plain Builder, sends a tracked Bundle under
 * EVENT_SDK_TRIGGER to both AthenaCust and FirebaseAnalytics, and that the Firebase copy carries a
 * 32-character oneId. A random test_id lets find pick out this test's event from any others
 * already recorded.
 */
package com.transsion.game.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.athenacust.AthenaCust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {

    private static Bundle find(List<Bundle> events, String id) {
        // Throws an AssertionError instead of returning null, so a missing event fails with its id
        // in the message.
        for (Bundle b : events) if (id.equals(b.getString("test_id"))) return b;
        throw new AssertionError("event " + id + " not tracked");
    }

    @Test
    public void initTrackWithoutMetaDataSendsEventsToAthenaAndFirebase() throws Exception {
        // Clears the private static instance by reflection, so initTrack starts afresh even if
        // another test in the process already set it.
        Field instance = GameAnalytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the test manifest has no meta-data: both trackers must start all the same
        GameAnalytics.initTrack(new GameAnalytics.Builder(RuntimeEnvironment.getApplication()));

        String id = UUID.randomUUID().toString();
        Bundle event = new Bundle();
        event.putString("test_id", id);
        GameAnalytics.tracker(event);

        find(AthenaCust.submitted(Constants.EVENT_SDK_TRIGGER), id);
        String oneId = find(FirebaseAnalytics.logged(Constants.EVENT_SDK_TRIGGER), id).getString("oneId");
        assertEquals(32, oneId.length());
    }
}
