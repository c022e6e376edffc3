/*
 * Runnable that opens TransparentActivity inside the message's target package, passing the message
 * as JSON under the "message" extra, then records a "success" tracking event. Any exception,
 * including a failed launch, is logged and no event is tracked.
 */
package com.transsion.push.utils;

import android.content.Intent;

import com.transsion.core.CoreUtil;
import com.transsion.json.Tson;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.pushui.activity.TransparentActivity;

class PushMessageLauncher implements Runnable {

    final PushMessage message;

    PushMessageLauncher(PushMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent();
            intent.putExtra("message", Tson.toJson(message));
            intent.setClassName(message.packageName, TransparentActivity.class.getName());
            // NEW_TASK lets startActivity work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CoreUtil.getContext().startActivity(intent);
            Tracker.getInstance().trackMessage(message.messageId,message.type,message.timeStamp,
                    "success",0);

        } catch (Exception e) {
            PushLogUtils.LOG.e(e);
        }
    }
}
