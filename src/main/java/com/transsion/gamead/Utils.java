/*
 * Holds only the NetworkType enum, which lists connection kinds plus an unknown value.
 */
package com.transsion.gamead;

public final class Utils {

    public enum NetworkType {
        NETWORK_UNKNOWN,
        NETWORK_WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_5G,
        NETWORK_ETHERNET
    }
}
