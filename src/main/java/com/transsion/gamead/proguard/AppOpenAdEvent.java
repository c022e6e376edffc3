/*
 * Ad event for app-open ads that adds the target type and the given source name to AdEvent's
 * fields.
 */
package com.transsion.gamead.proguard;

public class AppOpenAdEvent extends AdEvent {

    public AppOpenAdEvent(String sourceName) {
        params.putString("target", "appOpen");
        params.putString("value", sourceName);
    }

}
