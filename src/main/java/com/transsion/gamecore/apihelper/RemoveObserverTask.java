/*
 * Main-thread task that unregisters the held observer from the net-state LiveData, stopping the
 * updates begun by AddObserverTask.
 */
package com.transsion.gamecore.apihelper;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class RemoveObserverTask implements Runnable {
    final Observer observer;

    RemoveObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }
}
