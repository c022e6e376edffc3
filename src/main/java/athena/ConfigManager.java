/*
 * Loads the stored global config at construction, then on each refresh() hands fetch tasks to a
 * TaskScheduler bound to a handler on its own thread: one for the global config and one for each
 * registered app id whose next fetch time passes the ConfigUtils.isExpired check, plus the time
 * task. Messages sent to that handler arrive in handleMessage. There, 298 resubmits the global
 * fetch and 503 stores the server time. applyGlobalConfig and applyAppConfig write fetched data
 * into the in-memory configs, and ConfigCache reads and writes the global config in
 * SharedPreferences.
 */
package athena;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.transsion.athena.config.data.model.AppConfig;
import com.transsion.athena.config.data.model.ConfigUtils;
import com.transsion.athena.config.data.model.GlobalConfig;
import com.transsion.athena.data.AppIdRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Keeps Athena's global config and the config of each registered app id, fetches those that are
 * due on Athena's network thread and takes the results on its own thread ("Athena Config"), where
 * it also takes the server time (message 503) and retries a failed global fetch (message 298).
 */
public class ConfigManager implements Handler.Callback {

    /**
     * Retry delay handed to each app config task: 60 * 1000 = 60,000 ms.
     */
    private static final int APP_RETRY_DELAY = 60 * 1000;
    /**
     * Lifetime handed to each app config task: 12 * 60 * 60 * 1000 = 43,200,000 ms, that is 12
     * hours.
     */
    private static final long APP_CONFIG_TTL = 12 * 60 * 60 * 1000L;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static ConfigManager instance;

    /**
     * Counts the fetch tasks the scheduler accepted; the time task is not counted.
     */
    final AtomicInteger pendingCount = new AtomicInteger();
    final ConfigSource configSource = new ConfigSource();
    final ConfigCache configCache;
    /**
     * Per-app-id configs, created the first time refresh() sees an id and only touched inside the
     * synchronized refresh().
     */
    private final Map<Integer, AppConfig> appConfigs = new HashMap<>();
    private final TaskScheduler scheduler;
    private final BaseTimeTask timeTask = new BaseTimeTask();
    /** The last server time read (ms, 0 when no time server answered); null before any. */
    volatile Long serverTime;

    private ConfigManager(SdkEnvironment env) {
        // Mode 0 is MODE_PRIVATE; the stored content, interval and next fetch time are copied into
        // the in-memory global config before any fetch can be submitted.
        configCache = new ConfigCache(env.context.getSharedPreferences("athena_config", 0));
        configCache.load(configSource.current());
        HandlerThread thread = new HandlerThread("Athena Config");
        thread.start();
        // The handler's callback is this object, so messages sent to it are handled in
        // handleMessage on the "Athena Config" thread.
        scheduler = new TaskScheduler(new Handler(thread.getLooper(), this));
    }

    /**
     * The env is used only on the first call; later calls return the existing instance whatever
     * they pass.
     */
    public static synchronized ConfigManager getInstance(SdkEnvironment env) {
        if (instance == null) {
            instance = new ConfigManager(env);
        }
        return instance;
    }

    /** Fetches the configs that are due, and the server time. */
    synchronized void refresh() {
        GlobalConfig global = configSource.current();
        if (ConfigUtils.isExpired(global.getNextFetchTime())) {
            submit(new GlobalConfigFetchTask(this, "global", global.getNextFetchTime(), global, null));
        }
        for (Integer id : AppIdRegistry.getRegisteredIds()) {
            AppConfig config = appConfigs.get(id);
            if (config == null) {
                // A newly registered id gets a fresh AppConfig, which then goes through the same
                // expiry check as the others.
                appConfigs.put(id, config = new AppConfig(id));
            }
            if (ConfigUtils.isExpired(config.getNextFetchTime())) {
                submit(new AppConfigRefreshTask(this, id, "app", config.getNextFetchTime(), config, APP_RETRY_DELAY, APP_CONFIG_TTL, null));
            }
        }
        // The time task is resubmitted on every refresh, even when no config is due, and goes
        // straight to the scheduler without touching pendingCount.
        scheduler.submit(timeTask);
    }

    private void submit(PriorityTask task) {
        // A false return from the scheduler leaves pendingCount unchanged.
        if (scheduler.submit(task)) {
            pendingCount.incrementAndGet();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks the message handled; any other what returns false so the Handler's
        // own handleMessage runs.
        if (msg.what == 298) {
            GlobalConfig global = configSource.current();
            // No expiry check here: the global fetch is resubmitted with its current next fetch
            // time whenever 298 arrives.
            submit(new GlobalConfigFetchTask(this, "global", global.getNextFetchTime(), global, null));
            return true;
        }
        if (msg.what == 503) {
            // msg.obj must be a Long or null, or the cast throws ClassCastException on the config
            // thread.
            serverTime = (Long) msg.obj;
            AthenaLog.logger.d("server time = " + serverTime);
            return true;
        }
        return false;
    }

    static void applyAppConfig(ConfigManager owner, AppConfig config, String data) {
        config.setContent(data);
    }

    static void applyGlobalConfig(ConfigManager owner, String data) {
        GlobalConfig global = owner.configSource.current();
        // Content is stored before the interval is parsed, so malformed or null data still
        // replaces the content while the old interval stays.
        global.setContent(data);
        try {
            // A missing interval keeps the current value; for example {"interval":3600000} sets
            // the interval to 3,600,000.
            global.setFetchInterval(new JSONObject(data).optLong("interval", global.getFetchInterval()));
        } catch (Exception e) {
            AthenaLog.logger.e("bad global config " + data);
        }
    }

    /**
     * Holds the one GlobalConfig that the constructor's cache load, refresh, handleMessage and
     * applyGlobalConfig all share.
     */
    static final class ConfigSource {
        private final GlobalConfig global = new GlobalConfig();

        GlobalConfig current() {
            return global;
        }
    }

    /** The global config kept over restarts. */
    static final class ConfigCache {
        private final SharedPreferences sp;

        ConfigCache(SharedPreferences sp) {
            this.sp = sp;
        }

        void load(GlobalConfig config) {
            // Absent keys give null content and a next fetch time of 0; a missing interval keeps
            // the config's current one.
            config.setContent(sp.getString("content", null));
            config.setFetchInterval(sp.getLong("interval", config.getFetchInterval()));
            config.setNextFetchTime(sp.getLong("next", 0));
        }

        void update(GlobalConfig config) {
            // apply() updates the preferences in memory at once and writes them to disk in the
            // background.
            sp.edit().putString("content", config.getContent()).putLong("interval", config.getFetchInterval())
                    .putLong("next", config.getNextFetchTime()).apply();
        }
    }
}
