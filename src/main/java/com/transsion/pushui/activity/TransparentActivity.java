/*
 * Forwards a push event to the push library and then closes at once, so the activity never stays
 * on screen. It first initializes the push manager and tracker and makes the status and navigation
 * bars transparent with light icons. A notification click, marked by a boolean extra, goes to the
 * click handler with the whole intent. Otherwise any JSON "message" extra is parsed, re-serialized
 * and sent to a target service as a "message" request.
 */
package com.transsion.pushui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.json.Tson;
import com.transsion.push.PushManager;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushClickHandler;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;
import com.transsion.push.utils.StatusBarUtils;

public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PushLogUtils.LOG.d("Transparent pages onCreate");
            PushManager.getInstance().init(getApplicationContext());
            Tracker.getInstance().init();
            StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
            StatusBarUtils.setStatusBarLightMode(getWindow(), true);
            StatusBarUtils.setNavigationBarColor(this, android.R.color.transparent);
            StatusBarUtils.setNavigationBarLightMode(this,true);
            if (getIntent().getBooleanExtra("extra_noti_click",false)) {
                PushClickHandler.handleClick(getApplicationContext(),getIntent());
            } else {
                String msgData = getIntent().getStringExtra("message");
                // An absent or empty "message" extra forwards nothing; the activity just finishes.
                if (!TextUtils.isEmpty(msgData)) {
                    // The JSON goes through PushMessage and back, so the service receives Tson's
                    // serialization of the parsed object rather than the incoming string.
                    PushMessage message = Tson.fromJson(msgData, PushMessage.class);
                    Bundle data = new Bundle();
                    data.putString("message", Tson.toJson(message));
                    data.putString("service_type", "message");
                    ServiceUtils.startTargetIntentService(CoreUtil.getContext(), data);
                }
            }
        } catch (Exception e) {
            // Any failure is logged by its message only and is not rethrown.
            PushLogUtils.LOG.e("Transparent page exception，e:" + e.getMessage());
        } finally {
            // Runs on every path, including after an exception, which is what keeps this activity
            // invisible.
            finish();
        }
    }
}
