/*
 * Runs the inherited AdSourceJobs tests under Robolectric with ScrewLogicApplication, starting the
 * backend once for the class and answering false to fullScreenImpression.
 */
package com.zenvedor.screwlogic;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class TopOnAdsTest extends AdSourceJobs {

    @BeforeClass
    public static void startBackend() throws Exception {
        startBackend(3);
    }

    @Override
    boolean fullScreenImpression() {
        return false;
    }
}
