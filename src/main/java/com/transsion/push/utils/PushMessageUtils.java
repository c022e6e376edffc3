/*
 * Runs the push message flow. updateToken starts the FCM token task, and on a second background
 * task makes sure a client id exists and broadcasts it with the stored token to the app.
 * handleMessage turns FCM's data map into a PushMessage with parseMessage and routes it. A message
 * with a title goes to NotificationUtils and a transmit-only one to PushMessageLauncher.
 * getAppName and getPackageIcon supply the app label and icon a message shows.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.bean.PushMessageKey;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.config.PushRepository;

import java.util.Map;
import java.util.UUID;

/**
 * The push token and client id, FCM data to PushMessage, and the app name and icon a message shows.
 */
public final class PushMessageUtils {

    public static void saveToken(String token) {
        PushRepository.getInstance().putSpValue("token", token);
    }

    /**
     * Fetches the FCM token in the background, then tells the app's receiver the init is done.
     */
    public static void updateToken(final Context context) {
        // Only the call that flips the flag from false to true continues; calls made while it
        // stays true return at once.
        if (!TokenState.isUpdating.compareAndSet(false, true)) {
            return;
        }
        // Nothing here waits for the token task, so the broadcast below carries whatever token is
        // stored at that moment, or null if none has been saved yet.
        ThreadManager.executeInBackground(new FirebaseTokenTask());
        ThreadManager.executeInBackground(new Runnable() {
            @Override
            public void run() {
                PushRepository repository = PushRepository.getInstance();
                String clientId = repository.getSpValue("client_id", "");
                // The client id is made once and then reused from preferences, so it stays the
                // same across launches.
                if (TextUtils.isEmpty(clientId)) {
                    clientId = UUID.randomUUID().toString();
                    repository.putSpValue("client_id", clientId);
                }
                // Uses the package-prefixed action and package scope, so only this app's
                // registered receiver gets the broadcast.
                Intent intent = new Intent(context.getPackageName() + IPushBroadcastReceiver.ACTION_INIT_SUCCESS)
                        .setPackage(context.getPackageName())
                        .putExtra("clientId", clientId)
                        .putExtra("token", repository.getSpValue("token", (String) null));
                context.sendBroadcast(intent);
            }
        });
    }

    public static PushMessage parseMessage(Context context, Map<String, String> data) {
        PushMessage message = new PushMessage();
        // Missing or non-numeric values become 0 through toLong.
        message.messageId = toLong(data.get(PushMessageKey.KEY_TCM_MSG_ID));
        // The int cast keeps only the low 32 bits of the parsed value.
        message.type = (int) toLong(data.get(PushMessageKey.KEY_TCM_MSG_TYPE));
        message.timeStamp = toLong(data.get(PushMessageKey.KEY_TCM_MSG_TIMESTAMP));
        String pkg = data.get(PushMessageKey.KEY_TCM_MSG_PKGNAME);
        // Defaults to the receiving app when the data names no package.
        message.packageName = TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
        message.rpkg = data.get(PushMessageKey.KEY_TCM_MSG_RPKG);
        message.appName = data.get(PushMessageKey.KEY_APP_NAME);
        message.notiType = (int) toLong(data.get(PushMessageKey.KEY_NOTI_TYPE));
        message.notiTitle = data.get(PushMessageKey.KEY_NOTI_TITLE);
        message.notiDes = data.get(PushMessageKey.KEY_NOTI_DESC);
        message.notiBtn = data.get(PushMessageKey.KEY_NOTI_BTN);
        message.notiIcon = data.get(PushMessageKey.KEY_NOTI_ICON);
        message.notiImgEx = data.get(PushMessageKey.KEY_NOTI_IMG_EX);
        message.notiSmallIcon = data.get(PushMessageKey.KEY_NOTI_SMALL_ICON);
        message.openContent = data.get(PushMessageKey.KEY_NOTI_OPEN_CONTENT);
        message.transData = data.get(PushMessageKey.KEY_TRANS_DATA);
        return message;
    }

    /**
     * A message with a title becomes a notification; one with only transmit data goes to the app.
     */
    public static void handleMessage(Context context, Map<String, String> data) {
        PushMessage message = parseMessage(context, data);
        PushLogUtils.LOG.d("receive message, id:" + message.messageId);
        // The title is checked first, so a message with both a title and transmit data is shown
        // but not transmitted.
        if (!TextUtils.isEmpty(message.notiTitle)) {
            NotificationUtils.showNotification(context, message);
        } else if (!TextUtils.isEmpty(message.transData)) {
            ThreadManager.executeInBackground(new PushMessageLauncher(message));
        }
    }

    /**
     * Long.parseLong throws on null or malformed input, and that is caught below. Example: "42"
     * gives 42, while "abc" or null gives 0.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Throws NameNotFoundException to the caller when pkg is not installed.
     */
    static Drawable getPackageIcon(Context context, String pkg) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(pkg);
    }

    static String getAppName(Context context, PushMessage message) {
        if (!TextUtils.isEmpty(message.appName)) {
            return message.appName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Uses the same package choice as PushClickHandler: rpkg, or else this app.
            String pkg = TextUtils.isEmpty(message.rpkg) ? context.getPackageName() : message.rpkg;
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
