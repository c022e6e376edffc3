/*
 * Applies one app config fetch result on the handler thread. Code 0 stores the fetched data, codes
 * 0 and 1 reset the retry delay and push the next fetch time out by the task's offset, and any
 * other code adds one to the fail count. The listener, if set, always hears the outcome, and the
 * owner's pending counter then drops by one.
 */
package athena;

import com.transsion.ga.AthenaAnalytics;

class AppConfigResultHandler implements Runnable {

    final NetResult<String> result;

    final AppConfigRefreshTask task;

    AppConfigResultHandler(AppConfigRefreshTask task, NetResult<String> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        boolean changed = false;
        // Only code 0 reports changed as true, while code 1 reschedules without applying any data.
        if (result.code == 0) {
            changed = true;
            AthenaLog.logger.d("appConfig = " + result.data);
            ConfigManager.applyAppConfig(task.owner, task.config, result.data);
            if (AthenaAnalytics.getTestToolAPI() != null) {
                AthenaAnalytics.getTestToolAPI().onAppConfig(task.config);
            }
            task.config.setRetryDelay(task.retryDelay);
            task.config.setNextFetchTime(System.currentTimeMillis() + task.expireOffset);
        } else if (result.code == 1) {
            task.config.setRetryDelay(task.retryDelay);
            task.config.setNextFetchTime(System.currentTimeMillis() + task.expireOffset);
        } else {
            task.config.setFailCount(task.config.getFailCount() + 1);
        }
        if (task.listener != null) {
            task.listener.onResult(task.config.getId(), changed);
        }
        task.owner.pendingCount.decrementAndGet();
    }
}
