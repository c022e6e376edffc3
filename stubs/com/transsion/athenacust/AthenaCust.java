// Stand-in for Athena's custom-event API (com.transsion.athenacust.AthenaCust): submitted events are
// kept in memory and written to the log, nothing is sent.
package com.transsion.athenacust;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AthenaCust {

    private static final String TAG = "AthenaCust";
    private static final List<String> names = new ArrayList<>();
    private static final List<Bundle> submitted = new ArrayList<>();

    private final String eventName;
    private final int appId;
    private final Bundle params = new Bundle();

    public AthenaCust(String eventName, int appId) {
        this.eventName = eventName;
        this.appId = appId;
    }

    public AthenaCust trackCommon(Bundle bundle, Bundle extra) {
        if (bundle != null) params.putAll(bundle);
        if (extra != null) params.putAll(extra);
        return this;
    }

    public void submit() {
        Log.d(TAG, "submit " + eventName + " appId=" + appId + " " + params);
        synchronized (AthenaCust.class) {
            names.add(eventName);
            submitted.add(params);
        }
    }

    /** The params of every event submitted so far under this name, oldest first. */
    public static synchronized List<Bundle> submitted(String eventName) {
        List<Bundle> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(eventName)) out.add(submitted.get(i));
        }
        return out;
    }
}
