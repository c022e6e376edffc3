/*
 * Holds the process-wide SDK configuration as a singleton that a Builder creates once through
 * init. init sets the singleton synchronously, so get works right after it returns. The rest of
 * the setup runs on a new background thread in a fixed order: wait up to 30 seconds for GSLB,
 * fetch the advertising ID, register the stat tracker, and start ApiInitHelper on a single-thread
 * pool. While that runs, the thread resolves the channel, then waits for the API init before
 * syncing the channel. Finally, when the package-name digest differs from a fixed value, it
 * reports to a content provider and tracks whether that worked.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.apihelper.ApiInitHelper;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.statistics.GameCoreStatTracker;
import com.transsion.gamecore.track.BaseTracker;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.MD5Utils;
import com.transsion.gamecore.util.SdkPresenceChecker;
import com.transsion.gamecore.util.SingleThreadPoolUtil;
import com.transsion.gslb.GslbSdk;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class GameCoreInitializer {
    public final Application application;
    public final Executor executor;
    public final Handler mainThreadHandler;
    public final boolean debuggable;
    public final String subId;

    /**
     * Fallback channel, kept when neither the cached game-center channel nor the manifest
     * meta-data supplies one; initChannelData overwrites it.
     */
    public String channel = "aha";
    public String tpushAppId = "";
    public String tpushAppKey = "";
    /**
     * The Builder never sets this, so it stays null until assigned directly;
     * CommonBridge.obtainHttpHeader reads it.
     */
    public String appKey;

    public final String env;
    public String getEnv(){
        return env;
    }
    /**
     * volatile lets get read the value without locking, and init sets it under the class lock only
     * if it is still null.
     */
    private static volatile GameCoreInitializer instance;

    /**
     * Throws until init has assigned the instance; background setup may still be running when it
     * returns.
     */
    public static GameCoreInitializer get() {
        GameCoreInitializer instance = GameCoreInitializer.instance;
        if (instance == null) {
            throw new NullPointerException("not init");
        }
        return instance;
    }

    public static Application getApp() {
        return get().application;
    }

    /**
     * A null executor falls back to AsyncTask.THREAD_POOL_EXECUTOR, and a null handler falls back
     * to a new main-looper Handler.
     */
    private GameCoreInitializer(Builder builder) {
        application = builder.application;
        executor = builder.executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : builder.executor;
        mainThreadHandler = builder.mainThreadHandler == null ? new Handler(Looper.getMainLooper()) : builder.mainThreadHandler;
        debuggable = builder.debuggable;
        subId = builder.subId;
        env = builder.env;
    }

    public static class Builder {
        private final Application application;
        private Executor executor;
        private Handler mainThreadHandler;
        private boolean debuggable;
        private String subId;
        /**
         * Public and settable without setEnv; stays null if never set.
         */
        public String env;
        public Builder(Application application) {
            this.application = Objects.requireNonNull(application);
        }

        public GameCoreInitializer build() {
            return new GameCoreInitializer(this);
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setMainThreadHandler(Handler mainThreadHandler) {
            // null is allowed and means the constructor creates a main-looper handler; any other
            // looper is rejected.
            if (mainThreadHandler != null && mainThreadHandler.getLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("handler looper not main looper");
            }
            this.mainThreadHandler = mainThreadHandler;
            return this;
        }

        public Builder setSubId(String subId) {
            this.subId = subId;
            return this;
        }
        public Builder setEnv(String env){
            this.env = env;
            return this;
        }
    }

    /**
     * CoreUtil.init and NetStateSync.init run before the instance check, so they run again on
     * every call.
     */
    public static void init(Builder builder) {
        CoreUtil.init(builder.application);
        NetStateSync.init();
        // A repeat call returns here, and its builder is never used.
        if (instance != null) return;
        final GameCoreInitializer initializer = builder.build();
        GameSDKUtils.LOG.getBuilder().setLogSwitch(initializer.debuggable);
        GameSDKUtils.LOG.i("GameCoreInitializer");
        // The second check under the lock keeps two concurrent callers from both installing an
        // instance; the loser's initializer is discarded.
        synchronized (GameCoreInitializer.class) {
            if (instance != null) return;
            instance = initializer;
        }
        //在子线程中做初始化工作
        final Thread initThread = new Thread() {
            @Override
            public void run() {
                if (initializer.debuggable) {
                    Log.i("SDK", "GameCoreInitializer begin");
                }
                // Both GSLB callbacks count down the latch, so success and failure both let setup
                // continue.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                GslbSdk.init(initializer.application, gslbHosts, new GslbSdk.InitListener() {
                    @Override
                    public void onInitFail() {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onInitSuccess(Map<String,String> hostAddresses) {
                        countDownLatch.countDown();
                    }
                });
                try {
                    // The timeout result is ignored, so after 30 seconds without a callback, setup
                    // continues anyway.
                    countDownLatch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt ends the init thread here, so none of the later steps run.
                    throw new RuntimeException(e);
                }
                DeviceInfo.getGAIdInThread();
                TrackerHelper.addObserver(new GameCoreStatTracker());
                // ApiInitHelper.onInit runs on the single-thread pool while this thread runs
                // initChannelData at the same time.
                Future<?> apiInit = SingleThreadPoolUtil.submit(new Runnable() {
                    @Override
                    public void run() {
                        ApiInitHelper.onInit();
                    }
                });

                initChannelData();
                // the events below carry the app key, set by the ad config queued on that thread first
                try {
                    apiInit.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs only after apiInit has finished; if that task threw, the stack trace is
                // printed and syncing still happens.
                ChannelHelper.syncChannel(TrackerHelper.getTracker(TrackerChannel.class));

                Context context = initializer.application;
                if (!"05ef18194e7ba2e26e20b21238aea1be".equals(MD5Utils.md5(context.getPackageName()))) {
                    Uri uri = Uri.parse("content://com.statistics.tg.GameInfoProvider");
                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("packageName", context.getPackageName());
                    values.put("digest", "digest");
                    String result = "fail";
                    try {
                        // Any exception leaves result as "fail"; an update that matches no rows
                        // still counts as "success".
                        contentResolver.update(uri, values, null, null);
                        result = "success";
                    } catch (Exception e) {
                    }
                    new BaseTracker().target("init").action("startAHA").result(result).submit();
                }
                if (initializer.debuggable) {
                    Log.i("SDK", "GameCoreInitializer end");
                }
            }
        };
        initThread.start();
    }

    /**
     * Channel priority: the cached game-center channel, then the manifest meta-data
     * "game_channel", then the current value. With no cache and no such key, getString returns
     * "aha" unchanged.
     */
    public static void initChannelData() {
        String gameCenterChannelCache = ChannelHelper.getChannel();
        if (TextUtils.isEmpty(gameCenterChannelCache)) {
            try {
                // If the package lookup fails or the manifest has no meta-data, the exception is
                // caught and the channel keeps its earlier value.
                ApplicationInfo appInfo = instance.application.getPackageManager().getApplicationInfo(instance.application.getPackageName(), PackageManager.GET_META_DATA);
                instance.channel = appInfo.metaData.getString("game_channel", instance.channel);
                GameSDKUtils.LOG.i("default channel is " + instance.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instance.channel = gameCenterChannelCache;
        }
        if (SdkPresenceChecker.isAthenaAvailable()) {
            Log.d("GCore_Info", "Config athena channel = " + instance.channel);
            // The channel is registered with Athena under account 0, and only when Athena is
            // present.
            AthenaAnalytics.setAccount((short) 0, instance.channel);
        }
    }
    /**
     * Passed to GslbSdk.init on the init thread; the array is mutable, so a change must be made
     * before init starts that thread.
     */
    static String[] gslbHosts = {
            "pay-api.sdk.example",
    };
}
