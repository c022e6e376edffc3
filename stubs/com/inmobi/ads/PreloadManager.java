// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads;

/** What getPreloadManager gives: preload fetches the ad (and its bid), load makes it ready to show. */
public interface PreloadManager {
    void preload();

    void load();
}
