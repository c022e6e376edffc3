/*
 * Reports whether two optional classes can be loaded. Each answer is cached in an int: -1 means
 * not checked, 1 present, 0 absent. After the first call, the cached answer is returned without
 * calling Class.forName again.
 */
package com.transsion.gamecore.util;

public class SdkPresenceChecker {

    private static int oneIdAvailable = -1;
    private static int athenaAvailable = -1;

    public static boolean isAthenaAvailable() {
        if (athenaAvailable != -1) return athenaAvailable == 1;
        try {
            Class.forName("com.transsion.ga.AthenaAnalytics");
            athenaAvailable = 1;
        } catch (Exception e) {
            athenaAvailable = 0;
        }
        return athenaAvailable == 1;
    }

    public static boolean isOneIdAvailable() {
        if (oneIdAvailable != -1) return oneIdAvailable == 1;
        try {
            Class.forName("com.transsion.sdk.oneid.OneID");
            oneIdAvailable = 1;
        } catch (Exception e) {
            oneIdAvailable = 0;
        }
        return oneIdAvailable == 1;
    }

}
