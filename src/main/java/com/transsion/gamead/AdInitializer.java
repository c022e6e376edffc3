/*
 * Bootstraps a game ad SDK. A static init(Builder) builds the single instance, whose constructor
 * sets up shared core services. On one background thread it then loads the app config (an
 * encrypted cached file first, the bundled asset second), merges cloud ad-unit and version data,
 * and starts one of three ad networks chosen by AdConfigHelper.getAdSource(). Init state lives in
 * static fields and reaches an optional InitListener through a main-looper Handler. Completion
 * needs both the config pass and the network's own init callback, joined by the shared
 * configChecked flag; source 3 completes from the config pass alone.
 */
package com.transsion.gamead;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.core.utils.AppUtil;
import com.transsion.game.analytics.AnalyticsConfig;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.InitState;
import com.transsion.gamead.impl.floatad.ImageSwitcher;
import com.transsion.gamead.proguard.AthenaAdReporter;
import com.transsion.gamead.proguard.GameInfoEvent;
import com.transsion.gamead.proguard.InitEvent;
import com.transsion.gamead.proguard.SourceEvent;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.view.UpdateHelper;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.statistics.AthenaHelper;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;
import com.transsion.push.PushManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the resolved settings and ad unit ids for the process. Only one instance is ever published
 * through the static instance field by init(Builder); get() throws until then.
 */
public class AdInitializer {

    public Application application;
    /**
     * appId is filled by applyAppConfig for sources 1, 2 and 3; appKey is filled only for source
     * 3, where it is passed to ATSDK.init.
     */
    private String appId, appKey;
    /**
     * Set to true by applyBuilder whenever a non-empty environment other than "release" is
     * requested; forwarded to TAdManager for source 1.
     */
    private boolean testDevice = false;
    public boolean debug;
    public String env;
    public boolean autoRetry = true;
    public boolean totalSwitch;
    /**
     * Never null once applyBuilder has run: either an unmodifiable view of the builder's list or
     * an empty list. Read by adSourceInit for the MobileAds branch.
     */
    public List<String> testDeviceIds;

