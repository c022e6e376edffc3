/*
 * Callbacks for an InMobi bid fetch: a failure carries the request status, and a success carries
 * the ad metadata.
 */
package com.tornetra.inmobi.holder;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

public interface InMobiBidListener {
    public void onAdFetchFailed(Object obj, InMobiAdRequestStatus status);
    public void onAdFetchSuccessful(Object obj, AdMetaInfo info);
}
