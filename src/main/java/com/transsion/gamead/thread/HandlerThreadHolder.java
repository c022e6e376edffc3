/*
 * Starts one named HandlerThread per instance and binds a Handler to its Looper, so work posted
 * there runs in order off the main thread.
 */
package com.transsion.gamead.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class HandlerThreadHolder {
   public final HandlerThread handlerThread;
   public final Handler handler;
   public HandlerThreadHolder() {
    int priority;
    // Two or fewer cores (e.g. 2) selects background priority; 4 cores keeps the default.
    if (isLowCoreDevice()) {
      priority = Process.THREAD_PRIORITY_BACKGROUND;
    } else {
      priority = Process.THREAD_PRIORITY_DEFAULT;
    }
    handlerThread = new HandlerThread("SingletonHandlerThread", priority);
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  private static boolean isLowCoreDevice() {
    return Runtime.getRuntime().availableProcessors() <= 2;
  }
}
