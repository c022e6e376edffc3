/*
 * Fetches the Firebase Cloud Messaging token synchronously and stores it with
 * PushMessageUtils.saveToken, skipping empty tokens. Tasks.await blocks, so this must run off the
 * main thread. TokenState.isUpdating is reset to false on every path.
 */
package com.transsion.push.utils;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.transsion.core.CoreUtil;

class FirebaseTokenTask implements Runnable {
    @Override
    public void run() {
        try {
            FirebaseApp fcmApp = FirebaseApp.initializeApp(CoreUtil.getContext());
            FirebaseMessaging firebaseMessaging = fcmApp.get(FirebaseMessaging.class);
            Task<String> tokenTask = firebaseMessaging.getToken();
            String token = Tasks.await(tokenTask);
            PushLogUtils.LOG.d("updateToken success token:" + token);
            if (TextUtils.isEmpty(token)) {
                PushLogUtils.LOG.d("firebase token is empty");
                TokenState.isUpdating.set(false);
                return;
            }
            PushMessageUtils.saveToken(token);
            TokenState.isUpdating.set(false);
        } catch (Exception e) {
            PushLogUtils.LOG.e("updateToken fail" + e);
        }

        TokenState.isUpdating.set(false);
    }


}
