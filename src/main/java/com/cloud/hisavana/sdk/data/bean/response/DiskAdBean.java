/*
 * Wraps a list of ads so the whole list can be stored to or read from disk as one object.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 磁盘缓存的广告列表
 */
public class DiskAdBean {
    private java.util.List<AdsDTO> list;

    public java.util.List<AdsDTO> getList() {
        return list;
    }

    public void setList(java.util.List<AdsDTO> list) {
        this.list = list;
    }
}
