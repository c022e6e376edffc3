/*
 * Shows a top-aligned, undimmed, non-focusable no-network banner over the tracked activity and
 * closes it once connectivity returns. showIfNoNetwork, called on each eligible resume, creates a
 * new dialog when NetStateSync reports -1 and dismisses any earlier one first. show() starts a
 * Timer that polls the net state every second; any value other than -1 dismisses the dialog and
 * sets networkChecked, and once that flag is set no further dialog is shown.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.netstate.NetStateSync;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class NoNetDialog extends Dialog {

    static NoNetDialog instance;
    Timer timer;
    /**
     * Only ever set to true, never reset, and it disables showIfNoNetwork.
     */
    static boolean networkChecked;

    public NoNetDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        Logger.logDebug("GAD_Dialog", "Not net dialog dismiss callback.");
        Window window = getWindow();
        if (window == null) {
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        View decorView = window.getDecorView();
        if (decorView == null || decorView.getParent() == null) {
            return;
        }
        Logger.logDebug("GAD_Dialog", "Call dismiss.");
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logDebug("GAD_Dialog", "Create no net dialog.");
        //去掉 title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // This assignment replaces all existing flags; FLAG_NOT_FOCUSABLE leaves key input with
        // the activity underneath.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().setGravity(Gravity.TOP);

        //基于上面页面 再填充自己设计的UI，
        setContentView(R.layout.dialog_no_net);
        setCanceledOnTouchOutside(false);

        View container = findViewById(R.id.container);
        container.setOnClickListener(new NoNetClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        Logger.logDebug("GAD_Dialog", "Create not net dialog timer.");
        timer = new Timer();
        // Runs on the Timer's own thread, first after 1000 ms and then every 1000 ms, until
        // dismiss cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (NetStateSync.getNetState() != -1) {
                    if (NoNetDialog.this.isShowing()) {
                        Context context = getContext();
                        ContextWrapper wrapper = (ContextWrapper) context;
                        Context baseContext = wrapper.getBaseContext();
                        // When the base context is an activity, the dialog is dismissed only while
                        // that activity is neither finishing nor destroyed; any other base context
                        // is dismissed directly.
                        if (baseContext instanceof Activity) {
                            Activity activity = (Activity) baseContext;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                Logger.logDebug("GAD_Dialog", "Dismiss while activity is exist.");
                                NoNetDialog.this.dismiss();
                            }
                        } else {
                            Logger.logDebug("GAD_Dialog", "Dismiss dialog too.");
                            NoNetDialog.this.dismiss();
                        }
                    }
                    // Set on every tick once the network is back, even when the dialog is no
                    // longer showing.
                    networkChecked = true;
                }
            }
        }, 1000, 1000);
    }

    /**
     * Returns early without a live tracked activity or once networkChecked is set; with a net
     * state of -1 it dismisses any earlier instance and shows a fresh one bound to that activity.
     */
    public static void showIfNoNetwork() {
        WeakReference<Activity> activityRef = ActivityTracker.currentActivity;
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (networkChecked) {
            return;
        }

        if (NetStateSync.getNetState() == -1) {
            Logger.logDebug("GAD_Dialog", "Network is not work,try to show.");
            if (instance != null) {
                Logger.logDebug("GAD_Dialog", "Request close no net dialog.");
                instance.dismiss();
                Logger.logDebug("GAD_Dialog", "Close no net dialog finish.");
            }
            instance = null;
            instance = new NoNetDialog(activity);
            instance.show();
        }
    }
}
