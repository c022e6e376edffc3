/*
 * Splash ad orientation codes start at 1; no constant uses 0.
 */
package com.tornetra.common.constant;

public interface SplashAdOrientation {

    int APP_SPLASH_AD_ORIENTATION_PORTRAIT = 1;

    int APP_SPLASH_AD_ORIENTATION_LANDSCAPE = 2;

}
