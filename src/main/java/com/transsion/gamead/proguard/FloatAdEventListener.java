/*
 * Callbacks for a floating ad's life, each given the AdInfo it concerns. Load and show outcomes
 * arrive wrapped in Result, while errors and tags arrive as plain strings.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.bean.AdInfo;

public interface FloatAdEventListener {

    void onAdShow(AdInfo info);

    void onAdResult(AdInfo info, Result<String> result);

    void onAdError(AdInfo info, String error);

    void onAdVisibility(AdInfo info, boolean visible);

    void onAdClick(AdInfo info);

    void onAdShowResult(AdInfo info, Result<IntResult> result);

    void onAdTag(AdInfo info, String tag);

    void onAdClose(AdInfo info);

    void onAdLoadResult(AdInfo info, Result<IntResult> result);

    void onAdDestroy(AdInfo info);
}
