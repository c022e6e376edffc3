/*
 * Tests two GameAnalytics paths. The first starts TransparentActivity with pull-up extras. With
 * pkg, floatId and imgUrl present, it must start ScrewLogicActivity, finish, and submit a pullup
 * event. With imgUrl missing, it must start nothing and the last Firebase event must report fail.
 * The second test resets the static instance, makes every getAssets call block, and checks that a
 * custom action reaches both trackers with its two parameters, the app key and the session id.
 */
package com.transsion.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.athenacust.AthenaCust;
import com.zenvedor.screwlogic.ScrewLogicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class PullUpAndCustomEventTest {

    private static Bundle last(List<Bundle> events) {
        // The most recently recorded event; throws if the list is empty.
        return events.get(events.size() - 1);
    }

    /**
     * Builds and sets up the activity with the given intent, so its handling of the extras has
     * already run when this returns.
     */
    private static TransparentActivity pullUp(Intent intent) {
        return Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
    }

    @Test
    public void floatAdPullUpRelaunchesTheAppAndTracksIt() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the component a float ad in another game starts (FloatAd.clickTarget) is declared, exported
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(pkg, "com.transsion.game.analytics.TransparentActivity"), 0).exported);

        // All three extras set: this is the case that relaunches and reports success.
        TransparentActivity activity = pullUp(new Intent().putExtra("pkg", "com.other.game")
                .putExtra("floatId", "f7").putExtra("imgUrl", "https://img.example/f7.png"));
        assertEquals(ScrewLogicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bundle event = last(AthenaCust.submitted(Constants.EVENT_SDK_TRIGGER));
        assertEquals("pullup", event.getString("action_module"));
        assertEquals("success", event.getString("result_status"));
        assertEquals("f7", event.getString("element_id"));
        assertEquals("com.other.game", event.getString("value"));

        // an extra missing: no relaunch, a failed pull-up
        activity = pullUp(new Intent().putExtra("pkg", "com.other.game").putExtra("floatId", "f7"));
        // getNextStartedActivity returns null because nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("fail", last(FirebaseAnalytics.logged(Constants.EVENT_SDK_TRIGGER)).getString("result_status"));
    }

    @Test
    public void customActionGoesToBothTrackersWithTheAppKey() throws Exception {
        Field instance = GameAnalytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Resetting the instance makes initTrack use the slowed context below, not one kept by an
        // earlier test.
        instance.set(null, null);
        // tracked at once, while a slow disk still holds up the asset with the app key
        GameAnalytics.initTrack(new GameAnalytics.Builder(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // Each getAssets call blocks for 300 ms. The assertions straight after tracker
                // still expect the app key, so tracking must not drop it while assets are slow.
                LockSupport.parkNanos(300_000_000L);
                return super.getAssets();
            }
        }));
        GameAnalytics.tracker(Constants.ACTION_LEVEL_END, "3", "win");
        for (Bundle event : List.of(last(AthenaCust.submitted(Constants.EVENT_CUST)), last(FirebaseAnalytics.logged(Constants.EVENT_CUST)))) {
            assertEquals("level_end", event.getString(Constants.KEY_ACTION));
            assertEquals("3", event.getString(Constants.KEY_PARAM1));
            assertEquals("win", event.getString(Constants.KEY_PARAM2));
            assertEquals("screwlogic-online", event.getString(Constants.KEY_APPKEY));
            // The session id comes from the live instance, tying both events to this initTrack.
            assertEquals(GameAnalytics.getInstance().sessionId, event.getString(Constants.KEY_SESSION));
        }
    }
}
