/*
 * Response listing modules by positionKey, each with activities that carry key, image and
 * jump_url; the nested ActivityInfo is its own class.
 */
package com.transsion.gamead.bean;

import java.util.List;

public class BackInterceptResponse {

    public List<Module> list;

    public static class Module {
        public String positionKey;

        public List<ActivityInfo> activity;
    }

    public static class ActivityInfo {

        public String key;
        public String image;
        public String jump_url;
    }
}
