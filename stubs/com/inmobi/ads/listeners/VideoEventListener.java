// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

public abstract class VideoEventListener {
    public void onVideoCompleted(InMobiNative ad) {
    }

    public void onVideoSkipped(InMobiNative ad) {
    }

    public void onAudioStateChanged(InMobiNative ad, boolean muted) {
    }
}
