/*
 * Fetches the global config on the worker thread and then either schedules a delayed retry message
 * or posts GlobalConfigCallback to handle the result. Either way the owner's pending counter ends
 * one lower, directly in the retry branch or later in the callback.
 */
package athena;

import android.os.Message;

import com.transsion.athena.config.data.model.ConfigFlags;
import com.transsion.athena.config.data.model.ConfigUtils;
import com.transsion.athena.config.data.model.GlobalConfig;

class GlobalConfigFetchTask extends GlobalConfigTask {

    final ResultCallback listener;

    final ConfigManager owner;

    final GlobalConfig config;

    GlobalConfigFetchTask(ConfigManager owner, String configKey, long expireTime, GlobalConfig config, ResultCallback listener) {
        super(configKey, expireTime);
        this.owner = owner;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public NetResult<String> execute() {
        NetResult<String> result = super.fetchGlobalConfig();
        // On a -1 result, schedule a single delayed retry instead of handling the result now.
        if (result.code == -1
                && ConfigUtils.isExpired(config.getNextFetchTime())
                && ConfigFlags.isRetryEnabled()
                && !handler.hasMessages(298)) {
            // The retry is skipped when a 298 message is already queued, so at most one waits at a
            // time; it fires after five minutes (300,000 ms) with arg1 set to 1.
            Message retry = handler.obtainMessage(298);
            retry.arg1 = 1;
            handler.sendMessageDelayed(retry, 5 * 60 * 1000L);
            owner.pendingCount.decrementAndGet();
        } else {
            handler.postAtFrontOfQueue(new GlobalConfigCallback(this, result));
        }
        return result;
    }
}
