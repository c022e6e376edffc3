/*
 * Sends request and float-ad events to Athena under the event name game_sdk_trigger. newEventBuild
 * starts each event with the app key, element type floatAd and, when an AdInfo is given, its id,
 * type and download URL. Each callback then adds an action module and a result status and submits
 * at once, so no builder outlives a call. Outcomes arrive as Result objects, whose error and data
 * are added only when present.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamecore.statistics.AthenaHelper;

public class AthenaAdReporter implements FloatAdEventListener, RequestEventReporter {

    private static AthenaHelper.DataBuild newEventBuild(String event, AdInfo adInfo) {
        AthenaHelper.DataBuild build = AthenaHelper.sendEvent(event);
        build.addAppKey().add("element_type", "floatAd");
        if (adInfo != null) {
            build.add("element_id", adInfo.id).add("adtype", adInfo.adType)
                    .add("url", adInfo.downUrl);
        }
        return build;
    }

    @Override
    public void reportRequestStart(int rid, int ver) {
        // The request id is sent as element_id and the version as value, because no AdInfo fills
        // those fields here.
        newEventBuild("game_sdk_trigger", null).add("action_module", "request")
                .add("result_status", "start").add("element_id", rid).add("value", ver).submit();
    }

    @Override
    public void reportRequestResult(Result<IntResult> result) {
        AthenaHelper.DataBuild build = newEventBuild("game_sdk_trigger", null)
                .add("action_module", "request").add("result_status", result.success ? "success" : "fail");
        // Error and value are optional: a blank error or null data simply leaves that field out.
        if (!TextUtils.isEmpty(result.error)) {
            build.add("error", result.error);
        }
        if (result.data != null) {
            build.add("value", result.data.value);
        }
        build.submit();
    }

    @Override
    public void onAdVisibility(AdInfo adInfo, boolean show) {
        newEventBuild("game_sdk_trigger", adInfo).add("action_module", "closed").submit();
    }

    @Override
    public void onAdClose(AdInfo adInfo) {
        newEventBuild("game_sdk_trigger", adInfo).add("action_module", "load")
                .add("result_status", "start").submit();
    }

    @Override
    public void onAdClick(AdInfo adInfo) {
        newEventBuild("game_sdk_trigger", adInfo).add("result_status", "start").add("action_module", "open").submit();
    }

    @Override
    public void onAdShowResult(AdInfo adInfo, Result<IntResult> result) {
        AthenaHelper.DataBuild build = newEventBuild("game_sdk_trigger", adInfo);
        // The error is attached only for a failed show with a non-empty message.
        if (!result.success && !TextUtils.isEmpty(result.error)) {
            build.add("error", result.error);
        }
        build.add("action_module", "show").add("result_status", result.success ? "success" : "fail").submit();
    }

    @Override
    public void onAdShow(AdInfo adInfo) {
        newEventBuild("game_sdk_trigger", adInfo).add("action_module", "show").add("result_status", "start").submit();
    }

    @Override
    public void onAdTag(AdInfo adInfo, String tag) {
        newEventBuild("game_sdk_trigger", adInfo).add("action_module", "render").add("result_status", tag).submit();
    }

    @Override
    public void onAdDestroy(AdInfo adInfo) {
        newEventBuild("game_sdk_trigger", adInfo).add("action_module", "clicked").submit();
    }

    @Override
    public void onAdError(AdInfo adInfo, String errorStatus) {
        newEventBuild("game_sdk_trigger", adInfo).add("action_module", "pullup")
                .add("result_status", errorStatus).submit();
    }

    @Override
    public void onAdResult(AdInfo adInfo, Result<String> result) {
        AthenaHelper.DataBuild build = newEventBuild("game_sdk_trigger", adInfo)
                .add("action_module", "open").add("result_status", result.success ? "success" : "fail");
        // Only a successful open with non-empty data carries a value.
        if (result.success) {
            if (!TextUtils.isEmpty(result.data)) {
                build.add("value", result.data);
            }
        }
        build.submit();
    }

    @Override
    public void onAdLoadResult(AdInfo adInfo, Result<IntResult> result) {
        AthenaHelper.DataBuild build = newEventBuild("game_sdk_trigger", adInfo);
        build.add("action_module", "load").add("result_status", result.success ? "success" : "fail");
        // Unlike the show result, a non-empty error is attached here whether or not the load
        // succeeded.
        if (!TextUtils.isEmpty(result.error)) {
            build.add("error", result.error);
        }
        build.submit();
    }
}
