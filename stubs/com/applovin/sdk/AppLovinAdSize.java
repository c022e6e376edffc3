// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
