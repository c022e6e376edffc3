/*
 * Static facade over AdManager for game code. Most methods wrap their work in an
 * AdManager.InstanceCallback and pass it to AdManager.withInstance, so the actual load, show,
 * close or destroy runs against the manager the callback receives. Five methods skip the callback:
 * enableAppOpen writes AdInitializer directly, getBannerView and the two ready checks call
 * AdManager.getInstance, and newInstanceTGBannerView only constructs a view. Native and app-open
 * loading go to SingleThreadPoolUtil tasks instead of running inside the callback. The ratio
 * overload of showFloat turns screen fractions into pixel margins before delegating.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.impl.AdImplManager;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.InterstitialAdImpl;
import com.transsion.gamead.impl.RewardAdImpl;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.impl.floatad.ImageSwitcher;
import com.transsion.gamead.policy.activity.CPActivityInterface;
import com.transsion.gamead.policy.activity.CPActivityManager;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

public final class AdHelper {
   /**
    * Deprecated; the close runs on the manager handed to the callback, not on a manager fetched
    * here.
    */
   @Deprecated
   public static void closeBanner(final Activity activity) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.closeBanner(activity);
         }
      });
   }

   public static void closeFloat(final Activity activity) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.closeFloat(activity);
         }
      });
   }

   public static void closeNative() {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.closeNative();
         }
      });
   }

   /**
    * The interstitial implementation is looked up inside the callback; when AdImplManager has
    * none, the call does nothing.
    */
   public static void destroyInterstitial() {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            InterstitialAdImpl interstitial = AdImplManager.getInstance().getInterstitialImpl();
            if (interstitial != null) {
               interstitial.destroy();
            }
         }
      });
   }

   /**
    * The debug log is written before the null check, so it appears even when no reward
    * implementation exists to destroy.
    */
   public static void destroyReward() {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            Logger.logDebug("GAD_Reward", "User request to destroy reward.");
            RewardAdImpl reward = AdImplManager.getInstance().getRewardImpl();
            if (reward != null) {
               reward.destroy();
            }
         }
      });
   }

   /**
    * Writes autoRetry on the AdInitializer singleton directly, without going through withInstance.
    */
   public static void enableAppOpen(boolean enabled) {
      AdInitializer.get().autoRetry = enabled;
   }

   public static void endActivity(final String name, final int state) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // Delegates to CPActivityManager, which is reached through its own getInstance rather
            // than through the manager argument.
            CPActivityManager.getInstance().endActivity(name, state);
         }
      });
   }

   /**
    * Unlike the callback-based methods, this and the two ready checks return a value synchronously
    * from AdManager.getInstance.
    */
   @Deprecated
   public static BannerAdView getBannerView(Activity activity, GameAdBannerListener listener) {
      return AdManager.getInstance().getBannerView(activity, listener);
   }

   public static boolean isInterstitialReady() {
      return AdManager.getInstance().isInterstitialReady();
   }

   public static boolean isRewardReady() {
      return AdManager.getInstance().isRewardReady();
   }

   public static void listenerActivityStart(final CPActivityInterface.StartActivityInterface startListener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            CPActivityManager.getInstance().listenerActivityStart(startListener);
         }
      });
   }

   public static void loadFloat(final Activity activity, final GameAdLoadListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // Passes null as the middle argument of AdManager.loadFloat, so only the activity and
            // listener come from the caller.
            manager.loadFloat(activity, null, listener);
         }
      });
   }

   public static void loadInterstitial(final Context context, final GameAdLoadListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.loadInterstitial(context, listener);
         }
      });
   }

   public static void loadNative(final GameAdLoadListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            Logger.logDebug("GAD_Native", "User request to load native.");
            // Loading is submitted as a LoadNativeTask to SingleThreadPoolUtil, so the callback
            // returns without waiting for the load.
            SingleThreadPoolUtil.submit(new AdManager.LoadNativeTask(manager, listener));
         }
      });
   }

   public static void loadReward(final Context context, final GameAdLoadListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.loadReward(context, listener);
         }
      });
   }

   public static TGBannerView newInstanceTGBannerView(Activity activity) {
      return new TGBannerView(activity);
   }

   public static void showAppOpen(final int maxLoadTime, final GameAdLoadListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // maxLoadTime is passed through unchanged to LoadAppOpenTask; this method applies no
            // bound of its own.
            Logger.logDebug("GAD_Open", "User request load open ad , the max load time = " + maxLoadTime);
            // Holds the activity picked up by the lifecycle callbacks
            Activity[] activityHolder = new Activity[1];
            // Callbacks are registered before the task is executed, so an activity they record can
            // be in the shared array when the task reads it; each call registers a new callbacks
            // object.
            AdInitializer.get().application.registerActivityLifecycleCallbacks(new ActivityTrackerCallbacks(manager, activityHolder));
            SingleThreadPoolUtil.execute(new AdManager.LoadAppOpenTask(manager, activityHolder, maxLoadTime, listener));
         }
      });
   }

   @Deprecated
   public static void showBanner(final Activity activity, final ViewGroup.LayoutParams params, final GameAdBannerListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // The verbose log is written only when verbose logging is enabled for the GameBannerAd
            // tag.
            if (Log.isLoggable("GameBannerAd", Log.VERBOSE)) {
               Log.v("GameBannerAd", "AdHelper showBanner initReady()-> ");
            }

            manager.showBanner(activity, params, listener);
         }
      });
   }

   public static void showFloat(final Activity activity, final ViewGroup.LayoutParams params, final GameAdShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // Always uses float style 1; the ratio overload of showFloat lets the caller choose
            // the style.
            manager.showFloatWithStyle(activity, 1, params, listener);
         }
      });
   }

   public static void showFloatWhenLoaded(final Activity activity, final ViewGroup.LayoutParams params, final GameAdShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // Unlike showFloat, goes through AdManager.showFloat rather than showFloatWithStyle.
            manager.showFloat(activity, params, listener);
         }
      });
   }

   public static void showInterstitial(final Activity activity, final GameAdShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.showInterstitial(activity, listener);
         }
      });
   }

   public static void showInterstitialWhenLoaded(final Activity activity, final GameAdShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // The WhenLoaded variants route to the manager's internal show methods instead of the
            // plain show methods.
            manager.showInterstitialInternal(activity, listener);
         }
      });
   }

   public static void showNative(final GameNativeAdView adView, final GameNativeAdViewBinder binder, final GameAdShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.showNative(adView, binder, listener);
         }
      });
   }

   public static void showReward(final Activity activity, final GameAdRewardShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.showReward(activity, listener);
         }
      });
   }

   public static void showRewardWhenLoaded(final Activity activity, final GameAdRewardShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            manager.showRewardInternal(activity, listener);
         }
      });
   }

   public static void showFloat(final Activity activity, final int floatType, final double horizontalRatio, final double verticalRatio, final GameAdShowListener listener) {
      AdManager.withInstance(new AdManager.InstanceCallback() {
         @Override
         public void accept(AdManager manager) {
            // Without a current image resource the float ad is not shown; the listener, if given,
            // gets code -3 with message "not ready".
            if (ImageSwitcher.getInstance().getCurrentResource() == null) {
               Logger.logError("GAD_Float", "Can not show float ad this time due to resource was not ready.");
               if (listener != null) {
                  listener.onShowFailed(-3, "not ready");
               }
            } else {
               // Wrap-content frame parameters anchored to the bottom, so the margins set below
               // position the ad from the bottom and start edges.
               FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               DisplayMetrics metrics = new DisplayMetrics();
               activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
               params.gravity = Gravity.BOTTOM;
               activity.getResources().getDisplayMetrics();
               // Margins are given as fractions of the screen size
               params.bottomMargin = (int)(metrics.heightPixels * verticalRatio);
               params.setMarginStart((int)(metrics.widthPixels * horizontalRatio));
               // floatType is forwarded unchanged together with the computed margins.
               manager.showFloatWithStyle(activity, floatType, params, listener);
            }

         }
      });
   }
}
