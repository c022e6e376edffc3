// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
