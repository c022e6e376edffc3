package com.transsion.gamead;

import com.zenvedor.screwlogic.ScrewLogicApplication;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class TopOnAdHelperTest extends AdHelperJobs {

    @BeforeClass
    public static void startBackend() throws Exception {
        startBackend(3);
    }

    /** Runs as the base's test, first of the order; then with app-open turned off. */
    @Override
    public void appOpenShowsWhenLoadedAndOnReturnToTheFrontUnlessDisabled() throws Exception {
        super.appOpenShowsWhenLoadedAndOnReturnToTheFrontUnlessDisabled();
        appOpenTurnedOffFailsToLoad();
    }

    /** Runs as the base's test, in its place of the order; then with the interstitial preload off. */
    @Override
    public void whenLoadedCallsShowTheAdAsSoonAsItLoads() throws Exception {
        super.whenLoadedCallsShowTheAdAsSoonAsItLoads();
        interstitialWithPreloadOffLoadsOnShowUnlessOffline();
    }
}
