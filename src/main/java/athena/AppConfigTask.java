/*
 * Builds and sends the request for one app config, identified by a numeric id, and returns the raw
 * network result. Tasks are keyed "AppConfig-" plus the id, so the scheduler keeps at most one
 * registered per id.
 */
package athena;

import android.util.Log;

import com.transsion.athena.config.data.model.ConfigUtils;

import java.util.Objects;

import org.json.JSONObject;

public class AppConfigTask extends PriorityTask {

    private int configId;

    private long timestamp;

    private String configName;

    public AppConfigTask(int configId, String configName, long timestamp) {
        this.configId = configId;
        this.configName = configName;
        this.timestamp = timestamp;
        setPriority(2);
    }

    @Override
    public Object execute() {
        return fetchAppConfig();
    }

    @Override
    public String getKey() {
        return "AppConfig-" + configId;
    }

    public NetResult<String> fetchAppConfig() {
        // If building the JSON fails, data stays empty and the request is still sent with that
        // empty body.
        String data = "";
        try {
            JSONObject json = ConfigUtils.buildRequestJson();
            json.put("sname", String.valueOf(configId));
            data = json.toString();
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
        return HttpHelper.request(configName, data, timestamp);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppConfigTask)) {
            return false;
        }
        AppConfigTask appConfigTask = (AppConfigTask) obj;
        // Two tasks are equal when their ids match, whatever their name or timestamp.
        return configId == appConfigTask.configId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(configId, configName, timestamp);
    }
}
