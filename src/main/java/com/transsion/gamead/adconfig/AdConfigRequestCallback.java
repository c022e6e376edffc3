/*
 * Handles the outcome of the ad configuration request. successful stores the payload, merges and
 * publishes the float-ball settings, and reports which ad source the config names. end reads the
 * dataReceived flag set by successful, updates AdConfigHelper's shared retry count and state, and
 * reports success or a network error. When no data arrived it requests again while fewer than five
 * attempts have been made and a network exists, so end relies on successful having run first.
 */
package com.transsion.gamead.adconfig;

import com.google.gson.Gson;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.SourceEvent;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class AdConfigRequestCallback extends EncryptCB<String> {

    // 标识：是否成功拿到了数据
    private boolean dataReceived;
    /**
     * The reporter may be null; every use is null-checked, so a null reporter only skips
     * reporting.
     */
    final SourceEvent reporter;

    AdConfigRequestCallback(SourceEvent reporter) {
        this.reporter = reporter;
    }

    @Override
    public void end(int statusCode, boolean fromEncCache) {
        // retryCount is static on AdConfigHelper, so it counts attempts across every callback
        // instance; configState becomes 2 after data arrived and 0 otherwise.
        AdConfigHelper.retryCount++;
        AdConfigHelper.configState = dataReceived ? 2 : 0;
        if (dataReceived) {
            AdConfigHelper.onDataReceived();
            if (!fromEncCache && reporter != null) {
                reporter.markSourceRequest("data_error", "").track();
            }
        } else {
            AdConfigHelper.onRequestFailed();
            if (reporter != null) {
                reporter.markSourceRequest("net_error", "").track();
            }
        }
        // 没拿到数据时最多重试 5 次，且需要有网络
        if (!dataReceived && AdConfigHelper.retryCount < 5 && NetStateSync.getNetState() != -1) {
            AdConfigHelper.retryRequest(reporter);
        }
    }

    @Override
    public void successful(boolean isCache, int statusCode, String data) {
        Logger.logInfo("GAD_Process", "Service data = " + data);
        // Only responses flagged isCache set dataReceived and are processed below; with isCache
        // false this method only logs the body.
        if (isCache) {
            dataReceived = true;
        }
        if (isCache && data != null) {
            AdConfigHelper.saveConfig(data);
            // saveConfig has already run at this point. If the current thread already holds the
            // AdConfigHelper class lock, an IllegalStateException is thrown instead of entering
            // the synchronized block.
            if (Thread.holdsLock(AdConfigHelper.class)) {
                throw new IllegalStateException("\u5373\u5c06\u8fdb\u5165\u5806\u6808\u6ea2\u51fa\u5566");
            }
            synchronized (AdConfigHelper.class) {
                EncryptSP.putString("sp.key.adconfig", data);
            }
            // 解析悬浮球显示的数据
            try {
                // The float-ball config is built only when both configs and htmls objects exist.
                // Each htmls key is copied into configs, overwriting an equal key; configs
                // {float_open:1} plus htmls {activity:"a"} maps to float_open 1 and activity "a".
                JSONObject jsonObject = new JSONObject(data);
                JSONObject ballConfig = jsonObject.has("configs") ? jsonObject.getJSONObject("configs") : null;
                JSONObject floatActivityList = jsonObject.has("htmls") ? jsonObject.getJSONObject("htmls") : null;
                if (ballConfig != null && floatActivityList != null) {
                    Iterator<String> keys = floatActivityList.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        ballConfig.put(next, floatActivityList.get(next));
                    }
                    FloatBallConfig config = new Gson().fromJson(ballConfig.toString(), FloatBallConfig.class);
                    // Listeners are notified with source 200 before the merged JSON is saved under
                    // sp.key.float_ball_config.
                    AdConfigManager.getInstance().notify(200, config);
                    EncryptSP.putString("sp.key.float_ball_config", ballConfig.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 解析广告配置信息
            if (reporter != null) {
                try {
                    JSONObject config = new JSONObject(data);
                    // A missing sourceType defaults to -1. The values 2, 3 and -1 map to their own
                    // labels, and every other value, including 0 and 1, maps to the fourth label.
                    int sourceType = config.optInt("sourceType", -1);
                    Logger.logDebug("GAD_Process", "Get the ad source from cloud is = " + sourceType);
                    String value;
                    if (sourceType == 2) {
                        value = "admob";
                    } else if (sourceType == 3) {
                        value = "topon";
                    } else if (sourceType == -1) {
                        value = "unknown";
                    } else {
                        value = "tornetra";
                    }
                    reporter.markSourceRequest("success", value).track();
                    // getInt throws when privacySwitch is missing or not numeric. By then the
                    // source report has already been sent, so only the privacy tracking event is
                    // skipped.
                    int privacySwitch = config.getInt("privacySwitch");
                    AdUnitConfig.trackEvent("privacy", "request", "success", String.valueOf(privacySwitch));
                } catch (Exception e) {
                    Logger.logError("GAD_Info", "Can not parse data from service. Error message = " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void unsuccessful(int errorCode, String message, String responseData) {
        // After the base handling, a failure logs the message and body and tracks a privacy
        // request event with result fail. trackEvent leaves the value out when the message is
        // empty.
        super.unsuccessful(errorCode, message, responseData);
        Logger.logWarn("GAD_Process", "Request cloud config error, the message = " + message + " body = " + responseData);
        AdUnitConfig.trackEvent("privacy", "request", "fail", message);
    }
}
