// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): logged events are
// kept in memory and written to the log, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private static final List<String> names = new ArrayList<>();
    private static final List<Bundle> params = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle bundle) {
        Log.d(TAG, "logEvent " + name + " " + bundle);
        synchronized (FirebaseAnalytics.class) {
            names.add(name);
            params.add(bundle == null ? new Bundle() : new Bundle(bundle));
        }
    }

    /** The params of every event logged so far under this name, oldest first. */
    public static synchronized List<Bundle> logged(String name) {
        List<Bundle> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) out.add(params.get(i));
        }
        return out;
    }
}
