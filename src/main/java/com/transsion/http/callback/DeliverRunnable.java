/*
 * Each run calls notifyEvent on the listener of the LoadTask given at construction.
 */
package com.transsion.http.callback;

class DeliverRunnable implements Runnable {

    final LoadTask owner;

    DeliverRunnable(LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.notifyEvent();
    }
}
