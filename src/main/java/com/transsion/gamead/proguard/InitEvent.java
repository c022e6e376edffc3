/*
 * Analytics events for initialization. One constructor reports overall completion with its
 * duration and first-launch flag. The other reports one ad source's init with its duration,
 * attempt count, source type and result, each passed through as given.
 */
package com.transsion.gamead.proguard;

public class InitEvent extends AnalyticsEvent{

    public InitEvent(long consume, int isFirstLaunch){
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "initComplete");
        params.putInt("firstLaunch", isFirstLaunch);
        params.putLong("consume",consume);
    }

    public InitEvent(long consume, int sourceType,int sourceInitTimes,int success){
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "adSourceInit");
        params.putLong("consume",consume);
        params.putInt("initTimes", sourceInitTimes);
        params.putInt("adSourceType", sourceType);
        params.putInt("result", success);
    }
}
