/*
 * Net-state observer that SignUploadHelper registers after a failed upload: when a network is
 * there and no upload runs, it starts another one on the initializer's executor.
 */
package com.transsion.gamecore.apihelper;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer<Integer> {
    @Override
    public void onChanged(Integer netState) {
        if (netState != null && netState != -1 && !SignUploadHelper.isUploading()) {
            GameCoreInitializer.get().executor.execute(new RetryUploadTask(this));
        }
    }
}
