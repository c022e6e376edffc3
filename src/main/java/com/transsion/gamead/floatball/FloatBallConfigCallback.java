/*
 * Receives the config for the type given to super. Only when it is a FloatBallConfig with
 * float_open equal to 1 does it have FloatBallHelper create and load the ball's web page; any
 * other object or value is just logged.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.thread.ThreadHelper;
import com.transsion.gamecore.util.GameSDKUtils;

class FloatBallConfigCallback extends AdConfigManager.AdConfigCallback {
    final FloatBallHelper initializer;
    final Context context;

    FloatBallConfigCallback(FloatBallHelper initializer, int configType, Context context) {
        super(configType);
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void onConfigChanged(Object obj) {
        GameSDKUtils.LOG.d("FloatBall checkConfig result() -> config:" + obj);
        Logger.logDebug("GAD_Ball", "Get the float ball config , messafe = " + obj);
        if (obj instanceof FloatBallConfig) {
            final FloatBallConfig config = (FloatBallConfig) obj;
            if (config.float_open == 1) {
                Logger.logInfo("GAD_Ball", "Need to show float ball.");
                // The config comes on the MIO thread; the web view is made and used on the main thread.
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // config.activity is used as the page URL and float_red as the red point
                        // mode, with the context captured at construction.
                        FloatBallHelper.initFloatBallWebView(initializer, context, config.activity, config.float_red);
                    }
                });
            }
        }
    }
}
