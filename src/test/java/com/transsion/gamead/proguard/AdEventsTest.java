/*
 * Drives one interstitial ad through load, show, click and close inside the ScrewLogic activity,
 * then checks the trigger events recorded by both AthenaCust and FirebaseAnalytics. A LocalBackend
 * starts once for the whole class, and its address is published through the screwlogic.backend
 * system property before any test runs. Ad setup and display finish asynchronously, so every step
 * waits with settleUntil, which advances Robolectric's main looper clock. Taps search the dialog's
 * view tree for a label instead of using view ids.
 */
package com.transsion.gamead.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.athenacust.AthenaCust;
import com.transsion.gamead.AdInitializer;
import com.zenvedor.screwlogic.AdListener;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class AdEventsTest {
    /**
     * Shared by every test in the class; it lives from startBackend until stopBackend.
     */
    static final LocalBackend backend = new LocalBackend();

    @BeforeClass
    public static void startBackend() throws Exception {
        // start(null) returns the address the backend serves on, so code under test that reads
        // screwlogic.backend reaches this local server.
        System.setProperty("screwlogic.backend", backend.start(null));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Polls at most 400 times, and each round advances the main looper by 50 ms of simulated time
     * and sleeps 10 ms so background threads can progress. A timeout returns silently and leaves
     * the failure to later assertions; with a condition that is never true it simply runs all 400
     * rounds.
     */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals text, not just the first
     * match; a non-clickable match clicks its parent instead.
     */
    static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            (view.isClickable() ? view : (View) view.getParent()).performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void interstitialLoadShowClickAndCloseReachAthenaAndFirebaseWithAdVersionAndAppKey() throws Exception {
        // The ad SDK has to finish initialising before the activity can load an interstitial.
        settleUntil(AdInitializer::isInitialized);
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        settleUntil(activity::isInterstitialReady);
        // The listener is a dynamic proxy whose handler returns null for every call, so the test
        // ignores all callbacks without writing them out.
        activity.ShowInterAd("level_end", (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class<?>[]{AdListener.class}, (proxy, method, args) -> null));
        // The interstitial appears as a dialog, and its decor view is the root searched by tap.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null);
        View ad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(ad, "Test ad");
        tap(ad, "Close");
        // Never true, so this runs the full 400 rounds and gives late event submissions time to be
        // recorded.
        settleUntil(() -> false);

        for (List<Bundle> events : List.of(AthenaCust.submitted("game_sdk_trigger"), FirebaseAnalytics.logged("game_sdk_trigger"))) {
            List<String> actions = new ArrayList<>();
            for (Bundle event : events) {
                // Only interstitial events count, and each one must carry the ad version and the
                // app key.
                if ("interstitial".equals(event.getString("target"))) {
                    assertEquals("3.2.0", event.getString("ad_ver"));
                    assertEquals("screwlogic-online", event.getString("app_key"));
                    actions.add(event.getString("action"));
                }
            }
            // containsAll lets extra or repeated actions through; the message lists the actions
            // actually seen.
            assertTrue(actions.toString(), actions.containsAll(List.of("load", "show", "click", "close")));
        }
    }
}
