/*
 * Serves a config copy with float_open and float_red set to 1 and an activity page, which the
 * float ball helper then loads in its web view. The page's bridge reports an opened ad, and the
 * launcher activity's resume shows the ball. A click opens the subview holding the page, and
 * closing the subview brings the ball back. A drag away from the trash bin docks the ball at the
 * near side, while a drop onto the bin deletes it for good.
 */
package com.transsion.gamead.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.view.webview.CommonBridge;
import com.transsion.gamead.view.webview.H5WebView;
import com.zenvedor.screwlogic.ScrewLogicActivity;
import com.zenvedor.screwlogic.ScrewLogicApplication;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Job 15: the cloud config's float_open 1 loads the H5 page; an ad opened there brings the ball over the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class FloatBallTest {
    static final LocalBackend backend = new LocalBackend();
    /**
     * Written into the served config below and expected as the page the helper loads.
     */
    static final String PAGE = "https://h5.example/float/activity";

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("data");
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR), "*.json")) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path config = data.resolve("ad_config.json");
        // Both replaces need the config's exact text: float_open and float_red become 1, and the
        // empty activity page becomes PAGE.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8")
                .replace("\"float_open\": 0, \"float_red\": 0", "\"float_open\": 1, \"float_red\": 1")
                .replace("\"activity\": \"\"", "\"activity\": \"" + PAGE + "\"").getBytes("UTF-8"));
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 passes, so about 4 s of real time and 10 s of looper time, then it ends
        // quietly.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static void touch(FloatBallView ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0. The event is
        // recycled after dispatch, so it mustn't be kept.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ball.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void adOpenedOnThePageShowsTheBallWhichOpensItsSubviewAndIsDeletedInTheTrashBin() throws Exception {
        FloatBallHelper helper = FloatBallHelper.getInstance();
        settleUntil(() -> AdInitializer.isInitialized() && helper.getWebView() != null);
        H5WebView page = helper.getWebView();
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        ((CommonBridge) shadowOf(page).getJavascriptInterface("commonBridge")).receiverAdOpened();
        settleUntil(() -> helper.needsShowOnResume);
        // Started as the launcher starts the game; idling then lets the resume work attach the
        // ball.
        ActivityController<ScrewLogicActivity> game = Robolectric.buildActivity(ScrewLogicActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FloatBallView ball = helper.floatBallManager.floatBallView;
        assertNotNull(ball);
        assertTrue(ball.isAttachedToWindow());

        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isAttachedToWindow());
        // The page sits two levels below the subview that holds it.
        FloatBallSubview subview = (FloatBallSubview) page.getParent().getParent();
        assertTrue(subview.hasShown());
        ((ViewGroup) subview).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getParent());
        // Read again, since the ball shown after the subview closes is taken from the manager
        // anew.
        ball = helper.floatBallManager.floatBallView;
        assertTrue(ball.isAttachedToWindow());

        // a drop away from the bin keeps the ball, docked at the nearer side
        float[] at = ball.getPosition();
        touch(ball, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(ball, MotionEvent.ACTION_MOVE, 60, at[1]);
        shadowOf(Looper.getMainLooper()).idle();
        touch(ball, MotionEvent.ACTION_UP, 60, at[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ball.isAttachedToWindow());
        assertEquals(0f, ball.getPosition()[0], 0);
        assertNull(helper.floatBallManager.trashBinView);

        // Bin bounds as left, top, right, bottom; the moves below aim at its centre.
        float[] bin = FloatBallManager.computeBallBounds(helper.floatBallManager, ball.getContext());
        at = ball.getPosition();
        touch(ball, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(ball, MotionEvent.ACTION_MOVE, (bin[0] + bin[2]) / 2, (bin[1] + bin[3]) / 2);
        shadowOf(Looper.getMainLooper()).idle();
        // the window moves on the next frame, as on a device, so the next move event sees it over the bin
        touch(ball, MotionEvent.ACTION_MOVE, (bin[0] + bin[2]) / 2 + 1, (bin[1] + bin[3]) / 2);
        assertTrue(helper.floatBallManager.trashBinView.getIntersect());
        touch(ball, MotionEvent.ACTION_UP, (bin[0] + bin[2]) / 2, (bin[1] + bin[3]) / 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Released over the bin, the ball is removed from the manager and detached from its
        // window.
        assertNull(helper.floatBallManager.floatBallView);
        assertEquals(false, ball.isAttachedToWindow());

        // A later resume doesn't bring the deleted ball back.
        game.pause().resume();
        assertNull(helper.floatBallManager.floatBallView);
    }
}
