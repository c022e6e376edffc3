/*
 * A Runnable built from a LoadingDialog; its constructor stores nothing from that argument.
 */
package com.transsion.gamead.view;

class WaitingDialogClosure implements Runnable {
    WaitingDialogClosure(LoadingDialog loadingDialog) {
    }

    @Override
    public void run() {
        throw null;
    }
}
