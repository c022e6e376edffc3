/*
 * Coordinates a floating ball overlay, a trash bin and an expanded subview across the app's
 * activities. Activities pass a list check (launcher entries always pass, others must match or
 * extend a registered class name); addActivity tracks those that pass, and initBall shows the ball
 * and attaches a touch handler. showBall reuses the ball across activities by switching the base
 * context of its MutableContextWrapper, recreating the view when that fails, and leaves the ball
 * unshown while the subview is visible in the same context. Ball state, with a user-deleted flag
 * and red point, survives dismissals and is reapplied on the next show; when the last tracked
 * activity is destroyed every overlay is taken down.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {
    /**
     * Class names of activities allowed to show the ball; shared by all instances and guarded by
     * the class lock.
     */
    private static List<String> showActivityNames;
    /**
     * Activities that passed the check, in add order; null until the first addActivity.
     */
    private ArrayList<Activity> activities;
    /**
     * Set only by setRedPointMode; while false the red point is neither stored nor drawn.
     */
    private boolean redPointEnabled;
    FloatBallView floatBallView;
    private FloatBallSubview subview;
    private View.OnAttachStateChangeListener attachListener;
    private FloatBallSubview.OnSubviewClickListener subviewClickListener;
    /**
     * Pixel sizes read from dimension resources in initBall; they stay 0 until then and feed
     * computeBallBounds.
     */
    private int edgeMargin;
    private int bottomMargin;
    private int ballWidth;
    private int ballHeight;
    private int sideMargin;
    /**
     * Snapshot from the last dismiss plus red point and deleted flags; while its deleted flag is
     * set, initBall does nothing.
     */
    private BallState ballState;
    TrashBinView trashBinView;
    FloatBallView.OnFloatBallClickListener floatBallClickListener;

    float downX;
    float downY;

    /**
     * Adds one name, creating the list on first use and skipping duplicates.
     */
    public static synchronized void addShowActivityName(String activityName) {
        if (showActivityNames == null) {
            showActivityNames = new ArrayList<String>();
        }
        if (!showActivityNames.contains(activityName)) {
            showActivityNames.add(activityName);
        }
    }

    /**
     * Replaces the whole list with the given list object itself; a null argument clears it, after
     * which only launcher activities pass.
     */
    public static synchronized void addShowActivityNameList(List<String> showActivityNames) {
        FloatBallManager.showActivityNames = showActivityNames;
    }

    /**
     * Handles the user throwing the ball away: the view is dismissed and dropped, and the deleted
     * flag is set on the kept state, created if needed, so initBall refuses to show it again;
     * requires floatBallView to be non-null.
     */
    static void hideBall(FloatBallManager floatBallManager) {
        floatBallManager.floatBallView.dismiss();
        floatBallManager.floatBallView = null;
        if (floatBallManager.ballState == null) {
            floatBallManager.ballState = new BallState(null, false);
        }
        floatBallManager.ballState.deleted = true;
    }

    /**
     * Takes the ball off the screen and keeps its state, so a later initBall can show it again.
     */
    public void removeBall() {
        if (floatBallView != null) {
            ballState = floatBallView.dismiss();
            floatBallView = null;
        }
    }

    /**
     * Unwraps nested MutableContextWrappers until reaching a context of another type, so two
     * wrappers around the same activity compare equal.
     */
    public static Context findBaseContext(Context ctx) {
        if (ctx instanceof MutableContextWrapper) {
            return findBaseContext(((MutableContextWrapper)ctx).getBaseContext());
        }
        return ctx;
    }

    public void initBall(Activity context) {
        // A ball the user deleted stays gone; this also skips reading the sizes and attaching the
        // touch listener.
        boolean isDeleted = ballState != null && ballState.deleted;
        if (isDeleted) {
            Logger.logDebug("GAD_Ball", "User delete.");
            return;
        }
        // Activities for which isInBlacklist returns true get no ball.
        if (isInBlacklist(context)) {
            Logger.logDebug("GAD_Ball", "Check in black list for float ball.");
            return;
        }

        showBall(context);
        // When no view existed before and the activity is finishing, showBall returns without
        // creating one.
        if (floatBallView == null) {
            Logger.logError("GAD_Ball", "Can not get ball view!");
        } else {
            Resources resources = floatBallView.getResources();
            // Margins and ball size come from dp-based dimension resources, so they scale with
            // screen density.
            edgeMargin = resources.getDimensionPixelSize(R.dimen.dp20);
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp60);
            ballWidth = resources.getDimensionPixelSize(R.dimen.dp200);
            ballHeight = resources.getDimensionPixelSize(R.dimen.dp120);
            sideMargin = resources.getDimensionPixelSize(R.dimen.dp44);
            // Each init attaches a fresh BallTouchListener bound to this manager.
            floatBallView.setOnTouchListener(new BallTouchListener(FloatBallManager.this));
        }

        Logger.logVerbose("GAD_Ball", "Init float ball manager complete.");
    }

    /**
     * Only the last tracked activity going away tears things down; destroying an untracked one, or
     * one of several, only updates the list.
     */
    public void onActivityDestroyed(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
            if (activities.isEmpty()) {
                // The state returned by dismiss is kept, so showing the ball again later restores
                // it.
                if (floatBallView != null) {
                    ballState = floatBallView.dismiss();
                    floatBallView = null;
                }
                if (trashBinView != null) {
                    trashBinView.dismiss();
                    trashBinView = null;
                }
                if (subview != null) {
                    // The subview's forwarding listener is cleared and the attach listener removed
                    // before dismissal; the latter would otherwise run showBall when the subview
                    // detaches.
                    subview.setFloatBallSubviewClickListener(null);
                    if (attachListener != null) {
                        subview.removeOnAttachStateChangeListener(attachListener);
                    }
                    if (subviewClickListener != null) {
                        // The external listener is told the subview closed before it is dismissed.
                        subviewClickListener.onSubviewClose();
                    }
                    subview.dismiss();
                    subview = null;
                }
            }
        }
    }

    /**
     * Creates the subview on the first call, forwarding clicks to whatever subviewClickListener is
     * set at click time and re-showing the ball when the subview leaves the window; later calls
     * only move it to the given context's window manager, and both paths end by showing it.
     */
    public void showSubview(Context context) {
        if (subview == null) {
            MutableContextWrapper ctx = new MutableContextWrapper(context);
            subview = new FloatBallSubview(ctx);
            subview.setFloatBallSubviewClickListener(new FloatBallSubview.OnSubviewClickListener() {
                @Override
                public void onSubviewClick() {
                    if (subviewClickListener != null) {
                        subviewClickListener.onSubviewClick();
                    }
                }

                @Override
                public void onSubviewClose() {
                    if (subviewClickListener != null) {
                        subviewClickListener.onSubviewClose();
                    }
                }
            });
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // When the subview goes away, the ball is shown again in the subview's
                    // context.
                    showBall(v.getContext());
                }
            };
            subview.addOnAttachStateChangeListener(attachListener);
        } else {
            subview.resetWindowManager(context);
        }
        subview.show();
    }

    /**
     * Returns true when the ball must not appear. Main-action or launcher-category intents always
     * pass; otherwise the activity's class has to equal or extend a class named in
     * showActivityNames, so registering a base activity admits every subclass. With no names
     * registered, every other activity is excluded.
     */
    private boolean isInBlacklist(Activity activity) {
        String action = activity.getIntent().getAction();
        if (Intent.ACTION_MAIN.equals(action) || activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            return false;
        }
        ArrayList<String> names = new ArrayList<String>();
        // Names are copied under the class lock so Class.forName and the loop run outside it,
        // unaffected by concurrent edits.
        synchronized (FloatBallManager.class) {
            if (showActivityNames != null) {
                for (String name : showActivityNames) {
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        }
        for (String name : names) {
            try {
                if (Class.forName(name).isAssignableFrom(activity.getClass())) {
                    return false;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return true;
    }

    /**
     * The view's screen rectangle is tested against bounds ordered left, top, right, bottom, with
     * strict comparisons so edges that only touch do not count; a 100x100 view at (300, 2000)
     * overlaps {340, 2040, 740, 2280} since 400 > 340, 300 < 740, 2100 > 2040 and 2000 < 2280.
     */
    static boolean isOverlapping(FloatBallManager floatBallManager, View view, float[] trashBinBounds) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final float left = location[0];
        final float top = location[1];
        final float right = location[0] + view.getWidth();
        final float bottom = location[1] + view.getHeight();
        return right > trashBinBounds[0] && left < trashBinBounds[2] && bottom > trashBinBounds[1] && top < trashBinBounds[3];
    }

    /**
     * Movement over 10 raw pixels on either axis counts as a drag: down at (100, 100) and an event
     * at (105, 111) is a drag since 11 > 10, while (108, 109) is not.
     */
    static boolean isDragged(FloatBallManager floatBallManager, float downX, float downY, MotionEvent event) {
        return Math.abs(event.getRawX() - downX) > 10 || Math.abs(event.getRawY() - downY) > 10;
    }

    /**
     * Returns left, top, right, bottom of a ballWidth by ballHeight box near the bottom of the
     * screen; portrait example: a 1080x2340 screen, ballWidth 400, ballHeight 240, bottomMargin
     * 120 and status bar 60 give 340, 2040, 740, 2280.
     */
    static float[] computeBallBounds(FloatBallManager floatBallManager, Context context) {
        final boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float screenWidth = metrics.widthPixels, screenHeight = metrics.heightPixels;
        int hMargin = 0, vMargin, statusBarHeight;
        // Portrait uses the bottom margin and adds the status bar height; landscape uses the edge
        // margin, no status bar, and shifts the box right by sideMargin.
        if (portrait) {
            vMargin = floatBallManager.bottomMargin;
            statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        } else {
            vMargin = floatBallManager.edgeMargin;
            hMargin = floatBallManager.sideMargin;
            statusBarHeight = 0;
        }
        float startX = screenWidth / 2 - floatBallManager.ballWidth / 2f + hMargin;
        float startY = screenHeight - floatBallManager.ballHeight - vMargin + statusBarHeight;
        // Mirroring startX keeps the box ballWidth wide: on a 2340-wide landscape screen with
        // ballWidth 400 and sideMargin 88, startX = 1170 - 200 + 88 = 1058 and endX = 2340 - 1058
        // + 176 = 1458.
        float endX = screenWidth - startX + 2 * hMargin;
        float endY = screenHeight - vMargin + statusBarHeight;
        return new float[]{startX, startY, endX, endY};
    }

    public void setFloatBallClickListener(FloatBallView.OnFloatBallClickListener listener) {
        this.floatBallClickListener = listener;
    }

    public void setSubviewClickListener(FloatBallSubview.OnSubviewClickListener subviewClickListener) {
        this.subviewClickListener = subviewClickListener;
    }

    /**
     * Package-level setter for the saved state; passing a state without the deleted flag lets
     * initBall show the ball again.
     */
    static void setBallState(FloatBallManager floatBallManager, BallState state) {
        floatBallManager.ballState = state;
    }

    /**
     * Shows the ball in the given context's window, reusing the existing view where its context
     * can be switched.
     */
    public void showBall(Context context) {
        Logger.logDebug("GAD_Ball", "Try to show float ball.");
        Context baseContext = findBaseContext(context);
        // A finishing activity gets nothing; any current view is left as it is.
        if (baseContext instanceof Activity && ((Activity) baseContext).isFinishing()) {
            Logger.logWarn("GAD_Ball", "Activity is finish while show float ball.");
            return;
        }
        // A fresh view always gets its own MutableContextWrapper so its base context can later be
        // switched.
        if (floatBallView == null) {
            MutableContextWrapper ctx = new MutableContextWrapper(context);
            floatBallView = new FloatBallView(ctx);
        } else {
            Context floatBallContext = floatBallView.getContext();
            if (floatBallContext instanceof MutableContextWrapper) {
                // Only the wrapper's direct base is compared with the fully unwrapped new context;
                // when they are equal the existing view is reused unchanged.
                Context floatBallBaseContext = ((MutableContextWrapper) floatBallContext).getBaseContext();
                Context contextBaseContext = findBaseContext(context);
                if (contextBaseContext != floatBallBaseContext) {
                    // A true result keeps the moved view, while false or null replaces it; the new
                    // view reuses the caller's wrapper when it already is one.
                    Boolean handleResult = floatBallView.resetWindowManager(contextBaseContext);
                    MutableContextWrapper ctx;
                    if (context instanceof MutableContextWrapper) {
                        ctx = (MutableContextWrapper) context;
                    } else {
                        ctx = new MutableContextWrapper(context);
                    }
                    if (handleResult != null && !handleResult) {
                        floatBallView = new FloatBallView(ctx);
                    } else if (handleResult == null) {
                        floatBallView = new FloatBallView(ctx);
                    }
                }
            } else {
                // A view whose context is not a wrapper cannot be switched, so it is replaced by
                // one built on the raw context.
                floatBallView = new FloatBallView(context);
            }
        }
        // The click listener is rebuilt on every call, bound to whichever view is current.
        floatBallView.setOnFloatBallClickListener(new BallClickListener(FloatBallManager.this, floatBallView));
        Context addedWindowContext = floatBallView.getContext();
        // 查询悬浮窗口是否已经在显示.
        boolean overlayShown = subview != null && subview.hasShown() && subview.isAttached();
        // 判断显示的悬浮窗口的基础上下文是否与当前的上下文一致.
        overlayShown = overlayShown && findBaseContext(addedWindowContext) == findBaseContext(subview.getContext());
        // 存在并且与上屏幕直接返回.
        if (overlayShown){
            return;
        }

        // Saved state restores the display state and, when the mode allows, the red point; a first
        // show passes null.
        if (ballState != null) {
            floatBallView.show(ballState.displayState);
            if (redPointEnabled) {
                floatBallView.setRedPoint(ballState.redPoint);
            }
        } else {
            Logger.logDebug("GAD_Ball", "Show float ball.");
            floatBallView.show(null);
        }
    }

    /**
     * Ignored unless red point mode is on; otherwise the value is saved in ballState so it
     * survives dismiss and re-show, and applied at once if the ball is on screen.
     */
    public void setRedPoint(boolean redPoint) {
        if (!redPointEnabled) {
            return;
        }
        ballState = ballState == null ? new BallState(null, false) : ballState;
        ballState.redPoint = redPoint;
        if (floatBallView != null) {
            floatBallView.setRedPoint(redPoint);
        }
    }

    public void setRedPointMode(int redPointMode) {
        // Only mode 1 enables the red point; setRedPoint calls made while it is disabled are
        // dropped, not queued.
        redPointEnabled = redPointMode == 1;
    }
    /**
     * Activities that fail the check are not tracked, so their destruction never tears the ball
     * down; duplicates are ignored.
     */
    public void addActivity(Activity activity) {
        boolean isInBlackList = isInBlacklist(activity);
        if (isInBlackList) {
            return;
        }
        if (activities == null) {
            activities = new ArrayList<Activity>(1);
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Returns the live list itself, or null before any activity was added.
     */
    public List<Activity> getActivities() {
        return activities;
    }
}
