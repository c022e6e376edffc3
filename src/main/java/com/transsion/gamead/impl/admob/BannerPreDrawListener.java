/*
 * Waits until the banner container has a measured width, then unregisters itself and passes that
 * width to AdmobBannerAd.setupAdView. Returning true lets every frame draw, whether or not the
 * width is ready yet.
 */
package com.transsion.gamead.impl.admob;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdView;
import com.transsion.gamead.proguard.Logger;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final AdView adView;
  final ViewGroup container;
  final AdmobBannerAd banner;

  BannerPreDrawListener(AdmobBannerAd banner, ViewGroup container, AdView adView) {
    this.banner = banner;
    this.container = container;
    this.adView = adView;
  }

  @Override
  public boolean onPreDraw() {
    int width = container.getMeasuredWidth();
    if (width <= 0) {
      Logger.logWarn("GAD_Banner", "Width less than zero!");
      return true;
    }
    container.getViewTreeObserver().removeOnPreDrawListener(this);

    banner.setupAdView(adView, container, width);
    return true;
  }
}
