package com.transsion.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.athenacust.AthenaCust;
import com.zenvedor.screwlogic.ScrewLogicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullUpAndCustomEventTest {

    private static Bundle last(List<Bundle> events) {
        return events.get(events.size() - 1);
    }

    private static TransparentActivity pullUp(Intent intent) {
        return Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
    }

    @Test
    public void floatAdPullUpRelaunchesTheAppAndTracksIt() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the component a float ad in another game starts (FloatAd.clickTarget) is declared, exported
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(pkg, "com.transsion.game.analytics.TransparentActivity"), 0).exported);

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
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("fail", last(FirebaseAnalytics.logged(Constants.EVENT_SDK_TRIGGER)).getString("result_status"));
    }

    @Test
    public void customActionGoesToBothTrackersWithTheAppKey() throws Exception {
        GameAnalytics.initTrack(new GameAnalytics.Builder(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 100 && GameAnalytics.getInstance().appKey == null; i++) Thread.sleep(50);
        GameAnalytics.tracker(Constants.ACTION_LEVEL_END, "3", "win");
        for (Bundle event : List.of(last(AthenaCust.submitted(Constants.EVENT_CUST)), last(FirebaseAnalytics.logged(Constants.EVENT_CUST)))) {
            assertEquals("level_end", event.getString(Constants.KEY_ACTION));
            assertEquals("3", event.getString(Constants.KEY_PARAM1));
            assertEquals("win", event.getString(Constants.KEY_PARAM2));
            assertEquals("screwlogic-online", event.getString(Constants.KEY_APPKEY));
            assertEquals(GameAnalytics.getInstance().sessionId, event.getString(Constants.KEY_SESSION));
        }
    }
}
