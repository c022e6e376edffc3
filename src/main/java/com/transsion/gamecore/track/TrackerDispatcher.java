/*
 * Fans out calls made on a tracker proxy to every observer registered for the calling interface.
 * register walks an observer's class and superclasses and collects each interface, inherited ones
 * included, whose methods all return void. It caches that list per class and adds the observer to
 * a set per interface; unregister removes it from all sets. DispatchHandler finds the method's
 * declaring interface, copies its observer set under the read lock and invokes the method on each
 * member. A read-write lock guards the observer map, and the instance monitor guards the interface
 * cache.
 */
package com.transsion.gamecore.track;

import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class TrackerDispatcher {

    /**
     * Keyed by interface, so an observer implementing several interfaces appears in several sets.
     * ArraySet keeps one entry per observer, so registering the same observer twice has no further
     * effect.
     */
    private final SimpleArrayMap<Class<?>, ArraySet<Object>> observersByType = new SimpleArrayMap<>(4);
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();

    /**
     * Keyed by concrete class. Only non-empty lists are stored, so a class with no eligible
     * interface is rescanned on every register.
     */
    private final SimpleArrayMap<Class<?>, List<Class<?>>> interfacesCache = new SimpleArrayMap<>();

    /**
     * Returns false for an interface that declares no methods, so an aggregate like
     * GameCoreTracker is never a key, while its parent interfaces are still collected through
     * recursion. With throwsException true, a non-void method throws instead; register passes
     * false.
     */
    private boolean hasOnlyVoidMethods(Class<?> clz, boolean throwsException) {
        Method[] methods = clz.getDeclaredMethods();
        if (methods == null || methods.length == 0) return false;
        for (Method method : methods) {
            Class<?> retType = method.getReturnType();
            if (retType != void.class) {
                if (throwsException) {
                    throw new UnsupportedOperationException(
                            "class<" + clz.getName() + "> method " + method + " return type is " + retType
                                    + ". but only support void return type");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Empty sets stay in the map. Removing an observer that was never registered changes nothing.
     */
    void unregister(Object observer) {
        if (observer == null) return;
        writeLock.lock();
        final int N = observersByType.size();
        for (int i = 0; i < N; i++) {
            ArraySet<Object> typeObservers = observersByType.valueAt(i);
            typeObservers.remove(observer);
        }
        writeLock.unlock();
    }

    /**
     * Recursion follows superinterfaces, so a class implementing GameCoreTracker is registered
     * under TrackerPermission, TrackerMcc, TrackerAccount and TrackerChannel. An interface reached
     * by two paths is listed twice, which does no harm because the observer sets ignore
     * duplicates.
     */
    private void collectInterfaces(List<Class<?>> interfaces, Class<?> clz, boolean throwsException) {
        if (clz.isInterface() && hasOnlyVoidMethods(clz, throwsException)) {
            interfaces.add(clz);
        }
        Class<?>[] ifaces = clz.getInterfaces();
        if (ifaces != null && ifaces.length > 0) {
            for (Class<?> iclz : ifaces) {
                collectInterfaces(interfaces, iclz, throwsException);
            }
        }
    }

    void register(Object observer) {
        Class<?> clz = observer.getClass();
        List<Class<?>> interfaces;
        // The synchronized block protects only the class-to-interfaces cache; the observer map is
        // changed afterwards under the write lock.
        synchronized (this) {
            interfaces = interfacesCache.get(clz);
            if (interfaces == null) {
                interfaces = new ArrayList<>();
                Class<?> curClz = clz;
                // Example: for GameCoreStatTracker, the loop scans that class, whose getInterfaces
                // gives GameCoreTracker, and then stops at Object, yielding the four parent
                // interfaces.
                while (curClz != null && curClz != Object.class) {
                    collectInterfaces(interfaces, curClz, false);
                    curClz = curClz.getSuperclass();
                }
                if (interfaces.size() > 0) {
                    interfacesCache.put(clz, interfaces);
                }
            }
        }
        if (interfaces.isEmpty()) return;
        writeLock.lock();
        for (Class<?> iclz : interfaces) {
            int index = observersByType.indexOfKey(iclz);
            ArraySet<Object> typeObservers;
            if (index < 0) {
                typeObservers = new ArraySet<>(1);
                observersByType.put(iclz, typeObservers);
            } else {
                typeObservers = observersByType.valueAt(index);
            }
            typeObservers.add(observer);
        }
        writeLock.unlock();
    }

    /**
     * Returns a copy, so observers can register or unregister during dispatch without changing the
     * set being iterated. Returns null rather than an empty set when none are registered.
     */
    static Set getObservers(TrackerDispatcher dispatcher, Class<?> trackerClz) {
        Set dispatchTarget = null;
        dispatcher.readLock.lock();
        ArraySet<Object> dispatchObservers = dispatcher.observersByType.get(trackerClz);
        int cnt = dispatchObservers == null ? 0 : dispatchObservers.size();
        if (cnt > 0) {
            dispatchTarget = new ArraySet<>(dispatchObservers);
        }
        dispatcher.readLock.unlock();
        return dispatchTarget;
    }

    static final class DispatchHandler implements InvocationHandler {
        final TrackerDispatcher dispatcher;

        DispatchHandler(TrackerDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Dispatch uses the interface that declares the method, not the proxy's interface,
            // which is why observers are keyed by each declaring interface.
            Class<?> trackerClz = method.getDeclaringClass();
            // Object methods are answered by the handler itself
            if (trackerClz == Object.class) {
                return method.invoke(this, args);
            }
            Set dispatchTarget = TrackerDispatcher.getObservers(dispatcher, trackerClz);
            int cnt = dispatchTarget == null ? 0 : dispatchTarget.size();
            // null is returned whether or not observers ran, which suits the void methods that
            // observers are registered for. An exception from one observer comes back wrapped by
            // Method.invoke and skips the remaining observers.
            if (cnt <= 0) return null;
            for (Object observer : dispatchTarget) {
                method.invoke(observer, args);
            }
            return null;
        }
    }
}
