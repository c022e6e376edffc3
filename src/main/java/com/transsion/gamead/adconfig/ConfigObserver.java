/*
 * Reacts to int state changes. It ignores -1, and it ignores any change that arrives while
 * AdConfigHelper is loading; otherwise it submits an AdConfigRefreshTask to the core executor.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;

class ConfigObserver implements Observer {

    @Override
    public void onChanged(Object value) {
        int state = (int) value;
        if (state == -1) {
            return;
        }
        if (AdConfigHelper.isLoading()) {
            return;
        }
        GameCoreInitializer.get().executor.execute(new AdConfigRefreshTask(this));
    }
}
