// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER }
}
