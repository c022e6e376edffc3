/*
 * Forwards each paid-event revenue report from the AdMob SDK for a rewarded ad into a tracking
 * event, creating that event on the first report and reusing it for every later one.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.gamead.proguard.AdValueEvent;

class AdRevenueListener implements OnPaidEventListener {
  private AdValueEvent revenueTracker;

  AdRevenueListener(AdmobRewardAd rewardAd) {}

  @Override
  public void onPaidEvent(AdValue value) {
    final String currency = value.getCurrencyCode();
    final long valueMicros = value.getValueMicros();
    final int precision = value.getPrecisionType();
    if (revenueTracker == null) {
      revenueTracker = new AdValueEvent("reward");
    }
    revenueTracker.setAdValue(currency, valueMicros, precision);
    revenueTracker.track();
  }
}
