/*
 * Static SDK-wide settings: the app id, empty until assigned, and debug and test-request flags
 * that start false.
 */
package com.cloud.hisavana.sdk.api.config;

/**
 * SDK 全局设置
 */
public class AdManager {
    public static String AppId = "";
    private static boolean debug;
    private static boolean testRequest;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTestRequest() {
        return testRequest;
    }
}
