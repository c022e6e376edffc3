/*
 * Floating view, inflated from view_trash_bin, that sits at the bottom centre of its context's
 * window and signals overlap with a red background and a short vibration. The caller reports
 * overlap through setIntersect, which acts only on a change of value. show and dismiss add and
 * remove the view through the window manager, and the showing flag turns repeated calls of either
 * into no-ops.
 */
package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.transsion.gamead.R;

/**
 * Trash bin view added directly to the window manager.
 */
public class TrashBinView extends FrameLayout {

    private boolean intersecting;
    private boolean showing;
    private final WindowManager windowManager;
    /**
     * Field initialisers run after the FrameLayout constructor, so getResources is available;
     * these are the same dp60 and dp20 resources FloatBallManager uses for its bottom and edge
     * margins.
     */
    private final int portraitMargin = getResources().getDimensionPixelSize(R.dimen.dp60);
    private final int landscapeMargin = getResources().getDimensionPixelSize(R.dimen.dp20);

    public TrashBinView(Context context) {
        this(context, null);
    }

    public TrashBinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrashBinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taken from the constructor's context, so the view is added to that context's windows.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with attachToRoot false and then added, so the layout's root keeps its own
        // layout params inside this FrameLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.view_trash_bin, this, false));
    }

    /**
     * Removes the view from the window if it is showing.
     */
    public void dismiss() {
        if (showing) {
            // Resetting first makes the next show start with the normal background, and runs while
            // the view is still added, as updateViewLayout needs.
            setIntersect(false);
            windowManager.removeView(this);
            showing = false;
        }
    }

    public boolean getIntersect() {
        return intersecting;
    }

    public void setIntersect(boolean overlapping) {
        // Repeated calls with the same value do nothing, so the vibration fires only on the change
        // into overlap.
        if (intersecting == overlapping) {
            return;
        }
        intersecting = overlapping;
        if (intersecting) {
            setBackgroundResource(R.drawable.shape_trash_bin_bg_red);
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 100 ms buzz, which needs the VIBRATE permission.
                vibrator.vibrate(100);
            }
        } else {
            setBackgroundResource(R.drawable.shape_trash_bin_bg);
        }
        // Reapplies the current layout params to push the change to the window; this needs the
        // view to be added, so it belongs between show and dismiss.
        windowManager.updateViewLayout(this, getLayoutParams());
    }

    public void show() {
        if (showing) {
            return;
        }
        // Set before addView; a second show does nothing until dismiss clears it.
        showing = true;
        // Not focusable and not touch modal, so touches outside the bin still reach the windows
        // behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int orientation = getResources().getConfiguration().orientation;
        // With BOTTOM gravity, y is the offset up from the bottom edge: 20dp in landscape, 60dp
        // otherwise.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.y = landscapeMargin;
        }else{
            params.y = portraitMargin;
        }
        // RGBA_8888 keeps the background's transparency.
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        windowManager.addView(this, params);
    }
}
