/*
 * FCM entry point. Each incoming message first initialises PushManager with this service's
 * context, then PushMessageUtils parses and routes its data map. A refreshed token is saved
 * through PushRepository.
 */
package com.transsion.push.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.transsion.push.PushManager;
import com.transsion.push.utils.PushMessageUtils;

/**
 * Receives FCM's messages and token for the push SDK.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // The process may have started only for this message, before the app called init, so the
        // context and CoreUtil are set up here first.
        PushManager.getInstance().init(this);
        PushMessageUtils.handleMessage(getApplicationContext(), remoteMessage.getData());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Only stores the token; the app's receiver gets it with the next updateToken broadcast.
        PushMessageUtils.saveToken(token);
    }
}
