// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    static Context context;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        TestAd.post(() -> {
            if (TextUtils.isEmpty(appId)) callback.onError(new VungleException(2, "No app id"));
            else callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        load(placementId, callback);
    }

    static void load(String placementId, LoadAdCallback callback) {
        TestAd.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(13, "No placement id"));
                return;
            }
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    static boolean take(String placementId) {
        return loaded.remove(placementId);
    }

    /** Full screen over the app's context: viewed at once; Close gives the reward, then the end. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!take(placementId)) {
            callback.onError(placementId, new VungleException(10, "Ad not loaded"));
            return;
        }
        TestAd.show(context, () -> callback.onAdClick(placementId), () -> {
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
    }
}
