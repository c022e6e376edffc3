/*
 * Singleton entry point of the push SDK. init keeps the application context and initialises
 * CoreUtil. The four-argument init also stores the app id, key and debug flag, then starts the
 * token update in PushMessageUtils. registerReceiver subscribes the app's IPushBroadcastReceiver
 * to the two package-prefixed actions that PushMessageUtils and PushJobIntentService broadcast.
 */
package com.transsion.push;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.transsion.core.CoreUtil;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.utils.PushMessageUtils;

/**
 * Entry of the push SDK: init with the app's TPush id and key (fetches the FCM token, then tells the
 * receiver), and the app's event receiver.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    Context context;
    String appId;
    String appKey;
    boolean debug;

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // activity or service passed in.
        this.context = context.getApplicationContext();
        // PushRepository reads its preferences through CoreUtil.getContext, so this runs before
        // the token update below.
        CoreUtil.init(this.context);
    }

    public void init(Context context, String appId, String appKey, boolean debug) {
        init(context);
        this.appId = appId;
        this.appKey = appKey;
        this.debug = debug;
        Log.d("PUSH_", "init appId = " + appId + ", debug = " + debug);
        PushMessageUtils.updateToken(this.context);
    }

    public void registerReceiver(Application application, IPushBroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        // The package name prefix keeps apps that share the SDK from receiving each other's
        // events, and senders add the same prefix.
        filter.addAction(application.getPackageName() + IPushBroadcastReceiver.ACTION_INIT_SUCCESS);
        filter.addAction(application.getPackageName() + IPushBroadcastReceiver.ACTION_MESSAGE);
        // From API 33 a receiver registered at runtime must say whether it is exported.
        // NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }
}
