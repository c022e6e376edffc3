package com.transsion.push.bean;

/**
 * The push SDK's config; intervals are in seconds.
 */
public class ConfigInfo {
    public static class Config {
        public int alarmCheckInterval;
        public int version;
        public int uploadInterval;
        public int mobileUploadInterval;
        public int retryCount;
        public int retryInterval;
    }
}
