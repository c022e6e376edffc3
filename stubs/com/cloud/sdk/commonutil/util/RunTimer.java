// Stand-in for the outside com.cloud.sdk.commonutil library: a one-shot timeout on the main looper.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

public class RunTimer {
    public interface TimeOutCallback {
        void isTimeOut();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeOutCallback callback;
    private int scheduleTime;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.isTimeOut();
            }
        }
    };

    public void setTimeOutCallback(TimeOutCallback callback) {
        this.callback = callback;
    }

    public void setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void runTimerTask() {
        handler.postDelayed(task, scheduleTime);
    }

    public void resetTimerTask() {
        handler.removeCallbacks(task);
    }
}
