package com.transsion.gamecore.track;

import androidx.collection.ArraySet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Set;

class TrackerDispatcher$1 implements InvocationHandler {
    final TrackerDispatcher dispatcher;

    TrackerDispatcher$1(TrackerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class<?> trackerClz = method.getDeclaringClass();
        // Object methods are answered by the handler itself
        if (trackerClz == Object.class) {
            return method.invoke(this, args);
        }
        Set dispatchTarget = TrackerDispatcher.getObservers(dispatcher, trackerClz);
        int cnt = dispatchTarget == null ? 0 : ((ArraySet) dispatchTarget).size();
        if (cnt <= 0) return null;
        for (Object observer : (ArraySet) dispatchTarget) {
            method.invoke(observer, args);
        }
        return null;
    }
}
