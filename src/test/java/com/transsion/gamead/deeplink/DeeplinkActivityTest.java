/*
 * Sends the game's custom-scheme view links to DeeplinkActivity, which must finish in create after
 * starting the target. A shortcut link pins one launcher shortcut to GmaActivity even when sent
 * twice. A load link whose url has a screen parameter opens GmaActivity with tracking parameters
 * added; without it, TwaActivity hands the page to the browser. A click link starts nothing, and
 * H5Entrance runs the caller's fallback for a link that isn't a web page.
 */
package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.R;
import com.transsion.gamead.twa.H5Entrance;
import com.zenvedor.screwlogic.ScrewLogicApplication;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** Job 16: deep links into DeeplinkActivity, the H5 game in GmaActivity or the TWA, launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class DeeplinkActivityTest {
    private static final LocalBackend backend = new LocalBackend();

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("screwlogic.backend", backend.start(null));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void started() throws Exception {
        // Before each test, waits up to 300 passes for the ad SDK to finish initializing; a
        // timeout isn't reported here.
        for (int i = 0; i < 300 && !AdInitializer.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static Intent link(String query) {
        // The query goes in as given, so callers must encode values, as the tests do with
        // URLEncoder.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("screwlogic://game?" + query));
    }

    static Intent opened(Intent link) {
        // Only create is run, and the link activity must finish there. The next activity it
        // started is returned, or null when it started none.
        Activity activity = Robolectric.buildActivity(DeeplinkActivity.class, link).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String loaded(Intent intent) {
        // setup runs the game activity through resume; the url its web view was last asked to load
        // is returned.
        GmaActivity game = Robolectric.buildActivity(GmaActivity.class, intent).setup().get();
        return shadowOf((WebView) game.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void shortcutLinkPinsOneLauncherShortcutThatOpensTheGame() throws Exception {
        String url = "https://h5.example/game?orientation=1";
        String query = "cmd=shortcut&name=Screw%20Game&url=" + URLEncoder.encode(url, "UTF-8");
        // Opened twice on purpose: one pinned shortcut afterwards shows that a second pin with the
        // same id, the url, adds nothing.
        opened(link(query));
        opened(link(query));
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(url, pinned.get(0).getId());
        assertEquals("Screw Game", pinned.get(0).getShortLabel().toString());
        assertEquals(GmaActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        // The shortcut's intent loads the url unchanged, its orientation parameter included.
        assertEquals(url, loaded(pinned.get(0).getIntent()));
    }

    @Test
    public void loadLinkOpensTheH5GameInWebViewOrTwa() throws Exception {
        String url = URLEncoder.encode("https://h5.example/game", "UTF-8");
        // The appended text is the encoded form of ?screen=1, so the decoded url carries a screen
        // parameter and the game opens in GmaActivity.
        Intent game = opened(link("cmd=load&url=" + url + "%3Fscreen%3D1"));
        assertEquals(GmaActivity.class.getName(), game.getComponent().getClassName());
        Uri page = Uri.parse(loaded(game));
        assertEquals("screwlogic-online", page.getQueryParameter("utm_source"));
        assertEquals("com.zenvedor.screwlogic", page.getQueryParameter("pkg"));

        // without "screen" the TWA opens the page in the browser
        Intent twa = opened(link("cmd=load&url=" + url));
        assertEquals(TwaActivity.class.getName(), twa.getComponent().getClassName());
        // Only create runs; the TWA's page comes back as the next activity it starts.
        Robolectric.buildActivity(TwaActivity.class, twa).create();
        Uri browsed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("h5.example", browsed.getHost());
        assertEquals("screwlogic-online", browsed.getQueryParameter("appKeyFrom"));

        // a link that isn't a web page takes the caller's fallback
        boolean[] fellBack = {false};
        // With a market link and null as the second argument, launchUrl runs the fallback instead.
        H5Entrance.launchUrl("market://details?id=com.example.game", null, () -> fellBack[0] = true);
        assertTrue(fellBack[0]);

        // a click link carries no url
        assertEquals(null, opened(link("cmd=click&pkg=com.example.game")));
    }
}
