/*
 * Receives push SDK callbacks by extending IPushBroadcastReceiver and only logs them: init success
 * with its client id and token, and each transmitted message. Every event is written both to the
 * android Log under the PUSH_ tag and through Logger.
 */
package com.transsion.gamead;

import android.content.Context;
import android.util.Log;

import com.transsion.gamead.proguard.Logger;
import com.transsion.push.broadcast.IPushBroadcastReceiver;

public class PushBroadcastReceiver extends IPushBroadcastReceiver {

    @Override
    public void onSdkInitSuccess(Context context, String clientId, String token) {
        Log.d("PUSH_", context.getPackageName() + " init complete clientId:" + clientId
                + ", token:" + token);
        Logger.logDebug("GAD_Info", "Push adk init complete, the client id = " + clientId + ",token = " + token);
    }

    @Override
    public void onMessageReceive(Context context, long msgId, String transmitMsg) {
        // msgId is not included in either log line; only the message text is recorded.
        Log.d("PUSH_", context.getPackageName() + " receive a transmit message, " + transmitMsg);
        Logger.logDebug("GAD_Process", "Receive a transmit message, " + transmitMsg);
    }
}
