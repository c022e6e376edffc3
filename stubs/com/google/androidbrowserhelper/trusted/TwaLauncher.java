// Stand-in for Android Browser Helper's TwaLauncher (com.google.androidbrowserhelper.trusted): a plain
// browser host that opens the page with an ACTION_VIEW intent, no Custom Tabs connection, no splash screen.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.trusted.TokenStore;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    private static final String TAG = "TwaLauncher";

    private final Context context;

    public TwaLauncher(Context context, String providerPackage, int requestCode, TokenStore tokenStore) {
        this.context = context;
    }

    /** The project passes no splash screen strategy (null). */
    public void launch(TrustedWebActivityIntentBuilder builder, QualityEnforcer qualityEnforcer,
                       Object splashScreenStrategy, Runnable completionCallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.getUri());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            qualityEnforcer.onNavigationEvent(QualityEnforcer.NAVIGATION_STARTED, new Bundle());
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity can open " + builder.getUri());
        }
        completionCallback.run();
    }
}
