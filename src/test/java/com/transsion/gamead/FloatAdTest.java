/*
 * Loads the float ad list and checks that only the fresh ad's image is downloaded and kept in the
 * app's files. The ad is then shown with its position arguments; a click opens its store link and
 * the close control detaches the view. showFloatWhenLoaded reattaches the same view, and
 * closeFloat removes it again. A second list preload finds the cached image and makes no new image
 * request. The static backend and helpers here are also used by FloatAdImageErrorTest.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.transsion.gamead.impl.floatad.ImageSwitcher;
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
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 11: the float ad list from /ad/v2/list, its image downloaded and cached, show, click and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class FloatAdTest {
    /**
     * Static so FloatAdImageErrorTest can import it. start takes null here, where the other tests
     * pass a data directory.
     */
    static final LocalBackend backend = new LocalBackend();
    final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("screwlogic.backend", backend.start(null));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Returns quietly when time runs out, leaving the caller's asserts to fail. Each pass runs
     * main-looper work due within 50 ms of looper time, then sleeps 20 ms so background threads
     * can progress. At 20 ms or more per pass, that makes at most 1500 passes, or up to 75 s of
     * looper time.
     */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // up to 30 s: a failed image download is retried after 5 s, 10 s, 15 s ...
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Records each call as the method name, followed by Arrays.toString of the arguments when
     * there are any, e.g. onShow or onAdFailedToLoad[3, no ad]. It returns null, so it suits only
     * methods that return void or an object.
     */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        });
    }

    static long requests(String path) {
        // The space after the path makes the match end there, so a longer path that starts the
        // same way isn't counted.
        return backend.received().stream().filter(r -> r.startsWith(path + " ")).count();
    }

    @Test
    public void floatAdShowsTheFreshImageOpensItsTargetClosesAndKeepsTheImageCached() throws Exception {
        settleUntil(AdInitializer::isInitialized);
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        AdHelper.loadFloat(activity, recorder(GameAdLoadListener.class, calls));
        settleUntil(() -> calls.contains("onAdLoaded"));
        assertEquals(List.of("onAdLoaded"), calls);
        // the fresh ad's image is fetched and kept; the expired, shown one is not fetched
        assertTrue(new File(activity.getFilesDir(), "float_image/lucky-spin.png").isFile());
        assertEquals(1, requests("/float/lucky-spin.png"));
        assertEquals(0, requests("/float/old-race.png"));

        calls.clear();
        AdHelper.showFloat(activity, 1, 0.1, 0.2, recorder(GameAdShowListener.class, calls));
        settleUntil(() -> !calls.isEmpty());
        // This same view object is checked again after the second show below.
        FloatAdView view = GameAdProvider.getFloatAd(activity, null).floatView;
        assertEquals(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals("101", view.getFloatAdInfo().id);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        view.getAdView().performClick();
        // getNextStartedActivity also consumes the intent it returns.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.example/store/apps/details?id=com.example.luckyspin", opened.getDataString());
        view.getCloseLayout().performClick();
        assertNull(view.getParent());
        assertEquals(List.of("onShow", "onAdImpression", "onClick", "onClose"), calls);

        calls.clear();
        AdHelper.showFloatWhenLoaded(activity, null, recorder(GameAdShowListener.class, calls));
        settleUntil(() -> !calls.isEmpty());
        assertEquals(activity.findViewById(android.R.id.content), view.getParent());
        // closeFloat detaches the view through the looper, hence the wait, and reports no onClose,
        // unlike the close-control click above.
        AdHelper.closeFloat(activity);
        settleUntil(() -> view.getParent() == null);
        assertNull(view.getParent());
        assertEquals(List.of("onShow", "onAdImpression"), calls);

        // the next list finds the image on disk and fetches it no more
        ImageSwitcher.getInstance().preload();
        settleUntil(() -> requests("/ad/v2/list") == 2);
        // Real-time pause so that any image request made after the list would reach the backend's
        // log before the count.
        Thread.sleep(300);
        assertEquals(1, requests("/float/lucky-spin.png"));
        assertTrue(new File(activity.getFilesDir(), "float_image/lucky-spin.png").isFile());
    }
}
