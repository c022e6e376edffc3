/*
 * Fetches one app config on the worker thread and hands the network result to the handler's
 * thread, where AppConfigResultHandler applies it to the shared config and updates retry and
 * next-fetch timing. Both overrides post that handler, and execute calls the superclass fetch
 * directly, so one execute posts exactly one handler.
 */
package athena;

import com.transsion.athena.config.data.model.AppConfig;

class AppConfigRefreshTask extends AppConfigTask {

    final ResultCallback listener;

    final ConfigManager owner;

    final int retryDelay;

    final long expireOffset;

    final AppConfig config;

    AppConfigRefreshTask(ConfigManager owner, int configId, String configName, long timestamp, AppConfig config, int retryDelay, long expireOffset, ResultCallback listener) {
        super(configId, configName, timestamp);
        this.owner = owner;
        this.config = config;
        this.retryDelay = retryDelay;
        this.expireOffset = expireOffset;
        this.listener = listener;
    }

    @Override
    public Object execute() {
        NetResult<String> result = super.fetchAppConfig();
        // Posting at the front of the queue lets the result run ahead of messages already waiting
        // on the handler's looper.
        handler.postAtFrontOfQueue(new AppConfigResultHandler(this, result));
        return result;
    }

    @Override
    public NetResult<String> fetchAppConfig() {
        NetResult<String> result = super.fetchAppConfig();
        handler.postAtFrontOfQueue(new AppConfigResultHandler(this, result));
        return result;
    }
}
