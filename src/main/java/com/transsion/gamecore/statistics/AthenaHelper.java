/*
 * Builds analytics events and hands them to GameAnalytics.tracker. A caller gets a DataBuild from
 * sendEvent, fills it with add calls and flag setters, then calls submit. The first submit creates
 * the singleton, whose constructor sets up Athena if the SDK is present. dispatchEvent then either
 * runs sendEventInternal at once or, when the event asks for uid, android id, uuid or wlan0 and
 * the caller is on the main thread, posts it to the initializer's executor. sendEventInternal
 * turns the flags into extra bundle entries before tracking, and every event carries the shared
 * sdk version.
 */
package com.transsion.gamecore.statistics;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.athena.data.AppIdRegistry;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.Constants;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.account.AccountHelper;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.gamecore.util.SdkPresenceChecker;

import athena.AthenaFactory;

public class AthenaHelper {

    /**
     * Shared by all events and written into each one as ad_version; events sent before
     * setSdkVersion is called carry the initial value.
     */
    private static String sdkVersion = "";

    /**
     * Runs once, from getInstance. Athena is set up only when SdkPresenceChecker reports it
     * available; otherwise the helper still exists and events still reach GameAnalytics.tracker.
     */
    private AthenaHelper() {
        if (SdkPresenceChecker.isAthenaAvailable()) {
            Log.d("GCore_Info", "Init athena in core.");
            AthenaAnalytics.init(GameCoreInitializer.getApp(), GameCoreInitializer.get().channel,
                    Constants.APPID, false, false);
            AthenaAnalytics.getInstance(Constants.APPID);
            // Athena's config client for this app id: fetches its configs and the server time
            AppIdRegistry.registerId(Constants.APPID);
            AthenaFactory.create();
        }
    }

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a helper
     * whose constructor has not finished.
     */
    private static volatile AthenaHelper instance;

    static AthenaHelper getInstance() {
        if (instance == null) {
            synchronized (AthenaHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // constructing the helper, and so initialising Athena, twice.
                if (instance == null) {
                    instance = new AthenaHelper();
                }
            }
        }
        return instance;
    }

    public static DataBuild sendEvent(String event) {
        return new DataBuild(event);
    }

    public static void setSdkVersion(String sdkVersion) {
        AthenaHelper.sdkVersion = sdkVersion;
    }

    /**
     * Collects plain key/value pairs in a Bundle plus a bit set of flags naming device or account
     * fields that sendEventInternal looks up only at send time. After submit the builder may still
     * be written on an executor thread, so it should not be changed again.
     */
    public static class DataBuild {
        private final Bundle bundle = new Bundle();

        private final String eventName;
        private int flags;

        public DataBuild(String eventName) {
            this.eventName = eventName;
        }

