/*
 * Runs its tests in name order against a backend whose copied config announces version 1.0.10 with
 * isUpdate 1. The tests check the forced update prompt and, while offline, the no-network dialog
 * on resume. They also check the back-press promotion dialog and its three controls, and a page's
 * activity-start report reaching the game on the main thread. Further tests cover native and
 * app-open failing with -40 while the total switch is off, then the policy page and the waiting
 * screen closed by id.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.transsion.gamead.policy.PolicyActivity;
import com.transsion.gamead.proguard.BackInterceptManagerHolder;
import com.transsion.gamead.view.NoNetDialog;
import com.transsion.gamead.view.UpdateHelper;
import com.transsion.gamead.view.webview.ActivityBridge;
import com.transsion.gamead.view.webview.H5WebView;
import com.zenvedor.screwlogic.ScrewLogicActivity;
import com.zenvedor.screwlogic.ScrewLogicApplication;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 12, 13, 14 (its dialogs) and 17 on the started app. The activity tracking that shows the
 * dialogs on resume is registered on the first test's Application, so that test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameAdScreensTest {
    private static final LocalBackend backend = new LocalBackend();

    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("data");
        // Every file is copied, so the backend serves all it normally would, with only the config
        // edited below.
        for (Path file : Files.newDirectoryStream(Paths.get(LocalBackend.DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path config = data.resolve("ad_config.json");
        // The replace needs the config's exact text; if nothing matched, the file would stay
        // unchanged and the update prompt checks would fail.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8")
                .replace("\"version\": \"1.0.0\", \"isUpdate\": 0", "\"version\": \"1.0.10\", \"isUpdate\": 1").getBytes("UTF-8"));
        System.setProperty("screwlogic.backend", backend.start(data.toString()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * At most 300 passes, each running 50 ms of main-looper time and sleeping 20 ms. That means at
     * least 6 s of real time and 15 s of looper time before it gives up quietly.
     */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Sets the shadow ConnectivityManager's active network. That is a connected network of the
     * given type, or no network at all when connected is false, in which case the type is ignored.
     */
    static void network(int type, boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The a_ prefix makes NAME_ASCENDING run this test first: '_' sorts before the 'c' of
     * activityStart, the next name.
     */
    @Test
    public void a_resumeShowsForcedUpdatePromptAndNoNetDialogWhileOffline() throws Exception {
        settleUntil(AdInitializer::isInitialized);
        // Runs two more seconds of main-looper work before the activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        network(ConnectivityManager.TYPE_VPN, true);
        ActivityController<ScrewLogicActivity> controller = Robolectric.buildActivity(ScrewLogicActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Version 1.0.10 of the game is out.", shadowOf(prompt).getMessage().toString());
        // Not cancelable, so the back key can't dismiss the forced prompt.
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.example/store/apps/details?id=com.zenvedor.screwlogic",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // With false as the third argument, the prompt started next is cancelable, unlike the
        // config's forced one.
        UpdateHelper.showUpdate("https://play.example/new", "2.0", false);
        UpdateHelper.startPrompt();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        // a connected network of a type the ad code doesn't name is online
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoNetDialog);

        // No active network; the resume that follows is what brings up the offline dialog.
        network(0, false);
        controller.pause().resume();
        NoNetDialog noNet = (NoNetDialog) ShadowDialog.getLatestDialog();
        assertTrue(noNet.isShowing());
        network(ConnectivityManager.TYPE_MOBILE, true);
        // No resume happens here, so the dialog has to notice the restored network by itself while
        // showing.
        settleUntil(() -> !noNet.isShowing());
        assertFalse(noNet.isShowing());
    }

    @Test
    public void backPressShowsPromotionWhoseControlsContinueExitAndOpenItsLink() throws Exception {
        settleUntil(() -> BackInterceptManagerHolder.getBackInterceptManager().getInterceptInfo() != null);
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        // One back press per control: banner, continue, exit. Each press must be intercepted and
        // show a dialog whose banner image has loaded, and each control dismisses it. Only exit
        // finishes the activity, which is why it comes last.
        for (int control : new int[]{R.id.back_intercept_banner, R.id.continue_btn, R.id.exit_btn}) {
            assertTrue(ExtensionHelper.onBackPressedIntercept(activity));
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ImageView banner = dialog.findViewById(R.id.back_intercept_banner);
            settleUntil(() -> banner.getDrawable() != null);
            assertNotNull(banner.getDrawable());
            dialog.findViewById(control).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(control == R.id.exit_btn, activity.isFinishing());
        }
        // Exactly one activity was started over the loop, the banner's link; continue and exit
        // start none.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.example/store/apps/details?id=com.zenvedor.promo", link.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void activityStartReportedByThePageReachesTheGameOnTheMainThreadAndEnds() throws Exception {
        List<String> started = new ArrayList<>();
        // The suffix records whether the listener ran on the main looper's thread.
        AdHelper.listenerActivityStart((pkg, key, startTime) -> started.add(pkg + "/" + key + "@" + startTime
                + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : "")));
        H5WebView page = new H5WebView(RuntimeEnvironment.getApplication());
        // a file page reaches no other origin, an https page loads no http parts
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        page.addJsInterface();
        ActivityBridge bridge = (ActivityBridge) shadowOf(page).getJavascriptInterface("activityBridge");
        // For key 7 the state goes from 1 before the start, to 2 after markStarted, to 3 after
        // endActivity. Key 8 is never touched and stays 1.
        assertEquals(1, bridge.listenerState());
        assertEquals(1, bridge.getState("com.example.cp", 7));
        // Called from a plain thread, as JavaScript interface calls are. join waits for the call
        // to return, then idling the main looper runs what it posted to the listener.
        Thread js = new Thread(() -> bridge.markStarted("com.example.cp", 7, "1700000000"));
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.example.cp/7@1700000000 on main"), started);
        assertEquals(2, bridge.getState("com.example.cp", 7));
        AdHelper.endActivity("com.example.cp", 7);
        assertEquals(3, bridge.getState("com.example.cp", 7));
        assertEquals(1, bridge.getState("com.example.cp", 8));
    }

    @Test
    public void nativeShowAndAppOpenFailWhileAdsAreSwitchedOff() throws Exception {
        settleUntil(AdInitializer::isInitialized);
        List<String> calls = new ArrayList<>();
        // Both failure callbacks take the code first, so the handler records the name plus
        // args[0]; a call with no arguments would throw here.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{GameAdShowListener.class,
                GameAdLoadListener.class}, (proxy, method, args) -> calls.add(method.getName() + args[0]));
        // With the switch off, a null view and binder are enough: both calls report -40 without
        // using them.
        AdInitializer.get().totalSwitch = false;
        AdHelper.showNative(null, null, (GameAdShowListener) listener);
        AdHelper.showAppOpen(5, (GameAdLoadListener) listener);
        settleUntil(() -> calls.size() > 1);
        // Restored before the assert, so a failing assert can't leave ads switched off for the
        // tests after this one.
        AdInitializer.get().totalSwitch = true;
        assertEquals(List.of("onShowFailed-40", "onAdFailedToLoad-40"), calls);
    }

    @Test
    public void policyPageOpensAndWaitingScreenClosesOnItsBroadcast() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The policy page is the content view's first child.
        WebView page = (WebView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://sdk.example/static/h5sdk_policy/en.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(policy.getActionBar());
        MenuItem home = new RoboMenuItem(android.R.id.home);
        policy.onOptionsItemSelected(home);
        assertTrue(policy.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        // start returns an id and starts the waiting screen, which is built from that started
        // intent. close with the same id finishes it once the looper delivers the close.
        long id = AdProcessActivity.start(app);
        AdProcessActivity waiting = Robolectric.buildActivity(AdProcessActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(waiting.isFinishing());
        AdProcessActivity.close(app, id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());

        // closed before it comes up: it finishes at once
        AdProcessActivity.close(app, AdProcessActivity.start(app));
        assertTrue(Robolectric.buildActivity(AdProcessActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
    }
}
