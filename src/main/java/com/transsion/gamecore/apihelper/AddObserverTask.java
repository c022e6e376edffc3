/*
 * Main-thread task that registers the held observer on the net-state LiveData with observeForever,
 * so it keeps receiving updates until removed.
 */
package com.transsion.gamecore.apihelper;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class AddObserverTask implements Runnable {
    final Observer observer;

    AddObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}
