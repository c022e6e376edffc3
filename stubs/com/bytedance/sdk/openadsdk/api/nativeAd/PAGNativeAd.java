// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): a plain native ad's data, no network.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAd {
    private final PAGNativeAdData data;

    public PAGNativeAd(PAGNativeAdData data) {
        this.data = data;
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }
}
