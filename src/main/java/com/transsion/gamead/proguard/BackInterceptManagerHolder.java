/*
 * Lazily creates the single BackInterceptManager and starts its request once, outside the lock,
 * for the instance it created. A concurrent caller may receive the instance before that request
 * has been sent.
 */
package com.transsion.gamead.proguard;

public class BackInterceptManagerHolder {
    private static volatile BackInterceptManager instance;

    public static BackInterceptManager getBackInterceptManager() {
        if (instance != null) {
            return instance;
        }
        BackInterceptManager mgr;
        boolean request = false;
        synchronized (BackInterceptManager.class) {
            mgr = instance;
            if (mgr == null) {
                mgr = new BackInterceptManager();
                instance = mgr;
                request = true;
            }
        }
        if (request) {
            mgr.requestIntercept();
        }
        return mgr;
    }
}
