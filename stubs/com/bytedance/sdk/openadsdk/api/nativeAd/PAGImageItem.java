// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): a plain native ad's data, no network.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGImageItem {
    public String getImageUrl() {
        return "data:image/png;base64,";
    }
}
