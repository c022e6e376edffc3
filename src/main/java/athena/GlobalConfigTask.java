/*
 * Fetches the single global config with an empty request body. Every instance equals every other
 * and is keyed "GlobalConfig", so the scheduler holds at most one at a time.
 */
package athena;

import java.util.Objects;

public class GlobalConfigTask extends PriorityTask<NetResult<String>> {

    private String configKey;

    private long expireTime;

    public GlobalConfigTask(String configKey, long expireTime) {
        this.configKey = configKey;
        this.expireTime = expireTime;
        // Priority 3 is the largest value set by any of these tasks.
        setPriority(3);
    }

    @Override
    public NetResult<String> execute() {
        return fetchGlobalConfig();
    }

    public NetResult<String> fetchGlobalConfig() {
        return HttpHelper.request(configKey, "", expireTime);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GlobalConfigTask;
    }

    @Override
    public int hashCode() {
        return Objects.hash(configKey, expireTime);
    }

    @Override
    public String getKey() {
        return "GlobalConfig";
    }
}
