/*
 * Reports each AdMob paid event of an interstitial as an AdValueEvent carrying the currency code,
 * the value in micros and the precision type.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.gamead.proguard.AdValueEvent;

/**
 * 仅仅负责interstitial类型的广告，将admob的回调设置为valueEvent的参数。
 */
class InterstitialPaidListener implements OnPaidEventListener {
    private AdValueEvent eventReporter;

    InterstitialPaidListener(AdmobInterstitial interstitial) {}

    @Override
    public void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long value = adValue.getValueMicros();
        int precision = adValue.getPrecisionType();
        // The reporter is created on the first paid event and reused for later ones.
        if (eventReporter == null) {
            eventReporter = new AdValueEvent("interstitial");
        }
        eventReporter.setAdValue(currencyCode, value, precision);
        eventReporter.track();
    }
}
