/*
 * Dispatches the SDK's two broadcasts by comparing the action with the package-prefixed constants.
 * It unpacks the extras into the matching abstract callback and ignores any other action.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver of push events, registered through PushManager.registerReceiver: the SDK's
 * init with its client id and token, and transmitted messages.
 */
public abstract class IPushBroadcastReceiver extends BroadcastReceiver {
    /**
     * These are suffixes only; the filter and the senders prepend the package name.
     */
    public static final String ACTION_INIT_SUCCESS = ".tpush.action.INIT_SUCCESS";
    public static final String ACTION_MESSAGE = ".tpush.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((context.getPackageName() + ACTION_INIT_SUCCESS).equals(action)) {
            onSdkInitSuccess(context, intent.getStringExtra("clientId"), intent.getStringExtra("token"));
        } else if ((context.getPackageName() + ACTION_MESSAGE).equals(action)) {
            // A missing msgId extra reads as 0. transmitMsg is the message's transData string.
            onMessageReceive(context, intent.getLongExtra("msgId", 0), intent.getStringExtra("message"));
        }
    }

    public abstract void onSdkInitSuccess(Context context, String clientId, String token);

    public abstract void onMessageReceive(Context context, long msgId, String transmitMsg);
}
