/*
 * Checks that PushManager reports init success to a registered receiver with a client id and the
 * FCM token. The token is delivered through PushMessagingService.onNewToken, the way FCM hands a
 * new one to the app, after a first plain init and before init with app id, key and flag. The wait
 * then idles the main looper until the receiver hears the event or about 5 s pass.
 */
package com.transsion.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.service.PushMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void initFetchesTokenThenReceiverHearsInitWithToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(app);
        // FCM's backend is not here: the token comes the way FCM hands a new one to the app
        Robolectric.setupService(PushMessagingService.class).onNewToken("fcm-token-1");
        String[] heard = new String[2];
        // The second init, with app credentials, runs after the token is already known.
        PushManager.getInstance().init(app, "tpush-app", "tpush-key", true);
        PushManager.getInstance().registerReceiver(app, new IPushBroadcastReceiver() {
            @Override
            public void onSdkInitSuccess(Context context, String clientId, String token) {
                heard[0] = clientId;
                heard[1] = token;
            }

            @Override
            public void onMessageReceive(Context context, long msgId, String transmitMsg) {
            }
        });
        // Up to 200 rounds of idling the main looper and sleeping 25 ms.
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(heard[0]);
        // The token must be the one delivered; for the client id the test only requires a value.
        assertEquals("fcm-token-1", heard[1]);
    }
}
