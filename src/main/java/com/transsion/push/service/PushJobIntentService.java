/*
 * Handles transmit-only messages off the main thread. It checks that the intent is a "message" job
 * with data, then parses the JSON into a PushMessage with Tson. It broadcasts the message's
 * transData to the app's own IPushBroadcastReceiver and records a "transmit" event with Tracker.
 */
package com.transsion.push.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.transsion.json.Tson;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushLogUtils;

/**
 * Background work of the push SDK: a transmitted message ("service_type" "message") goes to the
 * app's push receiver.
 */
public class PushJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String msgData = intent.getStringExtra("message");
        // Other service types and empty payloads are dropped without logging.
        if (!"message".equals(intent.getStringExtra("service_type")) || TextUtils.isEmpty(msgData)) {
            return;
        }
        PushMessage message = Tson.fromJson(msgData, PushMessage.class);
        PushLogUtils.LOG.d("transmit message, id:" + message.messageId);
        // setPackage limits delivery to this app, matching the not-exported registration in
        // PushManager.registerReceiver.
        sendBroadcast(new Intent(getPackageName() + IPushBroadcastReceiver.ACTION_MESSAGE)
                .setPackage(getPackageName())
                .putExtra("msgId", message.messageId)
                .putExtra("message", message.transData));
        // Recorded after the broadcast is sent, with code 0.
        Tracker.getInstance().trackMessage(message.messageId, message.type, message.timeStamp, "transmit", 0);
    }
}
