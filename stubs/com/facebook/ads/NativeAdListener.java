// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
