/*
 * Analytics event with a fixed target, version type and action that carries the given ads platform
 * name.
 */
package com.transsion.gamead.proguard;

public class GameInfoEvent extends AnalyticsEvent{

    public GameInfoEvent(String adsPlatform){
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "gameInfo");
        params.putString("platform", adsPlatform);
    }
}
