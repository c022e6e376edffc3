/*
 * Handles a global config fetch result on the handler thread. Code 0 applies the data, notifies
 * the test tool and the listener, and schedules the next fetch one interval ahead; code 1 only
 * reschedules; other codes add one to the fail count. In every case the owner's cache is refreshed
 * from the current source and the pending counter drops by one.
 */
package athena;

import com.transsion.ga.AthenaAnalytics;

class GlobalConfigCallback implements Runnable {

    final NetResult<String> result;

    final GlobalConfigFetchTask task;

    GlobalConfigCallback(GlobalConfigFetchTask task, NetResult<String> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.code == 0) {
            AthenaLog.logger.d("globalConfig success");
            ConfigManager.applyGlobalConfig(task.owner, result.data);
            if (AthenaAnalytics.getTestToolAPI() != null) {
                AthenaAnalytics.getTestToolAPI().onGlobalConfig(result.data);
            }
            task.config.setNextFetchTime(System.currentTimeMillis() + task.config.getFetchInterval());
            if (task.listener != null) {
                task.listener.onResult(0, false);
            }
        } else if (result.code == 1) {
            task.config.setNextFetchTime(System.currentTimeMillis() + task.config.getFetchInterval());
        } else {
            task.config.setFailCount(task.config.getFailCount() + 1);
        }
        task.owner.configCache.update(task.owner.configSource.current());
        task.owner.pendingCount.decrementAndGet();
    }
}
