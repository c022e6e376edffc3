/*
 * Keeps one lazily created observer that maps each live activity to an ActivityEntry holding its
 * banner view, float ad and banner ops, and drops that entry when the activity is destroyed.
 * getEntry builds the singleton with double-checked locking, then looks up or creates the entry
 * for the activity. Lifecycle-aware activities get this observer added to their own lifecycle.
 * Plain activities depend on an adapter registered once with the application and given this
 * observer. Both destroy paths remove the entry by the same identity hash key used to store it.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.transsion.gamead.impl.BannerAdOps;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.floatad.FloatAd;

public class ActivityLifecycleObserver implements LifecycleEventObserver, ActivityEventListener {
   /**
    * Identity hash code of an activity mapped to its entry, with initial capacity 4.
    */
   private final SparseArray<ActivityEntry> entries;
   /**
    * Set under the instance lock right before the application callbacks are registered, so they
    * are added at most once.
    */
   private volatile boolean registered;
   /**
    * Volatile so the double-checked locking in getEntry sees a fully built instance.
    */
   private static volatile ActivityLifecycleObserver instance;

   ActivityLifecycleObserver() {
      this.entries = new SparseArray<>(4);
   }

   /**
    * An activity that is finishing or destroyed gets a fresh entry that is never stored, so each
    * such call returns a new empty entry.
    */
   static ActivityLifecycleObserver.ActivityEntry getEntry(Activity activity) {
      if (instance == null) {
         synchronized(ActivityLifecycleObserver.class) {
            if (instance == null) {
               instance = new ActivityLifecycleObserver();
            }
         }
      }

      // Entries are keyed by the activity's identity hash code
      int key = System.identityHashCode(activity);
      ActivityLifecycleObserver.ActivityEntry entry = instance.entries.get(key);
      if (entry == null) {
         entry = new ActivityLifecycleObserver.ActivityEntry();
         boolean alive;
         LifecycleOwner owner;
         if (activity instanceof LifecycleOwner) {
            owner = (LifecycleOwner)activity;
            // isAtLeast(INITIALIZED) is false only for the DESTROYED state.
            alive = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
         } else {
            owner = null;
            alive = !activity.isFinishing() && !activity.isDestroyed();

            // Plain activities are tracked through the application's lifecycle callbacks
            if (alive && !instance.registered) {
               synchronized(instance) {
                  if (!instance.registered) {
                     instance.registered = true;
                     ((Application)activity.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityCallbackAdapter(instance));
                  }
               }
            }
         }

         // Storing and observing only live activities means no entry is added that no destroy
         // event would later remove.
         if (alive) {
            if (owner != null) {
               owner.getLifecycle().addObserver(instance);
            }

            instance.entries.put(key, entry);
         }
      }

      return entry;
   }

   @Override
   public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
      if (event == Lifecycle.Event.ON_DESTROY) {
         // Detaches from this owner so the observer is not kept by a dead lifecycle.
         owner.getLifecycle().removeObserver(this);
         int index = this.entries.indexOfKey(System.identityHashCode(owner));
         if (index >= 0) {
            this.entries.removeAt(index);
         }
      }

   }

   public void onActivityStateChanged(Activity activity, Lifecycle.Event event) {
      if (event == Lifecycle.Event.ON_DESTROY) {
         int index = this.entries.indexOfKey(System.identityHashCode(activity));
         if (index >= 0) {
            this.entries.removeAt(index);
         }
      }

   }

   /**
    * Per-activity ad holders; fields are volatile so writes made on one thread are seen by readers
    * on another.
    */
   static class ActivityEntry {
      volatile BannerAdView bannerView;
      volatile FloatAd floatAd;
      volatile BannerAdOps bannerAd;
   }
}
