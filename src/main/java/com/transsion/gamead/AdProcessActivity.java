/*
 * A static counter hands out request ids, and a static flag map marks which requests are still
 * open; every instance of the activity shares both. start must flag an id before the activity is
 * created, because onCreate finishes at once for an id with no flag. If close runs before
 * onCreate, the activity therefore closes immediately. Otherwise the broadcast from close reaches
 * the receiver registered in onCreate.
 */
package com.transsion.gamead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Stays open while the request id passed in "KEY.DATA" is flagged, and finishes
 * when a local broadcast for that request arrives: start flags a request and opens it, close
 * drops the flag and sends the broadcast.
 */
public class AdProcessActivity extends AppCompatActivity {

    private long requestId;
    private BroadcastReceiver finishReceiver;
    /**
     * Maps each request id to its open flag. close and finish remove entries, and onCreate treats
     * a missing entry as closed.
     */
    private static final LongSparseArray<Boolean> requestFlags = new LongSparseArray<>(4);
    /**
     * Pre-incremented in start, so the first id is 1. This keeps valid ids apart from the -1
     * default read in onCreate.
     */
    private static long lastRequestId;

    /**
     * Synchronized with close on the class. Android requires FLAG_ACTIVITY_NEW_TASK when an
     * activity is started from a non-Activity context such as an Application.
     */
    public static synchronized long start(Context context) {
        long id = ++lastRequestId;
        requestFlags.put(id, true);
        Intent intent = new Intent(context, AdProcessActivity.class).putExtra("KEY.DATA", id);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return id;
    }

    public static synchronized void close(Context context, long id) {
        requestFlags.remove(id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("actionOf" + id));
    }

    @Override
    public void finish() {
        super.finish();
        // Skips the removal when requestId is the -1 default or has never been set.
        if (requestId > 0) {
            requestFlags.remove(requestId);
        }
        // Replaces the exit transition with no enter animation and the fade_out exit.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override // do nothing
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_process);

        Intent extraIntent = getIntent();
        requestId = extraIntent.getLongExtra("KEY.DATA", -1);
        // A missing id extra comes back as -1 and closes the activity immediately.
        if (requestId < 0) {
            this.finish();
            return;
        }

        Boolean flag = requestFlags.get(requestId);
        // The request has already been closed or was never started, so the activity finishes.
        if (flag == null || !flag) {
            this.finish();
            return;
        }

        // 监听finish 流程
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AdProcessActivity.this.finish();
            }
        };
        // The action is built from this request's id, so only a close call for this request
        // finishes this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("actionOf" + requestId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps LocalBroadcastManager from holding the receiver after the
        // activity is destroyed.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

}
