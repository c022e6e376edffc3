package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands a bundle of work to the push job service.
 */
class BundleIntentTask implements Runnable {
    final Bundle bundle;
    final Context context;

    BundleIntentTask(Bundle bundle, Context context) {
        this.bundle = bundle;
        this.context = context;
    }

    @Override
    public void run() {
        ServiceUtils.startJobIntentService(context, new Intent().putExtras(bundle));
    }
}
