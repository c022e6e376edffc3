/*
 * Single entry point that sets up whichever analytics backends are present and fans each event out
 * to them. initTrack builds the one instance. Its constructor probes for the Athena and Firebase
 * classes by reflection, creates and initialises a tracker for each one found, and starts a
 * background read of the app key from an asset file. The static tracker methods then call each
 * non-null tracker. The field-based overload needs initTrack to have run and blocks until that
 * read finishes, while the bundle overloads use only the static trackers.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.gamead.proguard.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnalytics {

    Context context;
    String sessionId;
    public String appKey;
    /**
     * Completes when the asset read has finished, whether or not it found a key; appKey() waits on
     * it.
     */
    private Future<?> appKeyRead;
    private static volatile GameAnalytics instance;

    /**
     * Set only by the constructor; FirebaseTracker reads athenaAvailable before querying OneID.
     */
    static boolean athenaAvailable;
    static boolean firebaseAvailable;

    /**
     * Null when the backend's class is missing or, for Athena, when AnalyticsConfig.enableAthena
     * is false; the tracker methods skip null trackers.
     */
    static Tracker athenaTracker;
    static Tracker firebaseTracker;

    private GameAnalytics(final Builder builder) {
        Logger.setEnabled(builder.test);
        Logger.logDebug("GAD_Analytics", "Init game analytics. The package name = " + builder.context.getPackageName());
        context = builder.context;
        // One session ID per instance, sent with every trackEvent call.
        sessionId = UUID.randomUUID().toString();
        // Both the switch and the class probe must pass; a failing Class.forName lands in the
        // catch and leaves athenaAvailable false.
        if (AnalyticsConfig.enableAthena) {
            try {
                Class.forName("com.transsion.ga.AthenaAnalytics");
                athenaAvailable = true;
                Logger.logDebug("GAD_Analytics", "Athena dependencies lib exist.");
            } catch (Throwable e) {
                Logger.logDebug("GAD_Analytics", "Athena dependencies lib not exist.");
            }

            if (athenaAvailable) {
                athenaTracker = new AthenaTracker();
                athenaTracker.init(builder.context);
            }

        } else {
            Logger.logDebug("GAD_Analytics", "Disable init athena.");
        }

        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            firebaseAvailable = true;
            Logger.logDebug("GAD_Analytics", "Firebase dependencies lib exist.");
        } catch (Throwable e) {
            Logger.logDebug("GAD_Analytics", "Firebase dependencies lib not exist.");
        }

        if (firebaseAvailable) {
            firebaseTracker = new FirebaseTracker();
            firebaseTracker.init(builder.context);
        }

        // appKey is filled in later, on a GatewayExecutor thread, from the bundled asset; tracker
        // waits for it.
        appKeyRead = GatewayExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = context.getAssets().open("game_sdk_config.json");
                    // The buffer is sized by available() and filled by one read; the builder's
                    // test flag then picks the "test" or "online" object whose "appkey" is used.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    String result = new String(buffer);
                    JSONObject object = new JSONObject(result);
                    if (builder.test) {
                        Logger.logWarn("GAD_Analytics", "Config track in test env. Please remember to switch to release when going online!");
                        JSONObject test = object.getJSONObject("test");
                        appKey = test.getString("appkey");
                    } else {
                        Logger.logInfo("GAD_Analytics", "Config track in online env.");
                        JSONObject online = object.getJSONObject("online");
                        appKey = online.getString("appkey");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Logger.logWarn("GAD_Analytics", "Can not find game_sdk_config.json in assets.");
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A missing file, a missing JSON object or key, or an empty value all end here,
                // with appKey set to "NA".
                if (TextUtils.isEmpty(appKey)) {
                    Logger.logWarn("GAD_Analytics", "Can not get app key! Please check had game_sdk_config.json in assets dir.");
                    appKey = "NA";
                }
            }
        });
    }


    /**
     * Throws NullPointerException until initTrack has run; nothing here creates the instance.
     */
    public static GameAnalytics getInstance() {
        if (instance == null) {
            throw new NullPointerException("You should invoke the init method first!");
        }
        return instance;
    }

    /**
     * Synchronized so two callers cannot both build an instance; later calls only log, so the
     * first Builder's context and test flag stay in effect.
     */
    public static synchronized void initTrack(Builder builder) {
        if (instance == null) {
            instance = new GameAnalytics(builder);
        } else {
            Logger.logWarn("GAD_Analytics", "You should not call init twice.");
        }
    }

    /**
     * Athena is sent first, then Firebase. Each call reads appKey(), which blocks until the
     * background read finishes, and getInstance throws if initTrack was never called.
     */
    public static void tracker(String action, String param1, String param2) {
        if (athenaTracker != null) {
            athenaTracker.trackEvent(getInstance().appKey(), getInstance().sessionId, action, param1, param2);
        }
        if (firebaseTracker != null) {
            firebaseTracker.trackEvent(getInstance().appKey(), getInstance().sessionId, action, param1, param2);
        }
    }

    /**
     * The app key once the GatewayExecutor thread has read it.
     */
    private String appKey() {
        try {
            // An interrupt or a failed read is only logged, and the current field value is
            // returned, which may still be null.
            appKeyRead.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    /**
     * Uses EVENT_SDK_TRIGGER as the event name.
     */
    public static void tracker(Bundle bundle) {
        tracker(Constants.EVENT_SDK_TRIGGER, bundle);
    }

    /**
     * Sends the bundle as one event named event.
     */
    public static void tracker(String event, Bundle bundle) {
        // Unlike the field-based overload, this path needs no instance or app key, only the static
        // trackers set during construction.
        if (athenaTracker != null) {
            athenaTracker.trackBundle(event, bundle);
        }
        if (firebaseTracker != null) {
            firebaseTracker.trackBundle(event, bundle);
        }
    }

    /**
     * Collects the context and the test flag, which defaults to false; test also turns on Logger
     * and selects the "test" key in the config asset.
     */
    public static class Builder {
        private final Context context;
        private boolean test;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }
    }
}
