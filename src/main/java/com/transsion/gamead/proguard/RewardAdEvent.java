/*
 * Ad event for rewarded ads that adds the target type and the given source name to AdEvent's
 * fields.
 */
package com.transsion.gamead.proguard;

public class RewardAdEvent extends AdEvent {

    public RewardAdEvent(String sourceName) {
        params.putString("target", "reward");
        params.putString("value", sourceName);
    }

}
