/*
 * Static switch, read once when GameAnalytics is constructed, that allows Athena setup.
 */
package com.transsion.game.analytics;

public class AnalyticsConfig {

    public static boolean enableAthena = true;

    private AnalyticsConfig() {
    }

}
