package com.transsion.gamead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.zenvedor.screwlogic.ScrewLogicApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Source 1 (HS): its native ad answers "no ad" to a load and "not ready" to a show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class HsAdHelperTest {
    final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        AdHelperJobs.startBackend(1);
    }

    @AfterClass
    public static void stopBackend() {
        AdHelperJobs.stopBackend();
    }

    @Test
    public void nativeAdAnswersNoAd() throws Exception {
        AdHelperJobs.settle(90000, AdInitializer::isInitialized);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.loadNative(new GameAdLoadListener() {
            @Override public void onAdLoaded() {
                calls.add("onAdLoaded");
            }

            @Override public void onAdFailedToLoad(int code, String reason) {
                calls.add(code + " " + reason);
            }
        });
        AdHelperJobs.settle(3000, () -> !calls.isEmpty());
        AdHelper.showNative(new GameNativeAdView(activity), new GameNativeAdViewBinder.Builder(new LinearLayout(activity)).build(),
                (GameAdShowListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{GameAdShowListener.class}, (p, m, a) -> calls.add(m.getName() + " " + a[0] + " " + a[1])));
        AdHelper.closeNative();
        assertEquals(List.of("3 no ad", "onShowFailed -3 not ready"), calls);
    }
}
