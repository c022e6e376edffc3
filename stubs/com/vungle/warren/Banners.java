// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren;



public class Banners {
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.load(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    /** The loaded banner's view, shown and viewed at once. */
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        if (!Vungle.take(placementId)) {
            return null;
        }
        VungleBanner banner = new VungleBanner(Vungle.context, placementId, callback);
        if (callback != null) {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        }
        return banner;
    }
}
