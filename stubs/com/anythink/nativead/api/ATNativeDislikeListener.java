// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
