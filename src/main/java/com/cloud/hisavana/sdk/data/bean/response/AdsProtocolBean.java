/*
 * Groups nested protocol structures; its Ext carries the store flag and store image URL that the
 * offline store reads when deciding which images to fetch.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 广告协议中的嵌套结构
 */
public class AdsProtocolBean {
    /**
     * 广告扩展信息：应用商店标识与商店图片
     */
    public static class Ext {
        private int storeFlag;
        private String storeImageurl;

        public int getStoreFlag() {
            return storeFlag;
        }

        public String getStoreImageurl() {
            return storeImageurl;
        }
    }
}
