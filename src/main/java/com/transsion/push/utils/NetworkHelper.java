/*
 * Turns NetUtil's numeric network type into a label: "wifi", "2G", "3G", "4G", or empty for
 * anything else. From that label it derives a coarse category and a wifi check.
 */
package com.transsion.push.utils;

import com.transsion.core.utils.NetUtil;

public final class NetworkHelper {
    public static String getNetworkTypeName() {
        String network;
        switch (NetUtil.getNetworkType()) {
            // NetUtil reports wifi as -101
            case -101:
                network = "wifi";
                break;
            case 1:
                network = "2G";
                break;
            case 2:
                network = "3G";
                break;
            case 3:
                network = "4G";
                break;
            // -1, 0 and every unlisted code all become the empty string, which getNetworkCategory
            // reports as no_network.
            case -1:
            case 0:
            default:
                network = "";
                break;
        }
        return network;
    }

    public static String getNetworkCategory() {
        String network = getNetworkTypeName();
        if ("wifi".equals(network)){
            return "wifi";
        }else if ("".equals(network)){
            return "no_network";
        }else{
            // Any of 2G, 3G or 4G lands here.
            return "mobile";
        }
    }

    public static boolean isWifi(){
        return "wifi".equals(getNetworkTypeName());
    }
}
