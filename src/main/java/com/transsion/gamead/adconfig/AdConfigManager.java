/*
 * Singleton registry that hands new ad configuration objects to AdConfigCallback listeners.
 * addListener registers a callback, and notify posts the delivery to ThreadHelper's MIO thread.
 * There, each listener's configType decides whether it is called and whether it is dropped
 * afterwards.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.thread.ThreadHelper;

import java.util.ArrayList;

public class AdConfigManager {

    public static AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 广告数据的监听
    ArrayList<AdConfigCallback> listeners;

    /**
     * Duplicates are rejected by equals, so a callback appears once in the list and is called at
     * most once per notify.
     */
    public synchronized void addListener(AdConfigCallback callback) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * 广告配置刷新的监听回调
     */
    public static abstract class AdConfigCallback {

        // 监听的类型
        public int configType;

        public AdConfigCallback(int configType) {
            this.configType = configType;
        }

        /**
         * 广告配置刷新的回调
         *
         * @param config 新的配置，有可能是 FloatBallConfig
         */
        public abstract void onConfigChanged(Object config);
    }

    static class InstanceHolder {
        static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    void notify(final int source, final Object config) {
        // The posted task takes the monitor again while it iterates the listeners on the MIO
        // thread, so addListener waits for it.
        synchronized (AdConfigManager.this) {
            ThreadHelper.postOnMIO(new Runnable() {
                @Override
                public void run() {
                    synchronized (AdConfigManager.this) {
                        if (listeners != null) {
                            // 防止重复回调
                            ArrayList<AdConfigCallback> removed = new ArrayList<>();
                            for (AdConfigCallback listener : listeners) {
                                // With source 100, type 1 is called and removed, and type 5 is called
                                // and kept. Any other source calls and removes types 4 and 5.
                                // Listeners of types 1, 4 and 5 under source 200 leave only the type-1
                                // listener.
                                if (source == 100) {
                                    if (listener.configType == 1) {
                                        listener.onConfigChanged(config);
                                        removed.add(listener);
                                    } else if (listener.configType == 5) {
                                        listener.onConfigChanged(config);
                                    }
                                } else {
                                    if (listener.configType == 4 || listener.configType == 5) {
                                        listener.onConfigChanged(config);
                                        removed.add(listener);
                                    }
                                }
                            }
                            // Removal happens after the loop, because removing inside the for-each
                            // would throw ConcurrentModificationException.
                            if (!removed.isEmpty()) {
                                listeners.removeAll(removed);
                            }
                        }
                    }
                }
            });
        }
    }
}
