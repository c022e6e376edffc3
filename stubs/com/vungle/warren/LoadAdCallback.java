// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