        /**
         * Each add overload overwrites any earlier value under the same key, since a Bundle keeps
         * one value per key. sendEventInternal's own additions (ad_version and the flag fields)
         * overwrite caller values in the same way.
         */
        public DataBuild add(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public DataBuild add(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public DataBuild add(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public DataBuild add(String key, double value) {
            bundle.putDouble(key, value);
            return this;
        }

        public DataBuild add(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        /**
         * Setting a flag twice is harmless because flags is an OR of bits; requestPermissionStart
         * calls addNet twice.
         */
        public DataBuild addNet() {
            flags |= FLAG_NET;
            return this;
        }

        public DataBuild addSubId() {
            // Bit 64 sits above FLAG_WLAN0 (32), so it never collides with the named flags;
            // sendEventInternal tests the same literal to add sub_id.
            flags |= 64;
            return this;
        }

        public DataBuild addAppKey() {
            flags |= FLAG_APP_KEY;
            return this;
        }

        public DataBuild addAndroidId() {
            flags |= FLAG_ANDROID_ID;
            return this;
        }

        public DataBuild addWlan0() {
            flags |= FLAG_WLAN0;
            return this;
        }

        public DataBuild addUId() {
            flags |= FLAG_UID;
            return this;
        }

        /**
         * Goes through getInstance, so the first submit in the process is what triggers Athena
         * initialisation.
         */
        public void submit() {
            dispatchEvent(getInstance(), eventName, this);
        }

        public DataBuild addUUID() {
            flags |= FLAG_UUID;
            return this;
        }
    }

    static void dispatchEvent(final AthenaHelper helper, final String eventName, final DataBuild dataBuild) {
        // Events with fields that may need slow lookups are sent off the main thread
        int flag = FLAG_UID | FLAG_ANDROID_ID | FLAG_UUID | FLAG_WLAN0;
        // flag is 1|8|16|32 = 57. Example: flags = FLAG_APP_KEY|FLAG_NET (6) gives 6 & 57 = 0, so
        // the event is tracked inline even on the main thread. Adding addUId makes it 7 & 57 = 1,
        // and on the main thread it moves to the executor. Off the main thread, events always run
        // inline. FLAG_NET is not in the mask, so the network lookup can run on the main thread.
        if ((dataBuild.flags & flag) != 0 && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GameCoreInitializer.get().executor.execute(new SendEventTask(helper, eventName, dataBuild));
        } else {
            helper.sendEventInternal(eventName, dataBuild);
        }
    }

    /**
     * Bit values for DataBuild.flags. Each is a distinct power of two, so they can be OR-ed
     * together and tested independently.
     */
    private static final int FLAG_UID = 1;
    private static final int FLAG_APP_KEY = 2;
    private static final int FLAG_NET = 4;
    private static final int FLAG_ANDROID_ID = 8;
    private static final int FLAG_UUID = 16;
    private static final int FLAG_WLAN0 = 32;

    /**
     * Runs on the caller's thread or on the executor, as chosen by dispatchEvent. Adds ad_version
     * to every event, then one field per set flag, then tracks the bundle.
     */
    final void sendEventInternal(String eventName, DataBuild dataBuild){
        dataBuild.add(GameCoreAttrs.AD_VERSION, sdkVersion);
        if ((dataBuild.flags & FLAG_APP_KEY) != 0) {
            dataBuild.add(GameCoreAttrs.APP_KEY, GameCoreInitializer.get().appKey);
        }
        if ((dataBuild.flags & 64) != 0) {
            dataBuild.add(GameCoreAttrs.SUB_ID, GameCoreInitializer.get().subId);
        }
        if ((dataBuild.flags & FLAG_ANDROID_ID) != 0) {
            dataBuild.add(GameCoreAttrs.ANDROID_ID, DeviceParams.androidId());
        }
        if ((dataBuild.flags & FLAG_WLAN0) != 0) {
            dataBuild.add(GameCoreAttrs.WLAN0, DeviceParams.getWlanAndP2p0().wlan0);
        }
        if ((dataBuild.flags & FLAG_NET) != 0) {
            String netStatus = NetStateSync.getNetGeneralName();
            dataBuild.add(GameCoreAttrs.NET, netStatus);
        }
        // account is shared by the UUID and UID steps, so AccountHelper.getAccountInfo is called
        // once when both flags are set.
        AccountInfo account = null;
        if ((dataBuild.flags & FLAG_UUID) != 0) {
            account = AccountHelper.getAccountInfo();
            if (account != null && !TextUtils.isEmpty(account.uid)) {
                dataBuild.add(GameCoreAttrs.UUID, account.uid);
            }
        }
        // uuid and uid are both filled from the same account.uid; when both flags are set, the
        // account fetched for uuid is reused here.
        if ((dataBuild.flags & FLAG_UID) != 0) {
            if (account == null) account = AccountHelper.getAccountInfo();
            if (!TextUtils.isEmpty(account.uid)) {
                dataBuild.add(GameCoreAttrs.USER_ID, account.uid);
            }
        }

        Bundle trackData = dataBuild.bundle;

        // Fixed to false and only appears in the log line below.
        boolean IS_TEST_ENV = false;
        // loggable follows the Android log-tag setting for AthenaLog at DEBUG. The full bundle is
        // printed only when it is true, while the line below is logged every time.
        boolean loggable =     Log.isLoggable("AthenaLog", Log.DEBUG);
        Log.d("AthenaLog", "sendEventInternal()-> TEST = " + IS_TEST_ENV + " , Loggable = " + loggable);
        if (loggable) {
            Log.d("AthenaLog", "sendEvent()-> eventName = " + eventName + " , trackData = " + trackData);
        }
        GameAnalytics.tracker(eventName, trackData);
    }

    /**
     * Carries a prepared event to the executor. It holds the builder itself, so the flag fields
     * are added to that same Bundle on the worker thread.
     */
    static final class SendEventTask implements Runnable {
        final AthenaHelper helper;
        final String eventName;
        final DataBuild dataBuild;

        SendEventTask(AthenaHelper helper, String eventName, DataBuild dataBuild) {
            this.helper = helper;
            this.eventName = eventName;
            this.dataBuild = dataBuild;
        }

        @Override
        public void run() {
            helper.sendEventInternal(eventName, dataBuild);
        }
    }
}
