/*
 * Ad event for native ads that adds the target type and the given source name to AdEvent's fields.
 */
package com.transsion.gamead.proguard;

public class NativeAdEvent extends AdEvent {

    public NativeAdEvent(String sourceName) {
        params.putString("target", "native");
        params.putString("value", sourceName);
    }

}
