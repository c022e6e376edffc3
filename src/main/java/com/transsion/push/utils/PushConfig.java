/*
 * Resolves push timing and retry settings from PushRepository. The fetched config object is
 * preferred, then stored values, then built-in defaults. A config or stored value counts only when
 * it is positive. Intervals read as seconds are returned in milliseconds. Upload intervals use
 * separate config fields and keys for wifi and mobile.
 */
package com.transsion.push.utils;

import com.transsion.push.bean.ConfigInfo;
import com.transsion.push.config.PushRepository;

public final class PushConfig {

    public static long getAlarmCheckInterval(){
        ConfigInfo.Config config = PushRepository.getInstance().getConfig();
        int time = 0;
        if (config != null && (time = config.alarmCheckInterval) > 0){
            // The multiplication is done in int before widening to long; for example, 7200 seconds
            // becomes 7200000 ms.
            return time * 1000;
        }
        time = PushRepository.getInstance().getSpValue("app_check_interval",-1);
        if (time > 0){
            return time * 1000;
        }
        // 7200000 ms is two hours.
        return 7200000L;
    }

    public static int getConfigVersion(){
        ConfigInfo.Config config = PushRepository.getInstance().getConfig();
        if (config != null && (config.version) > 0){
            return config.version;
        }
        return 0;
    }

    public static long getUploadInterval(){
        ConfigInfo.Config config = null;
        int interval = 0;
        if (NetworkHelper.isWifi()){
            config = PushRepository.getInstance().getConfig();
            if (config != null && (interval = config.uploadInterval) > 0 ){
                return interval * 1000;
            }
            interval = PushRepository.getInstance().getSpValue("app_upload_interval",-1);
            if (interval > 0){
                return interval * 1000;
            }
            // 14400000 ms is four hours, the same default used on mobile below.
            return 14400000L;
        }

        config = PushRepository.getInstance().getConfig();
        if (config != null && (interval = config.mobileUploadInterval) > 0 ){
            return interval * 1000;
        }
        interval = PushRepository.getInstance().getSpValue("app_m_upload_interval",-1);
        if (interval > 0){
            return interval * 1000;
        }
        return 14400000L;
    }

    public static int getRetryCount(){
        ConfigInfo.Config config = PushRepository.getInstance().getConfig();
        if (config != null && (config.retryCount) > 0){
            return config.retryCount;
        }
        // Falls back to two retries when there is no config or retryCount is not positive.
        return 2;
    }

    public static long getRetryInterval(){
        ConfigInfo.Config config = PushRepository.getInstance().getConfig();
        if (config != null && (config.retryInterval) > 0){
            return config.retryInterval * 1000;
        }
        // retryInterval is read as seconds; the default is 20 seconds.
        return 20000L;
    }

    public static boolean isSelfDestroying(){
        // The stored default of 1 leaves this off; only a stored 2 turns it on.
        return 2 == PushRepository.getInstance().getSpValue("push_self_destroying",1);
    }

    public static long getSelfDestroyingInterval(){
        // The default of 86400 seconds is one day.
        return PushRepository.getInstance().getSpValue("push_self_destroying_interval",86400) * 1000;
    }

    public static long getTrackerReportInterval(){
        long interval = PushRepository.getInstance().getSpValue("tracker_report_interval",-1L);
        // This value is already in milliseconds and is clamped to between 15 minutes and one day.
        // The unset default of -1 therefore becomes 900000.
        return Math.min(86400000L,Math.max(900000L,interval));
    }

    public static boolean isImmediatelyTracker(){
        return PushRepository.getInstance().getSpValue("is_immediately_tracker",false);
    }
}