    /**
     * Delivers state changes on the main thread, so listeners run on the UI thread even when
     * notifyState is called from the background config thread. The state travels in the message
     * bundle under the key "state".
     */
    private static final Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");
            initListener.onStateChange(state, stateMessage(state));
        }
    };
    private static InitListener initListener;
    /**
     * Text reported with INIT_STATE_ERROR; loadLocalConfig sets it before switching to the error
     * state so stateMessage can read it when the message is handled.
     */
    private static String errorMessage = "";

    /**
     * Volatile so the unsynchronized null checks in init and get see the value assigned inside the
     * synchronized block.
     */
    private static volatile AdInitializer instance;
    public Executor executor;
    public Handler mainHandler;
    public String interstitialUnitId;
    public String rewardUnitId;
    public String bannerUnitId;
    public String nativeUnitId;
    public String appOpenUnitId;
    /**
     * Volatile because it is written from the background config thread and from ad SDK callbacks,
     * and read by isInitialized from any thread.
     */
    private static volatile int initState = InitState.INIT_STATE_UNKNOWN;
    /**
     * Joins two asynchronous events: the first of the config pass and the ad SDK callback flips it
     * to true, and the second sees true and marks init complete. It is never reset, so completion
     * can be reported once per process.
     */
    private static final AtomicBoolean configChecked = new AtomicBoolean(false);
    /**
     * Set by init just before the builder builds; reportLaunchDuration measures from here.
     */
    private static long initStartTime;

    /**
     * Collects options for init(Builder). Only build() creates an AdInitializer, and init(Builder)
     * is the path that publishes it as the singleton.
     */
    public static class Builder {

        private final Application application;
        private boolean debuggable;
        private String env;
        private Executor executor;
        private boolean totalSwitch = true;
        private Handler mainHandler;
        private List<String> testDeviceIds;

        /**
         * The application is required up front because build() and init both dereference it.
         */
        public Builder(Application app) {
            if (app == null) {
                throw new NullPointerException();
            }
            this.application = app;
        }

        /**
         * Derives a default environment only while none was set: setDebuggable(true) alone gives
         * "test", false gives "release". A later setEnv overrides it, but an earlier explicit
         * setEnv is kept.
         */
        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            if (env == null) {
                env = debuggable ? "test" : "release";
            }
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setMainThreadHandler(Handler mainHandler) {
            // A null handler is accepted and later replaced by a new main-looper Handler in
            // applyBuilder; a handler on any other looper fails fast.
            if (mainHandler != null && mainHandler.getLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("handler looper not main looper");
            }
            this.mainHandler = mainHandler;
            return this;
        }

        public Builder setTotalSwitch(boolean totalSwitch) {
            this.totalSwitch = totalSwitch;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        /**
         * Writes straight to the global AdSwitch singleton when called, not into this builder, so
         * it takes effect even if build() is never reached; the autoRetry field of AdInitializer
         * is not touched.
         */
        public Builder autoRetry(boolean autoRetry) {
            com.transsion.gamead.constant.AdSwitch.getInstance().setEnabled(autoRetry);
            return this;
        }

        public AdInitializer build() {
            return new AdInitializer(this);
        }
    }

    /**
     * Throws until init(Builder) has assigned the instance, including while the constructor is
     * still running inside init.
     */
    public static AdInitializer get() {
        if (instance == null) {
            throw new NullPointerException("init first");
        }
        return instance;
    }

    /**
     * Order matters: applyBuilder must fill the fields and Logger state first, and initGameCore
     * must run before checkAndConfigSdk because the config pass reads env and channel from
     * GameCoreInitializer and writes the app key back into it.
     */
    private AdInitializer(Builder builder) {
        applyBuilder(builder);
        Logger.logInfo("GAD_Info", "Show sdk info, mode = 1,version = " + AdVersionProvider.getVersion(application) + ",is debug = " + debug + ",env = " + env);
        initGameCore();
        com.transsion.gamead.floatball.FloatBallHelper.getInstance().init(application);
        checkAndConfigSdk();
    }

    /**
     * Reads the key that applyAppConfig stores on GameCoreInitializer, not a field of this class;
     * empty until a config has been parsed.
     */
    public String getAppKey() {
        return GameCoreInitializer.get().appKey;
    }

    /**
     * Runs the whole config and network startup on SingleThreadPoolUtil so asset, file and JSON
     * work stays off the caller's thread. If loadConfig fails nothing else here runs and the state
     * never reaches complete.
     */
    private void checkAndConfigSdk() {
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("GAD_Info", "Check and config sdk.");
                if (loadConfig(AdInitializer.this)) {
                    // TPush's ids come with the config
                    initTPush();
                    // The update prompt is deferred one second on the main handler; loadConfig may
                    // already have queued an update through UpdateHelper.showUpdate.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpdateHelper.startPrompt();
                        }
                    }, 1000);
                    // Engine detection probes classes in order: the Cocos activity, then two Unity
                    // player classes. The first one found wins, and "Other" is reported when none
                    // is on the classpath.
                    String engine = "Other";
                    try {
                        Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
                        engine = "Cocos";
                    } catch (ClassNotFoundException e) {
                        try {
                            Class.forName("com.unity3d.player.UnityPlayer");
                            engine = "Unity";
                        } catch (ClassNotFoundException e2) {
                            try {
                                Class.forName("com.unity3d.player.UnityPlayerActivity");
                                engine = "Unity";
                            } catch (ClassNotFoundException e3) {
                            }
                        }

                    }
                    new GameInfoEvent(engine).track();

                    // Starts the chosen ad network; for sources 1 and 2 it finishes in a callback
                    // that takes part in the configChecked handshake below.
                    adSourceInit();
                    ImageSwitcher.getInstance().preload();

                    new SourceEvent().markInit().track();

                    ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class));

                    com.transsion.gamead.proguard.BackInterceptManagerHolder.getBackInterceptManager();

                    // For sources 1 and 2 this completes only if the network callback already
                    // flipped configChecked; otherwise the callback completes later. Source 3 has
                    // no callback here, so it completes now, but getAndSet still runs first and
                    // sets the flag.
                    if (configChecked.getAndSet(true) || AdConfigHelper.getAdSource() == 3) {
                        reportLaunchDuration(AdInitializer.this);
                        Logger.logDebug("GAD_Info", "Init sdk config complete.");
                        setInitState(InitState.INIT_STATE_COMPLETE);
                    }
                } else {
                    Logger.logError("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
                }
            }
        });
    }

    /**
     * The second value is 0 on the first launch recorded on this device and 1 afterwards, as
     * written by init before any report can happen.
     */
    static void reportLaunchDuration(AdInitializer initializer) {
        long cost = System.currentTimeMillis() - initStartTime;
        new InitEvent(cost, EncryptSP.getInt("first_launch", -1)).track();
    }

    /**
     * Updates the static state before notifying, so a listener that calls isInitialized from the
     * handler sees the new value.
     */
    static void setInitState(int state) {
        initState = state;
        notifyState(state);
    }

    /**
     * Needs appId from applyAppConfig; a source other than 1, 2 or 3 never sets it and ends in the
     * error log below. Source 3 starts ATSDK on the current thread, source 1 posts TAdManager.init
     * to the main handler, and every other source starts MobileAds.
     */
    public void adSourceInit() {
        if (!TextUtils.isEmpty(appId)) {
            int source = AdConfigHelper.getAdSource();
            Logger.logDebug("GAD_Info", "Init ad source , current use ad source = " + source);
            if (source == 3) {
                Logger.logDebug("GAD_Info", "Init top on sdk. The appid = " + appId);
                ATSDK.setNetworkLogDebug(debug);
                ATSDK.init(CoreUtil.getContext(), appId, appKey);
            } else if (source == 1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug("GAD_Info", "Init tornetra sdk, the appid = " + appId);
                        if (testDevice) {
                            Logger.logWarn("GAD_Info", "Tornetra work in test device mode.");
                        }
                        // Timed separately from initStartTime so the report measures the network's
                        // own cloud fetch.
                        final long hisInitStartTime = System.currentTimeMillis();
                        TAdManager.init(application, new TAdManager.AdConfigBuilder()
                                .setAppId(appId)
                                .testDevice(testDevice)
                                .setDebug(debug)
                                .setCloudCompleteListener(new TAdManager.OnCloudCompleteListener() {
                                    @Override
                                    public void onCloudComplete(int i, String msg) {
                                        long cost = System.currentTimeMillis() - hisInitStartTime;
                                        int success = 0;
                                        // An error code of 0 counts as success; any other code is
                                        // logged and still reported and still advances the
                                        // completion handshake.
                                        if (i == 0) {
                                            Logger.logDebug("GAD_Info", "On get tornetra cloud data successful.");
                                            success = 1;
                                        } else {
                                            Logger.logError("GAD_Info", "On get tornetra cloud data fail, the error code = " + i + ",error message = " + msg);
                                        }
                                        reportInitTimes(AdInitializer.this, cost, success, 1);
                                        if (configChecked.getAndSet(true)) {
                                            Logger.logDebug("GAD_Info", "Init sdk config complete.");
                                            reportLaunchDuration(AdInitializer.this);
                                            setInitState(InitState.INIT_STATE_COMPLETE);
                                        }
                                    }
                                })
                                .build());
                    }
                });
            } else {
                Logger.logDebug("GAD_Info", "Prepare to init admob.");
                // Test device ids must be applied to the request configuration before
                // MobileAds.initialize so later requests carry them.
                if (testDeviceIds != null && testDeviceIds.size() > 0) {
                    Logger.logError("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
                    RequestConfiguration requestConfiguration
                            = MobileAds.getRequestConfiguration()
                            .toBuilder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
                    MobileAds.setRequestConfiguration(requestConfiguration);
                }
                final long initST = System.currentTimeMillis();
                MobileAds.initialize(CoreUtil.getContext(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                        long cost = System.currentTimeMillis() - initST;
                        int adSourceUseful = 0;
                        // The network counts as useful when at least one adapter reports READY;
                        // null statuses and adapters in any other state are skipped. With an empty
                        // map it stays 0.
                        Map<String, AdapterStatus> map = status.getAdapterStatusMap();
                        for (Map.Entry<String, AdapterStatus> entry : map.entrySet()) {
                            if (entry.getValue() == null || entry.getValue().getInitializationState() != AdapterStatus.State.READY) {
                                continue;
                            }
                            adSourceUseful = 1;
                            break;
                        }
                        reportInitTimes(AdInitializer.this, cost, adSourceUseful, 2);
                        Logger.logDebug("GAD_Info", "Init ad mob complete.");
                        if (adSourceUseful == 0) {
                            Logger.logError("GAD_Info", "Can not get any ad source info in this admob init.");
                        }
                        // Same handshake as the config pass: this completes only if the config
                        // pass already flipped the flag.
                        if (configChecked.getAndSet(true)) {
                            Logger.logDebug("GAD_Info", "Init sdk config complete.");
                            reportLaunchDuration(AdInitializer.this);
                            setInitState(InitState.INIT_STATE_COMPLETE);
                        }
                    }
                });
            }
        } else {
            Logger.logError("GAD_Info", "Can not get appid, please check had config.json file in assets.");
        }
    }

    /**
     * Reads the per-environment object. "appkey" is always required; which id keys are required
     * depends on the ad source. Any missing key throws a JSONException to the caller, leaving
     * earlier assignments in place. A present "tpush_appid" also requires "tpush_appkey".
     */
    void applyAppConfig(JSONObject appEnvInfo) throws JSONException {
        GameCoreInitializer.get().appKey = appEnvInfo.getString("appkey");
        int source = AdConfigHelper.getAdSource();
        if (source == 2) {
            appId = appEnvInfo.getString("google_app_id");
        } else if (source == 3) {
            appId = appEnvInfo.getString("TopOn_app_id");
            appKey = appEnvInfo.getString("TopOn_app_key");
        } else if (source == 1) {
            appId = appEnvInfo.getString("HS_app_id");
        }

        if (appEnvInfo.has("tpush_appid")) {
            GameCoreInitializer.get().tpushAppId = appEnvInfo.getString("tpush_appid");
            GameCoreInitializer.get().tpushAppKey = appEnvInfo.getString("tpush_appkey");
        }

        Logger.logDebug("GAD_Info", "Get the app key = " + GameCoreInitializer.get().appKey + ",appId = " + appId);
    }

    /**
     * Succeeds when either the decrypted cached file or the bundled asset parses; the cached file
     * is tried first and the asset only if it fails. Cloud unit ids and version data are layered
     * on afterwards, and errors there are printed but do not change the result.
     */
    static boolean loadConfig(AdInitializer initializer) {
        AdConfigHelper.getAdConfig(new SourceEvent());
        boolean success = false;
        // Short-circuit order means a valid cached file fully replaces the asset, including its
        // error reporting.
        if (initializer.loadCachedConfig() || initializer.loadLocalConfig()) {
            String config = AdConfigHelper.getAdUnitConfig();
            try {
                if (TextUtils.isEmpty(config)) {
                    Logger.logDebug("GAD_Process", "Empty cloud config data.");
                } else {
                    String channel = GameCoreInitializer.get().channel;
                    JSONObject cloudData = new JSONObject(config);
                    JSONArray channelList = cloudData.getJSONArray("channel");
                    // Every channel entry whose name equals the current channel is applied in list
                    // order, so a later duplicate wins for each non-empty id.
                    for (int i = 0; i < channelList.length(); i++) {
                        JSONObject obj = channelList.getJSONObject(i);
                        if (obj.getString("name").equals(channel)) {
                            GameSDKUtils.LOG.d("Channel ad config: " + obj.toString());
                            Logger.logInfo("GAD_Process", "Get the config from cloud = " + obj.toString());
                            int adSourceValue = AdConfigHelper.getAdSource();
                            if (adSourceValue == 2) {
                                // pickUnitId keeps the locally configured id when the cloud value
                                // is empty, so a blank cloud field never erases a working unit id.
                                // A missing key throws and aborts the remaining cloud ids.
                                initializer.bannerUnitId = initializer.pickUnitId(initializer.bannerUnitId, obj.getString("BannerUnitId"));
                                initializer.interstitialUnitId = initializer.pickUnitId(initializer.interstitialUnitId, obj.getString("InterstitialUnitId"));
                                initializer.rewardUnitId = initializer.pickUnitId(initializer.rewardUnitId, obj.getString("RewardUnitId"));
                                initializer.nativeUnitId = initializer.pickUnitId(initializer.nativeUnitId, obj.getString("NativeUnitId"));
                                initializer.appOpenUnitId = initializer.pickUnitId(initializer.appOpenUnitId, obj.getString("AppOpenUnitId"));
                            } else if (adSourceValue == 3) {
                                initializer.bannerUnitId = initializer.pickUnitId(initializer.bannerUnitId, obj.getString("TopOn_BannerUnitId"));
                                initializer.interstitialUnitId = initializer.pickUnitId(initializer.interstitialUnitId, obj.getString("TopOn_InterstitialUnitId"));
                                initializer.rewardUnitId = initializer.pickUnitId(initializer.rewardUnitId, obj.getString("TopOn_RewardUnitId"));
                                initializer.nativeUnitId = initializer.pickUnitId(initializer.nativeUnitId, obj.getString("TopOn_NativeUnitId"));
                                initializer.appOpenUnitId = initializer.pickUnitId(initializer.appOpenUnitId, obj.getString("TopOn_AppOpenUnitId"));
                            } else if (adSourceValue == 1) {
                                initializer.bannerUnitId = initializer.pickUnitId(initializer.bannerUnitId, obj.getString("HS_BannerUnitId"));
                                initializer.interstitialUnitId = initializer.pickUnitId(initializer.interstitialUnitId, obj.getString("HS_InterstitialUnitId"));
                                initializer.rewardUnitId = initializer.pickUnitId(initializer.rewardUnitId, obj.getString("HS_RewardUnitId"));
                                initializer.nativeUnitId = initializer.pickUnitId(initializer.nativeUnitId, obj.getString("HS_NativeUnitId"));
                                initializer.appOpenUnitId = initializer.pickUnitId(initializer.appOpenUnitId, obj.getString("HS_AppOpenUnitId"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String versionList = AdConfigHelper.getVersionList();
            if (TextUtils.isEmpty(versionList)) {
                Logger.logDebug("GAD_Process", "Empty version list info.");
            } else {
                try {
                    String channel = GameCoreInitializer.get().channel;
                    JSONArray versionListArray = new JSONArray(versionList);
                    for (int i = 0; i < versionListArray.length(); i++) {
                        JSONObject obj = versionListArray.getJSONObject(i);
                        // Matches on "platform" rather than "name". An update is offered only when
                        // the installed version is strictly older: installed "1.9" against listed
                        // "1.10" compares 9 < 10, returns -1 and calls showUpdate.
                        if (obj.getString("platform").equals(channel)) {
                            GameSDKUtils.LOG.d("version info: " + obj);
                            String downloadAddress = obj.getString("download");
                            String version = obj.getString("version");
                            boolean needForceUpdate = obj.getInt("isUpdate") == 1;
                            int versionOrder = compareVersions(AppUtil.getVersionName(), version);
                            if (versionOrder < 0) {
                                UpdateHelper.showUpdate(downloadAddress, version, needForceUpdate);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            success = true;
        }
        return success;
    }

    /**
     * Compares dotted version names part by part as numbers, so "1.10" is newer than "1.9".
     */
    static int compareVersions(String current, String other) {
        // Each part keeps only its leading digits, and "0" is prepended so an empty or non-numeric
        // part parses as 0. For example "2.1-beta" gives 2 and 1. A missing part also counts as 0,
        // so "1.2" equals "1.2.0", and the first differing part decides.
        String[] a = current.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D.*", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D.*", "")) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Prefers the new value unless it is null or empty; for example ("a", "") keeps "a" and ("a",
     * "b") gives "b".
     */
    String pickUnitId(String origin, String current) {
        return !TextUtils.isEmpty(current) ? current : origin;
    }

    /**
     * Parses the bundled asset, maps env "release" to the JSON key "online", and uses any other
     * env name as the key directly. Any failure, whether a missing file, bad JSON or a missing
     * key, sets the error state with its message and returns false.
     */
    boolean loadLocalConfig() {
        boolean success = false;
        InputStream open = null;
        try {
            open = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
            // The whole asset is read in one call sized by available(), and the bytes are decoded
            // with the platform default charset.
            int length = open.available();
            byte[] bytes = new byte[length];
            open.read(bytes);
            open.close();
            String appInfo = new String(bytes);
            String env = GameCoreInitializer.get().env;
            if ("release".equals(env)) {
                env = "online";
            }
            JSONObject localDataJson = new JSONObject(appInfo);
            JSONObject appEnvInfo = localDataJson.getJSONObject(env);
            applyAppConfig(appEnvInfo);
            if ("online".equals(env)) {
                String channel = GameCoreInitializer.get().channel;
                JSONArray channelList = appEnvInfo.getJSONArray("channel");
                JSONObject ahaChannel = null;
                // Channel resolution with fallback: the "aha" entry is remembered when seen and
                // applied while the banner id is still empty, until an exact channel match is
                // applied and ends the loop. With [aha, other, mine] and channel "mine", aha is
                // applied at the first entry, other is skipped because the banner is now set, and
                // mine overrides.
                for (int i = 0; i < channelList.length(); i++) {
                    JSONObject obj = channelList.getJSONObject(i);
                    if (obj.getString("name").equals("aha")) {
                        ahaChannel = obj;
                    }
                    if (obj.getString("name").equals(channel)) {
                        applyAdUnitConfig(obj);
                        break;
                    } else if (TextUtils.isEmpty(bannerUnitId) && ahaChannel != null) {
                        applyAdUnitConfig(ahaChannel);
                    }
                }
                // An empty app key after parsing is only logged; the method still reports success.
                if (TextUtils.isEmpty(getAppKey())) {
                    Logger.logError("GAD_Info", "Can not find channel data, please check config file.");
                }
            } else {
                // Outside "online" the environment object itself carries the unit ids and no
                // channel lookup happens.
                applyAdUnitConfig(appEnvInfo);
            }
            Logger.logDebug("GAD_Info", "Gaid = " + DeviceInfo.getGAId());
            if (!"release".equals(GameCoreInitializer.get().env)) {
                Logger.logWarn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
            }
            success = true;
        } catch (Exception e) {
            Logger.logError("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            Logger.logError("GAD_Process", "Error info = " + e.getMessage());
            errorMessage = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
            setInitState(InitState.INIT_STATE_ERROR);
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Overwrites all five ids from the source-specific keys, unlike pickUnitId, so empty strings
     * replace earlier values. A missing key throws partway, with the ids before it already
     * written. Sources other than 1, 2 and 3 leave the ids untouched.
     */
    void applyAdUnitConfig(JSONObject obj) throws JSONException {
        int adSourceValue = AdConfigHelper.getAdSource();
        if (adSourceValue == 2) {
            bannerUnitId = obj.getString("BannerUnitId");
            interstitialUnitId = obj.getString("InterstitialUnitId");
            rewardUnitId = obj.getString("RewardUnitId");
            nativeUnitId = obj.getString("NativeUnitId");
            appOpenUnitId = obj.getString("AppOpenUnitId");
        } else if (adSourceValue == 3) {
            bannerUnitId = obj.getString("TopOn_BannerUnitId");
            interstitialUnitId = obj.getString("TopOn_InterstitialUnitId");
            rewardUnitId = obj.getString("TopOn_RewardUnitId");
            nativeUnitId = obj.getString("TopOn_NativeUnitId");
            appOpenUnitId = obj.getString("TopOn_AppOpenUnitId");
        } else if (adSourceValue == 1) {
            bannerUnitId = obj.getString("HS_BannerUnitId");
            interstitialUnitId = obj.getString("HS_InterstitialUnitId");
            rewardUnitId = obj.getString("HS_RewardUnitId");
            nativeUnitId = obj.getString("HS_NativeUnitId");
            appOpenUnitId = obj.getString("HS_AppOpenUnitId");
        }
    }

    /**
     * Only the error state carries text; every other state is reported with an empty message.
     */
    static String stateMessage(int initState) {
        if (initState == InitState.INIT_STATE_ERROR) {
            return errorMessage;
        } else {
            return "";
        }
    }

    private void applyBuilder(Builder builder) {
        this.application = builder.application;
        this.debug = builder.debuggable;
        Logger.setEnabled(builder.debuggable);
        // Falls back to the shared AsyncTask pool when no executor was given.
        this.executor = builder.executor != null ? builder.executor : AsyncTask.THREAD_POOL_EXECUTOR;
        this.totalSwitch = builder.totalSwitch;
        this.mainHandler = builder.mainHandler != null ? builder.mainHandler : new Handler(Looper.getMainLooper());
        String targetEnv = builder.env;
        if (!TextUtils.isEmpty(targetEnv) && !"release".equals(targetEnv)) {
            testDevice = true;
            Logger.logError("GAD_Info", "Test mode!Please remember to switch to release when going online!");
        }
        // A null or empty env becomes "release", and it is this resolved value that initGameCore
        // passes on.
        this.env = TextUtils.isEmpty(targetEnv) ? "release" : targetEnv;
        if (builder.testDeviceIds != null && !builder.testDeviceIds.isEmpty()) {
            this.testDeviceIds = Collections.unmodifiableList(builder.testDeviceIds);
        } else {
            this.testDeviceIds = Collections.emptyList();
        }
    }

    /**
     * Reads filesDir/config/v_sdk_config.json, joins its lines without separators, Base64-decodes
     * the result and decrypts it with AES/CBC/PKCS5Padding using a fixed key and IV. Any read or
     * decrypt failure leaves result null and returns false, so loadConfig falls back to the asset.
     */
    private boolean loadCachedConfig() {
        File file = new File(application.getFilesDir().getAbsoluteFile() + "/config/" + "v_sdk_config.json");
        if (file.exists()) {
            String result = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                inputStreamReader.close();
                fileInputStream.close();

                String encryptStr = sb.toString();
                if (TextUtils.isEmpty(encryptStr)) {
                    return false;
                }

                byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes("UTF-8");
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                IvParameterSpec iv = new IvParameterSpec("YOUR_AES_IV_16BY".getBytes("UTF-8"));

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, iv);

                byte[] decodedBytes = Base64.decode(encryptStr, Base64.DEFAULT);
                byte[] decrpyted = cipher.doFinal(decodedBytes);
                result = new String(decrpyted, "UTF-8");
            } catch (Exception e) {
                e.getMessage();
            }
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            // Records on AdConfigHelper whether the cached file was used, and returns the same
            // flag.
            return AdConfigHelper.tempConfigLoaded = parseTempConfig(result);
        }
        return false;
    }

    /**
     * Same parsing rules as loadLocalConfig, including the "release" to "online" mapping and the
     * "aha" fallback. On failure it only writes a secret log and does not touch the init state, so
     * the asset can still be tried.
     */
    private boolean parseTempConfig(String str) {
        Logger.logSecret("GAD_SECRET", "Check temp path config file.");
        boolean success = false;
        try {
            String env = GameCoreInitializer.get().env;
            if ("release".equals(env)) {
                env = "online";
            }
            JSONObject localDataJson = new JSONObject(str);
            JSONObject appEnvInfo = localDataJson.getJSONObject(env);
            applyAppConfig(appEnvInfo);
            if ("online".equals(env)) {
                String channel = GameCoreInitializer.get().channel;
                JSONArray channelList = appEnvInfo.getJSONArray("channel");
                JSONObject ahaChannel = null;
                for (int i = 0; i < channelList.length(); i++) {
                    JSONObject obj = channelList.getJSONObject(i);
                    if (obj.getString("name").equals("aha")) {
                        ahaChannel = obj;
                    }
                    if (obj.getString("name").equals(channel)) {
                        applyAdUnitConfig(obj);
                        break;
                    } else if (TextUtils.isEmpty(bannerUnitId) && ahaChannel != null) {
                        applyAdUnitConfig(ahaChannel);
                    }
                }
                if (TextUtils.isEmpty(getAppKey())) {
                }
            } else {
                applyAdUnitConfig(appEnvInfo);
            }
            if (!"release".equals(GameCoreInitializer.get().env)) {
            }
            success = true;
        } catch (Exception e) {
            Logger.logSecret("GAD_SECRET", "Temp config parse error.The error message = " + e.getMessage());
        }
        return success;
    }

    /**
     * True only after the completion handshake; error and in-progress states both return false.
     */
    public static boolean isInitialized() {
        return initState == InitState.INIT_STATE_COMPLETE;
    }

    /**
     * The preference update, core, and analytics setup above the instance check run on every call,
     * so a repeated call flips first_launch to 1 and re-initialises analytics even though no
     * second instance is built. The state switches to initializing before build() because the
     * constructor already starts the background config pass.
     */
    public static void init(Builder builder) {
        Log.d("GAD_Info", "Call init game ad sdk.");
        EncryptSP.init(builder.application);
        // Absent (-1) means this is the first launch: 0 is stored; any later call stores 1.
        if (EncryptSP.getInt("first_launch", -1) == -1) {
            EncryptSP.putInt("first_launch", 0);
        } else {
            EncryptSP.putInt("first_launch", 1);
        }

        CoreUtil.init(builder.application);
        AnalyticsConfig.enableAthena = true;
        // Uses the builder's raw env, so only an explicit "test" enables test analytics; a null
        // env counts as not test.
        boolean isTest = "test".equals(builder.env);
        GameAnalytics.initTrack(new GameAnalytics.Builder(builder.application).setTest(isTest));

        if (instance != null) {
            return;
        }
        initStartTime = System.currentTimeMillis();
        initState = InitState.INIT_STATE_INITIALIZING;
        notifyState(InitState.INIT_STATE_INITIALIZING);
        AdInitializer temp = builder.build();
        // Double-checked publish: a racing caller's instance built outside the lock is dropped
        // here, though its constructor has already run.
        synchronized (AdInitializer.class) {
            if (instance != null) {
                return;
            }
            instance = temp;

            AthenaHelper.setSdkVersion(AdVersionProvider.getVersion(instance.application));

            // Tracker observer setup runs on the configured executor rather than the caller's
            // thread.
            temp.executor.execute(new Runnable() {
                @Override
                public void run() {
                    TrackerHelper.addObserver(new AthenaAdReporter());

                    TrackerHelper.getTracker(TrackerAccount.class);
                }
            });
        }
        com.transsion.gamead.view.ActivityTracker.registerCallbacks();
    }

    /**
     * Runs only when both the push id and key were provided by the config; the push debug flag is
     * on for every env except "release".
     */
    private static void initTPush() {
        if (TextUtils.isEmpty(GameCoreInitializer.get().tpushAppId)
                || TextUtils.isEmpty(GameCoreInitializer.get().tpushAppKey)) {
        } else {
            Logger.logDebug("GAD_Info", "Init TPush.");
            PushManager.getInstance().init(instance.application.getBaseContext(),
                    GameCoreInitializer.get().tpushAppId,
                    GameCoreInitializer.get().tpushAppKey,
                    !(GameCoreInitializer.get().env.equals("release")));
            PushBroadcastReceiver pushBroadcastReceiver =
                    new PushBroadcastReceiver();
            PushManager.getInstance().
                    registerReceiver(instance.application, pushBroadcastReceiver);
        }
    }

    /**
     * Hands the resolved debug flag, executor, env and main handler to the shared core; the config
     * pass later reads env and channel back from it.
     */
    private void initGameCore() {
        GameCoreInitializer.init(new GameCoreInitializer.Builder(application)
                .setDebuggable(debug)
                .setExecutor(executor)
                .setEnv(env)
                .setMainThreadHandler(mainHandler));
    }

    /**
     * Synchronized so the listener check and message creation are not interleaved. Nothing is
     * queued when no listener is set; setInitListener replays the current state instead.
     */
    private static synchronized void notifyState(int state) {
        if (initListener != null) {
            android.os.Message msg = new android.os.Message();
            Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            msg.setData(bundle);
            stateHandler.sendMessage(msg);
        }
    }

    /**
     * Counts init attempts per network in EncryptSP: source 2 uses "AdMobInitTimes" and source 1
     * uses "HsInitTimes". Any other source is neither counted nor tracked. A stored value of 4
     * becomes 5, and an absent value (-1) starts at 1.
     */
    static void reportInitTimes(AdInitializer initializer, long cost, int success, int source) {
        String timesKey = "";
        if (source == 2) {
            timesKey = "AdMobInitTimes";
        } else if (source == 1) {
            timesKey = "HsInitTimes";
        }
        if (!TextUtils.isEmpty(timesKey)) {
            int lastTimes = EncryptSP.getInt(timesKey, -1);
            int initTimes;
            if (lastTimes == -1) {
                initTimes = 1;
            } else {
                initTimes = lastTimes + 1;
            }
            EncryptSP.putInt(timesKey, initTimes);
            new InitEvent(cost, source, initTimes, success).track();
        }
    }

    /**
     * Replays the current state at once, so a listener registered after completion still receives
     * INIT_STATE_COMPLETE, and one registered after an error gets the error message.
     */
    public static void setInitListener(InitListener initListener) {
        AdInitializer.initListener = initListener;
        notifyState(initState);
    }

    /**
     * Only drops state messages that are still queued; the instance, state, listener and
     * configChecked flag keep their values.
     */
    public static void unInit() {
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
        }
    }
}
