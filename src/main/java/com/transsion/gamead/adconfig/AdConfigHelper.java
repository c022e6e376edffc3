/*
 * The cloud ad config: getAdConfig asks the server for it (on the calling thread) through
 * AdConfigRequestCallback, which saves what arrives; the getters read the saved config, or the one
 * cached in EncryptSP by an earlier launch. Without a config the ad source is AdMob and every
 * switch is on.
 */
package com.transsion.gamead.adconfig;

import android.os.Build;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.SourceEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.thread.ThreadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Call;

public class AdConfigHelper {
    // requests made in this launch; AdConfigRequestCallback counts them
    static int retryCount;
    // 0 = no config yet, 1 = loading, 2 = received
    static volatile int configState;
    /**
     * Set after any finished attempt, success or failure, so it means the first request is over,
     * not that a config arrived.
     */
    public static volatile boolean initCompleted;
    /**
     * Sent to the server as localFile with each request.
     */
    public static boolean tempConfigLoaded;

    /**
     * The parsed config, guarded by the class lock; it stays null until server data or the
     * EncryptSP cache is parsed.
     */
    private static JSONObject config;
    /**
     * Registered after a failed request and removed once data arrives; at most one exists at a
     * time.
     */
    private static ConfigObserver netObserver;

    /**
     * Blocks on call.execute, so it must run off the main thread, where Android rejects network
     * access.
     */
    public static void getAdConfig(SourceEvent reporter) {
        configState = 1;
        AdConfigRequest request = new AdConfigRequest();
        request.app_key = GameCoreInitializer.get().appKey;
        request.android_ver = Build.VERSION.RELEASE;
        request.brand = Build.BRAND;
        request.mcc = DeviceParams.mcc(null, null, null);
        request.app_ver = AppUtil.getVersionName();
        request.app_pkg = CoreUtil.getContext().getPackageName();
        request.lang = Locale.getDefault().getLanguage();
        request.channel = GameCoreInitializer.get().channel;
        request.model = Build.MODEL;
        request.localFile = tempConfigLoaded;
        AdConfigRequestCallback callback = new AdConfigRequestCallback(reporter);
        GcmEncryptResult body = DataParse.requestFormat(request);
        // A request that can't be built counts as a failure: the state goes back to 0 and a
        // network observer is registered for another try.
        if (body == null) {
            Logger.logError("GAD_Process", "Can not build the cloud config request.");
            configState = 0;
            onRequestFailed();
            return;
        }
        Call<EncryptResponseFormat> call = RetrofitHelper.create(AdConfigApi.class).postAdConfig(body.requestFormat);
        try {
            // The synchronous response, success or error, takes the same callback path an
            // asynchronous request would.
            callback.onResponse(call, call.execute());
        } catch (IOException | RuntimeException e) {
            callback.onFailure(call, e);
        }
    }

    static void retryRequest(SourceEvent reporter) {
        getAdConfig(reporter);
    }

    static boolean isLoading() {
        return configState == 1;
    }

    static synchronized void saveConfig(String data) {
        try {
            // Unparsable data leaves the previous config unchanged.
            config = new JSONObject(data);
        } catch (Exception e) {
            Logger.logError("GAD_Process", "Can not parse the cloud config: " + e.getMessage());
        }
    }

    static synchronized void onDataReceived() {
        initCompleted = true;
        if (netObserver != null) {
            // The field is cleared inside the lock, so a later failure can register a fresh
            // observer. The removal is posted to the main thread because LiveData observers may
            // only be changed there.
            final ConfigObserver observer = netObserver;
            netObserver = null;
            ThreadHelper.runOnMain(() -> NetStateSync.getNetStateLiveData().removeObserver(observer));
        }
    }

    /**
     * Asks again when the network comes back.
     */
    static synchronized void onRequestFailed() {
        initCompleted = true;
        // Repeated failures register only one observer.
        if (netObserver == null) {
            final ConfigObserver observer = netObserver = new ConfigObserver();
            ThreadHelper.runOnMain(() -> NetStateSync.getNetStateLiveData().observeForever(observer));
        }
    }

    private static synchronized JSONObject config() {
        if (config == null) {
            String cached = EncryptSP.getString("sp.key.adconfig", null);
            if (!TextUtils.isEmpty(cached)) {
                saveConfig(cached);
            }
        }
        // With no config, each call returns a new empty object, so the getters fall back to their
        // defaults and the cache is read again next time.
        return config == null ? new JSONObject() : config;
    }

    /**
     * 1 = the mediation (HS), 2 = AdMob, 3 = TopOn.
     */
    public static int getAdSource() {
        int source = config().optInt("sourceType", 2);
        // Any other value falls back to AdMob: 0 or 5 both give 2.
        return source == 1 || source == 3 ? source : 2;
    }

    public static String getAdSourceName() {
        int source = getAdSource();
        return source == 1 ? "tornetra" : source == 3 ? "topon" : "admob";
    }

    public static boolean getAdSwitch() {
        // A missing key reads as 1 and turns the switch on; any other number, such as 0, turns it
        // off.
        return config().optInt("adSwitch", 1) == 1;
    }

    public static boolean canInterstitialPreload() {
        return config().optInt("interstitialPreload", 1) == 1;
    }

    public static boolean canRewardPreload() {
        return config().optInt("rewardPreload", 1) == 1;
    }

    public static boolean backCanBeIntercepted() {
        return config().optInt("backIntercept", 1) == 1;
    }

    /**
     * @return the banner refresh interval in ms, 0 when banners are not refreshed
     */
    public static long getBannerRefreshTime() {
        // Example: 30 seconds gives 30000 ms, and a missing key gives 0.
        return config().optLong("bannerRefreshSeconds", 0) * 1000;
    }

    /**
     * @return the config JSON, whose "channel" list holds each channel's unit ids; "" when none
     */
    public static String getAdUnitConfig() {
        JSONObject data = config();
        // Returns the whole config, not just the channel list.
        return data.has("channel") ? data.toString() : "";
    }

    public static String getVersionList() {
        JSONArray list = config().optJSONArray("versionList");
        // An absent or non-array versionList gives "".
        return list == null ? "" : list.toString();
    }
}
