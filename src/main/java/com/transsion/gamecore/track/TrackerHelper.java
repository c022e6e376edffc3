/*
 * Static entry point to one shared TrackerDispatcher. addObserver and removeObserver register and
 * unregister observers, and getTracker returns a proxy whose calls reach every observer registered
 * for the called method's interface. Each getTracker call creates a new proxy, but all proxies
 * share the dispatcher.
 */
package com.transsion.gamecore.track;

import java.lang.reflect.Proxy;

public final class TrackerHelper {

    private static final TrackerDispatcher DISPATCHER = new TrackerDispatcher();

    @SuppressWarnings("unchecked")
    public static <T> T getTracker(Class<T> clz) {
        if (!clz.isInterface()) {
            throw new IllegalArgumentException("only support interface clz");
        }
        return (T) Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{clz}, new TrackerDispatcher.DispatchHandler(DISPATCHER));
    }

    public static void removeObserver(Object observer) {
        DISPATCHER.unregister(observer);
    }

    public static void addObserver(Object observer) {
        DISPATCHER.register(observer);
    }

}
