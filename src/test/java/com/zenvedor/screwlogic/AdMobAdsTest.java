package com.zenvedor.screwlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScrewLogicApplication.class)
public class AdMobAdsTest extends AdSourceJobs {

    @BeforeClass
    public static void startBackend() throws Exception {
        startBackend(2);
    }

    @Override
    boolean fullScreenImpression() {
        return true;
    }

    /** Runs as the base's test, in its place of the order; then a tap on the banner is reported as its opening, not as a close. */
    @Override
    public void bannerShowsAtTheBottomHidesAndLoadsAgain() throws Exception {
        super.bannerShowsAtTheBottomHidesAndLoadsAgain();
        calls.clear();
        find(activity.getWindow().getDecorView(), "Test ad").performClick();
        assertEquals(List.of("onBannerOpened"), calls);
    }

    /** Runs as the base's test, in its place of the order; then the used ad is gone, and a load listener can show the ad it is told of. */
    @Override
    public void rewardedAdGivesItsRewardOnClose() throws Exception {
        super.rewardedAdGivesItsRewardOnClose();
        assertFalse(activity.isRvReady());
        settleUntil(activity::isRvReady);
        AdHelper.destroyReward();
        calls.clear();
        AdHelper.loadReward(activity, new GameAdLoadListener() {
            @Override public void onAdLoaded() {
                activity.ShowRvAd("loaded", listener);
            }

            @Override public void onAdFailedToLoad(int code, String message) {
            }
        });
        settleUntil(() -> !calls.isEmpty());
        tapOnAd("Close");
        assertEquals(shown("loaded", "onUserEarnedReward[loaded]", "onClose[loaded]"), calls);
    }
}
