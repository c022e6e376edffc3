/*
 * Shape of the ad configuration result: an ad source with a nullable useAdSource and a list of
 * per-position entries. All fields are private and have no accessors.
 */
package com.transsion.gamead.bean;

import java.util.List;

// 广告配置的结果
public class AdConfigResult {

    private AdSourceBean adSource;

    public static class AdSourceBean {
        private Integer useAdSource;
        private List<ListBean> list;

        public static class ListBean {
            private String admob;
            private String tornetra;
            private String platform;
            private Integer position;
        }
    }

}
