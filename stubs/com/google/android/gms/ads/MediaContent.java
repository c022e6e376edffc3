// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads;

/** A native ad's media: a solid colour (see MediaView), no video. */
public class MediaContent {
    public VideoController getVideoController() {
        return new VideoController();
    }

    public float getAspectRatio() {
        return 1.91f;
    }
}
