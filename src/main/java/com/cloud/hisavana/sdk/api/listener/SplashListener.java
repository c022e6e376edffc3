/*
 * Joins ad events with skip callbacks; both skip handlers do nothing unless overridden.
 */
package com.cloud.hisavana.sdk.api.listener;

/**
 * Ad event listener
 */

public class SplashListener extends AdListener implements OnSkipListener {
    @Override
    public void onTimeEnd() {

    }

    @Override
    public void onClick() {

    }
}
