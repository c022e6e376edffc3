/*
 * Hosts the Unity game as an Android activity and connects it to the Transsion game ad SDK, and
 * also offers static helpers for network state, region and email. On creation the activity stores
 * itself in a static field and, once the SDK reports that it is initialized, preloads one
 * interstitial and one rewarded ad. The show methods move to the UI thread and either show a ready
 * ad or start a reload and report failure. Each SDK callback is passed on to the caller's
 * AdListener, tagged with the placement string. One banner view is created on first use and reused
 * until onDestroy releases it along with the other ads.
 */
package com.zenvedor.screwlogic;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.InitListener;
import com.transsion.gamead.impl.TGBannerView;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class ScrewLogicActivity extends com.unity3d.player.UnityPlayerActivity {
    /**
     * Set in onCreate so the static helpers, which have no activity argument, can reach a Context;
     * it stays null until the first onCreate.
     */
    private static ScrewLogicActivity mInstance;

    private static final String TAG = "Transsion SDK";

    /**
     * Created on the first ShowBanner and kept across HideBanner calls. Only destroyAd clears it.
     */
    private TGBannerView mTGBannerView;

    @Override protected void onCreate ( Bundle savedInstanceState )
    {
        // Any player already held in the field is quit and cleared before the inherited onCreate
        // runs, so only a fresh player stays attached to this activity.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
        // Must be set before SetInitListener, because initialization may finish at once and start
        // ad preloads.
        mInstance = this;
        //初始化SDK接口
        SetInitListener();
    }

    @Override protected void onResume ()
    {
        super.onResume();
        // Tells the Unity player its window has focus on every resume, without waiting for a
        // separate focus-change event.
        mUnityPlayer.windowFocusChanged(true);
    }

    public static boolean isNetworkConnected ()
    {
        // Before any activity exists the method reports true, so callers assume a connection
        // rather than blocking on a missing Context.
        boolean result = true;
        if (mInstance != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mInstance.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null active network means no network at all, so it counts as disconnected. A
            // network that is still connecting counts as connected.
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnectedOrConnecting();
            } else {
                return false;
            }
        }

        return result;
    }

    public static String getRegion ()
    {
        // Gives the country part of the default locale, for example "US" for en_US, not the
        // country of the network or the SIM.
        String region = Locale.getDefault().getCountry();
        return region;
    }

    public static void sendEmail ( String title, String text, String email )
    {
        try {
            // ACTION_SENDTO with a bare mailto: URI restricts the chooser to apps that handle
            // email.
            Intent mEmail = new Intent(Intent.ACTION_SENDTO);
            mEmail.setData(Uri.parse("mailto:"));
            // EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in
            // one.
            mEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            mEmail.putExtra(Intent.EXTRA_SUBJECT, title);
            mEmail.putExtra(Intent.EXTRA_TEXT, text);
            // Any exception here, including one thrown when no app handles the intent or when
            // mInstance is still null, is caught and only printed, so the game keeps running.
            mInstance.startActivity(mEmail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化SDK
    private void SetInitListener(){
        // If the SDK finished initializing before this activity was created, no state callback
        // would arrive, so the preloads start at once instead.
        if(AdInitializer.isInitialized()){
            OnSdkInitSuccess();
        }else{
            AdInitializer.setInitListener(new InitListener() {
                @Override
                public void onStateChange(int state, String s) {
                    // 200 = 成功, 400 = 失败
                    if (state == 200) {
                        Log.d(TAG, "初始化成功，推荐在这里预加载插屏和激励广告等");
                        OnSdkInitSuccess();

                    }else if(state == 400){
                        Log.d(TAG, "初始化失败，失败原因="+s);
                    }
                }
            });
        }
    }

    /**
     * Called on either initialization path. It starts both preloads so that the show methods later
     * find ads ready.
     */
    private void OnSdkInitSuccess() {
        // 预加载广告
        preLoadInterAd();
        preLoadRvAd();
    }

    public void ShowInterAd(final String placement, final AdListener adListener){
        final Activity currentActivity = this;
        // Ad readiness checks, showing and the caller's callbacks all run on the UI thread,
        // whatever thread the game called from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdHelper.isInterstitialReady()) {
                    AdHelper.showInterstitial(currentActivity, new GameAdShowListener() {
                        @Override
                        public void onShow() {
                            Log.d(TAG, "展示插屏广告");
                            // Every relayed event carries the caller's placement string, so one
                            // listener can tell which request produced it.
                            if(adListener != null){
                                adListener.onShow(placement);
                            }
                        }

                        @Override
                        public void onShowFailed(int errorCode, String errorMessage) {
                            Log.d(TAG, "展示插屏广告失败，错误码="+errorCode+ "，错误信息="+ errorMessage);
                            if(adListener != null){
                                adListener.onShowFailed(placement,errorCode,errorMessage);
                            }
                        }

                        @Override
                        public void onClose() {
                            Log.d(TAG, "插屏广告关闭");
                            if(adListener != null){
                                adListener.onClose(placement);
                            }

                        }

                        @Override
                        public void onClick() {
                            Log.d(TAG, "点击插屏广告");
                            if(adListener != null){
                                adListener.onClick(placement);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            Log.d(TAG, "插屏广告曝光");
                            if(adListener != null){
                                adListener.onAdImpression(placement);
                            }
                        }
                    });
                } else {
                    Log.i(TAG, "Interstitial ad is not ready!");
                    // When no interstitial is ready, a new load starts and the caller immediately
                    // gets code -999 "no ad". A later ShowInterAd can then succeed.
                    preLoadInterAd();
                    if(adListener != null){
                        adListener.onShowFailed(placement, -999, "no ad");
                    }
                }
            }
        });

    }

    public void ShowRvAd(final String placement, final AdListener adListener){
        final Activity currentActivity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdHelper.isRewardReady()) {
                    AdHelper.showReward(currentActivity, new GameAdRewardShowListener() {
                        @Override
                        public void onUserEarnedReward(GameRewardItem rewardItem) {
                            // The reward's type and amount are only logged. The caller learns just
                            // the placement that earned it.
                            Log.i(TAG, "Reward onUserEarnedReward " + rewardItem.getType() + " " + rewardItem.getAmount());
                            if (adListener != null) {
                                adListener.onUserEarnedReward(placement);
                            }
                        }

                        @Override
                        public void onShow() {
                            Log.i(TAG, "展示激励广告");
                            if(adListener != null) {
                                adListener.onShow(placement);
                            }
                        }

                        @Override
                        public void onShowFailed(int errorCode, String errorMessage) {
                            Log.i(TAG, "激励广告展示失败，错误码="+errorCode+",错误信息="+errorMessage);
                            if(adListener != null) {
                                adListener.onShowFailed(placement,errorCode,errorMessage);
                            }

                        }

                        @Override
                        public void onClose() {
                            Log.d(TAG, "关闭激励广告");
                            if(adListener != null){
                                adListener.onClose(placement);
                            }

                        }

                        @Override
                        public void onClick() {
                            Log.i(TAG, "点击激励广告");
                            if(adListener != null){
                                adListener.onClick(placement);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "激励广告曝光");
                            if(adListener != null){
                                adListener.onAdImpression(placement);
                            }
                        }
                    });
                } else {
                    Log.i(TAG, "Reward ad is not ready!");
                    // Same fallback as the interstitial: start a reload, then report -999 "no ad"
                    // to the caller.
                    preLoadRvAd();
                    if(adListener != null){
                        adListener.onShowFailed(placement, -999, "no ad");
                    }
                }

            }
        });

    }

    /**
     * Callers can poll this before ShowRvAd to avoid the -999 failure path.
     */
    public boolean isRvReady(){
        return AdHelper.isRewardReady();
    }

    public boolean isInterstitialReady(){
        return AdHelper.isInterstitialReady();
    }

    public void ShowBanner(final AdListener adListener){
        final Activity currentActivity = this;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "showBanner: 发起Banner请求");
                if(mTGBannerView == null){
                    mTGBannerView = AdHelper.newInstanceTGBannerView(currentActivity);
                }

                // The listener is replaced on every call, so only the most recent caller's
                // AdListener receives banner events.
                mTGBannerView.setListener(new GameAdBannerListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "Banner onAdLoaded");
                        if(adListener != null){
                            adListener.onBannerLoaded();
                        }
                    }
                    @Override
                    public void onAdOpened() {
                        Log.i(TAG, "Banner onAdOpened");
                        if(adListener != null){
                            adListener.onBannerOpened();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode, String errorMessage) {
                        Log.i(TAG, "Banner onAdFailedToLoad " + errorCode + " " + errorMessage);
                        if(adListener != null){
                            adListener.onBannerFailedToLoad(errorCode, errorMessage);
                        }

                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "Banner onAdClosed");
                        if(adListener != null){
                            // Banner events have no placement, so an empty string is passed in its
                            // place.
                            adListener.onClose("");
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        Log.i(TAG, "Banner onAdImpression");
                        if(adListener != null){
                            adListener.onAdImpression("");
                        }
                    }
                });

                // 加载TGBannerView广告
                mTGBannerView.load(currentActivity);
            }
        });
    }

    public void HideBanner(){

        final Activity currentActivity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTGBannerView != null){
                    // Only closes the banner. The view is kept, so the next ShowBanner reloads
                    // into the same instance.
                    mTGBannerView.close(currentActivity);
                }
            }
        });

    }

    // 预加载插屏广告
    private void preLoadInterAd() {
        // The load result is only logged. Readiness is checked later through
        // AdHelper.isInterstitialReady. This load uses the player's context, while the reward load
        // passes the activity.
        AdHelper.loadInterstitial(mUnityPlayer.getContext(), new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: 加载插屏广告成功，可以开始加载");
            }

            @Override
            public void onAdFailedToLoad(int errorCode, String errorMsg) {
                Log.d(TAG, "onAdFailedToLoad: 加载插屏广告失败，错误码="+errorCode + ",错误原因=" + errorMsg);
            }
        });
    }

    // 预加载激励广告
    private void preLoadRvAd() {
        // Called after initialization succeeds and again whenever ShowRvAd finds no reward ready.
        AdHelper.loadReward(this, new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: 加载激励广告成功，可以开始加载");
            }

            @Override
            public void onAdFailedToLoad(int errorCode, String errorMsg) {
                Log.d(TAG, "onAdFailedToLoad: 加载激励广告失败，错误码="+errorCode + ",错误原因=" + errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ads are released after the inherited teardown.
        destroyAd();
    }


    private void destroyAd(){

        AdHelper.destroyInterstitial();
        AdHelper.destroyReward();
        if(mTGBannerView != null){
            mTGBannerView.destroy(this);
            // Clearing the field makes a later ShowBanner build a new view instead of reusing the
            // destroyed one.
            mTGBannerView = null;
        }
        AdHelper.closeFloat(this);
        AdHelper.closeNative();
    }
}
