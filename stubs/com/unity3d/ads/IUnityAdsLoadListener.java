// Stand-in for the Unity Ads SDK (com.unity3d.ads, com.unity3d.services.banners): plain test ads, no network.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
