/*
 * Analytics event for ad revenue. The constructor fixes the target and action, and setAdValue adds
 * the currency, micro-unit value and precision type, overwriting them if called again before
 * track().
 */
package com.transsion.gamead.proguard;

public class AdValueEvent extends AnalyticsEvent{

    public AdValueEvent(String target){
        params.putString("target", target);
        params.putInt("version_type", 1);
        params.putString("action", "adValue");
    }

    public void setAdValue(String currencyCode, long value, int sourceType) {
        params.putString("currencyCode", currencyCode);
        params.putLong("valueMicros", value);
        params.putInt("precisionType", sourceType);
    }
}
