/*
 * Task that starts another sign upload when run; its constructor argument is ignored.
 */
package com.transsion.gamecore.apihelper;

    class RetryUploadTask implements Runnable {
        RetryUploadTask(NetStateObserver o) {
        }

        @Override
        public void run() {
            SignUploadHelper.uploadSign();
        }
    }
