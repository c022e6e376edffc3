/*
 * Builds analytics events for ad lifecycle steps. The ad source is stamped at construction, and
 * each mark method sets the action on the shared bundle and returns this for chaining into
 * track(). Load and show carry a result of 1 or 0, while the other actions remove any result so a
 * reused event does not send a stale one. For example, markLoad(true) followed by markClose()
 * sends action close with no result.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;

public class AdEvent extends AnalyticsEvent {

    public AdEvent() {
        params.putString("source", AdConfigHelper.getAdSourceName());
    }

    public AdEvent markLoad(boolean res) {
        params.putString("action", "load");
        params.putInt("result",res ? 1 : 0);
        return this;
    }

    public AdEvent markShow(boolean res) {
        params.putString("action", "show");
        params.putInt("result",res ? 1 : 0);
        return this;
    }

    public AdEvent markClose() {
        params.putString("action", "close");
        params.remove("result");
        return this;
    }

    public AdEvent markGetReward() {
        params.putString("action", "getReward");
        params.remove("result");
        return this;
    }

    public AdEvent markUserShow() {
        params.putString("action", "userShow");
        params.remove("result");
        return this;
    }

    // Re-reads the ad source, which the cloud config may have changed since the event was made.
    public AdEvent refresh() {
        params.putString("source", AdConfigHelper.getAdSourceName());
        return this;
    }

    public AdEvent markClick() {
        params.putString("action", "click");
        params.remove("result");
        return this;
    }

}
