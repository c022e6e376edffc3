package com.zenvedor.screwlogic;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's ad jobs through the mediation (source 1), the backend's cloud control config naming the AdMob adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class HsAdsTest extends AdSourceJobs {

    @BeforeClass
    public static void startBackend() throws Exception {
        startBackend(1);
    }

    @Override
    boolean fullScreenImpression() {
        return false;
    }
}
