// Stand-in for the outside com.cloud.sdk.commonutil library: anti-fraud data (off here).
package com.cloud.sdk.commonutil.athena;

public class AntiFraudUtil {
    public static boolean isOpenAntiFraud() {
        return false;
    }

    public static String getAntiFraudLiteString() {
        return "";
    }
}
