/*
 * Keeps a per-activity state in EncryptSP under a key built from a package and a key number. The
 * state reads 1 when nothing is stored, becomes 2 after markStarted and 3 after endActivity. One
 * lazily created singleton serves as both CPActivityInterface and CPActivityMarker, and
 * markStarted also tells the single registered start callback.
 */
package com.transsion.gamead.policy.activity;

import android.text.TextUtils;

import com.transsion.gamecore.util.EncryptSP;

public class CPActivityManager implements CPActivityInterface, CPActivityMarker {
    private static volatile CPActivityManager instance;
    private CPActivityInterface.StartActivityInterface singleActivityCallback;

    private CPActivityManager() {
    }

    public static CPActivityInterface getInstance() {
        return getOrCreateInstance();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once even when first calls
     * happen concurrently.
     */
    private static CPActivityManager getOrCreateInstance() {
        if (instance == null) {
            synchronized (CPActivityManager.class) {
                if (instance == null) {
                    instance = new CPActivityManager();
                }
            }
        }
        return instance;
    }

    public static CPActivityMarker getMarker() {
        return getOrCreateInstance();
    }

    //1 = listener set
    //-1 = no listener
    public int listenerState(){
        if (singleActivityCallback!=null){
            return 1;
        }else {
            return -1;
        }
    }

    @Override
    public void endActivity(String pkg, int key) {
        EncryptSP.putInt(buildKey(pkg,key), 3);
    }

    @Override
    public void listenerActivityStart(CPActivityInterface.StartActivityInterface singleActivityCallback) {
        // Only the first non-null callback is kept, and later registrations are ignored while one
        // is set.
        if (this.singleActivityCallback == null){
            this.singleActivityCallback = singleActivityCallback;
        }
    }

    public void markStarted(String pkg, int key, String startTime) {
        // The state is stored before the callback runs, so a callback that calls getState for the
        // same activity sees 2.
        EncryptSP.putInt(buildKey(pkg,key), 2);
        if (singleActivityCallback != null){
            singleActivityCallback.startActivity(pkg,key,startTime);
        }
    }

    public int getState(String pkg, int key) {
        return EncryptSP.getInt(buildKey(pkg,key), 1);
    }

    private String buildKey(String pkg, int key) {
        // A null or empty package maps every key number to the same empty storage key; otherwise,
        // for example, package a.b with key 5 gives a.b._.5.
        if (TextUtils.isEmpty(pkg))
            return "";
        return pkg + "._." + key;
    }
}
