package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.SourceEvent;

/**
 * Asks for the cloud config again once the network is back, unless it has arrived meanwhile.
 */
class AdConfigRefreshTask implements Runnable {
    final ConfigObserver observer;

    AdConfigRefreshTask(ConfigObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (AdConfigHelper.configState != 2) {
            AdConfigHelper.getAdConfig(new SourceEvent());
        }
    }
}
