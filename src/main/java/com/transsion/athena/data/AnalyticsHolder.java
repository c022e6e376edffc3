/*
 * Pairs a name with a tracker held through a soft reference, so the garbage collector may reclaim
 * the tracker under memory pressure and later reads of analyticsRef then give null.
 */
package com.transsion.athena.data;

import com.transsion.ga.AthenaAnalytics;

import java.lang.ref.SoftReference;

public class AnalyticsHolder {

    public String name;
    public SoftReference<AthenaAnalytics.Tracker> analyticsRef;

    public AnalyticsHolder(String name, AthenaAnalytics.Tracker analytics) {
        this.name = name;
        this.analyticsRef = new SoftReference<>(analytics);
    }
}
