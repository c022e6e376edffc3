/*
 * Native ad item wrapper whose title and description are read from the wrapped AdsDTO, so those
 * getters need a non-null item.
 */
package com.cloud.hisavana.sdk.common.bean;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * 原生广告素材
 */
public class TaNativeInfo {
    private final AdsDTO adItem;

    public TaNativeInfo(AdsDTO adItem) {
        this.adItem = adItem;
    }

    public AdsDTO getAdItem() {
        return adItem;
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getDescription() {
        return adItem.getDescription();
    }
}
