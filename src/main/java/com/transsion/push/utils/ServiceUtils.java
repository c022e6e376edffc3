/*
 * Hands push work to PushJobIntentService, either directly through JobIntentService or by
 * scheduling a BundleIntentTask through ThreadManager.executeInBackground.
 */
package com.transsion.push.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.service.PushJobIntentService;

public final class ServiceUtils {
    public static void startTargetIntentService(PushMessage cmd) {

    }


    static void startJobIntentService(Context context, Intent intent) {
        try {
            Class<?> targetClass = PushJobIntentService.class;
            // Job id 1003 is fixed, and JobIntentService expects a single id per service class.
            // The intent's component is overwritten to point at PushJobIntentService, and enqueue
            // failures are logged, not thrown.
            JobIntentService.enqueueWork(
                    context,
                    targetClass,
                    1003,
                    intent
                            .setComponent(new ComponentName(context, targetClass))
            );
        } catch (Exception e) {
            PushLogUtils.LOG.e("start job intent service exception, e:" + e.getMessage());
        }
    }

    public static void startTargetIntentService(Context context, Bundle bundle) {
        ThreadManager.executeInBackground(new BundleIntentTask(bundle, context));
    }


}
