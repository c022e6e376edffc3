/*
 * Runs the inherited AdHelperJobs tests unchanged, against the backend that the base's
 * startBackend prepares with 3 before any test.
 */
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
}
