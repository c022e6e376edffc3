/*
 * Ad event for banner ads that adds the target type and the given source name to AdEvent's fields.
 */
package com.transsion.gamead.proguard;

public class BannerAdEvent extends AdEvent {

    public BannerAdEvent(String sourceName) {
        params.putString("target", "banner");
        params.putString("value", sourceName);
    }

}
