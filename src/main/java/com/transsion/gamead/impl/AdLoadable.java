/*
 * Contract for an ad that loads for an activity, takes a show delay in seconds and reports the
 * result to a load listener.
 */
package com.transsion.gamead.impl;

import android.app.Activity;

import com.transsion.gamead.GameAdLoadListener;

public interface AdLoadable {
    void load(Activity activity, int showAdDelaySeconds, GameAdLoadListener loadListener);
}
