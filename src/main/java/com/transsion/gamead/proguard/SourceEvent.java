/*
 * Analytics event for ad source activity, where each mark method sets the action on the same
 * bundle and returns this for chaining. markSourceRequest records the status as a string and adds
 * the source only when it is non-empty.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

public class SourceEvent extends AnalyticsEvent{

    public SourceEvent(){
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
    }

    public SourceEvent markSourceRequest(String getStatus, String getSource){
        params.putString("action", "source_request");
        params.putString("result", getStatus);
        if(!TextUtils.isEmpty(getSource)){
            params.putString("source", getSource);
        }
        return this;
    }
    public SourceEvent markInit(){
        params.putString("action", "init");
        return this;
    }


}
