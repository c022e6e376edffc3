/*
 * Singleton that wires the float ball together: init creates the FloatBallManager with its
 * tracking callbacks, subscribes to config type 4 and follows activity lifecycles. When the config
 * enables the ball, initFloatBallWebView builds one H5WebView whose bridge callbacks drive the
 * manager. needsShowOnResume is shared by the bridge and lifecycle callbacks and records that an
 * ad removed the ball, so the next resumed activity rebuilds it.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.view.webview.CommonBridge;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.util.GameSDKUtils;

public class FloatBallHelper {
    /**
     * Created by init and dereferenced by initFloatBallWebView and every callback, so init must
     * run before any of them.
     */
    FloatBallManager floatBallManager;
    /**
     * Set when the web page opens an ad and cleared on each page load. While it is true, every
     * resumed activity re-creates the ball.
     */
    boolean needsShowOnResume;

    private H5WebView webView;

    public H5WebView getWebView() {
        return webView;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * guarantees a single instance.
     */
    static class InstanceHolder {
        static final FloatBallHelper INSTANCE = new FloatBallHelper();
    }

    public static FloatBallHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Calling init again keeps the existing manager but adds another config listener and another
     * set of lifecycle callbacks.
     */
    public void init(Application application) {
        Logger.logDebug("GAD_Ball", "Init float ball initializer.");
        if (floatBallManager == null) {
            floatBallManager = new FloatBallManager();
            Logger.logDebug("GAD_Ball", "Init float ball call back.");
            floatBallManager.setFloatBallClickListener(new FloatBallViewCallback(this));
            floatBallManager.setSubviewClickListener(new FloatBallSubviewCallback(this));
        }
        Logger.logDebug("GAD_Ball", "Check float ball config.");
        AdConfigManager.getInstance().addListener(new FloatBallConfigCallback(this, 4, application));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                floatBallManager.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                showOnResume(FloatBallHelper.this, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                floatBallManager.onActivityDestroyed(activity);
            }
        });
    }

    static void showOnResume(FloatBallHelper init, Activity activity) {
        if (init.needsShowOnResume) {
            init.floatBallManager.initBall(activity);
        }
    }

    /**
     * mode is applied to the manager first. The web view is built and wired only on the first
     * call, but every call loads url, so a later config reloads the same view.
     */
    static void initFloatBallWebView(FloatBallHelper init, Context context, String url, int mode) {
        GameSDKUtils.LOG.d("FloatBall initFloatBallWebView() -> loadUrl:" + url);
        Logger.logDebug("GAD_Ball", "Init float ball web view, url = " + url);
        init.floatBallManager.setRedPointMode(mode);
        if (init.webView == null) {
            Logger.logDebug("GAD_Ball", "Create H5 View.");
            init.webView = new H5WebView(context);
            init.webView.addJsInterface();
            init.webView.setCommonBridgeListener(new CommonBridge.BridgeListener() {
                @Override
                public void onPageLoadFinish() {
                    Logger.logDebug("GAD_Ball", "H5 page load finish.");
                }

                @Override
                public void onRedDotsNumber(int redNumber) {
                    // Any positive count, e.g. 3, turns the red point on; 0 or a negative count
                    // turns it off.
                    init.floatBallManager.setRedPoint(redNumber > 0);
                }

                @Override
                public void onReceivedAdOpened() {
                    GameSDKUtils.LOG.d("FloatBall onReceivedAdOpened()");
                    Logger.logDebug("GAD_Ball", "On h5 opened, hide float ball.");
                    // The ball is removed while the ad shows, and the flag makes showOnResume
                    // rebuild it when an activity next resumes.
                    init.floatBallManager.removeBall();
                    init.needsShowOnResume = true;
                }

                @Override
                public void onReceivedAdClosed() {
                    GameSDKUtils.LOG.d("FloatBall onReceivedAdClosed()");
                    Logger.logDebug("GAD_Ball", "On h5 closed, show float ball.");
                }

                @Override
                public void onReceivedRewardedOpened(String s) {
                    GameSDKUtils.LOG.d("FloatBall onReceivedRewardedOpened()");
                    Logger.logInfo("GAD_Ball", "On h5 opened.");
                }

                @Override
                public void onReceivedRewardedClosed(String s) {
                    GameSDKUtils.LOG.d("FloatBall onReceivedRewardedClosed()");
                    Logger.logInfo("GAD_Ball", "On h5 closed.");
                }

                @Override
                public void onReceivedAdReward(String s, String s1) {
                    GameSDKUtils.LOG.d("FloatBall onReceivedAdReward()");
                    Logger.logInfo("GAD_Ball", "On h5 return ad reward.");
                }
            });
            init.webView.setEventListener(new FloatBallWebEventListener(init));

        } else {
            Logger.logError("GAD_Ball", "Can not get h5 web.");
        }
        // Each load clears the flag, so a ball removed by an earlier ad is not rebuilt on resume
        // until the page opens an ad again.
        init.needsShowOnResume = false;
        init.webView.loadUrl(url);
        AdUnitConfig.trackEvent("FloatBallSubview", "Load", "", "");
        Logger.logDebug("GAD_Ball", "Load h5 url.");
    }

}
