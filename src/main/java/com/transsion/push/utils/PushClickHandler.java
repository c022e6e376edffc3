/*
 * Handles a tapped notification. It reads the message JSON that NotificationUtils put in the
 * intent. It builds a VIEW intent for openContent when present, or else the launch intent of rpkg
 * or of this app. It starts that activity as a new task and records a "click" event.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.transsion.json.Tson;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;

/**
 * A tapped notification: opens the message's link, or else its app.
 */
public final class PushClickHandler {

    public static void handleClick(Context context, Intent intent) {
        PushMessage message = Tson.fromJson(intent.getStringExtra("message"), PushMessage.class);
        Intent target;
        if (!TextUtils.isEmpty(message.openContent)) {
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(message.openContent));
        } else {
            String pkg = TextUtils.isEmpty(message.rpkg) ? context.getPackageName() : message.rpkg;
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity, which leads to the log and return below.
            target = context.getPackageManager().getLaunchIntentForPackage(pkg);
        }
        if (target == null) {
            PushLogUtils.LOG.e("no target for message " + message.messageId);
            return;
        }
        // The context may not be an activity, and starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
        // Reached only after an activity was started, so a message without a target records no
        // click.
        Tracker.getInstance().trackMessage(message.messageId, message.type, message.timeStamp, "click", 0);
    }
}
