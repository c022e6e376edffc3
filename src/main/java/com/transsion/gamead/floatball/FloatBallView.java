package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.transsion.gamead.R;

/**
 * The ball: a round view in its own window over the activity, with a red point in its corner.
 * States: 0 not shown, 1 shown, 2 dragged, 3 docked at a side after the dock animation.
 */
public class FloatBallView extends FrameLayout {
    private WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final View redPoint;
    private OnFloatBallClickListener listener;
    private boolean showing;
    private int state;

    public FloatBallView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int size = getResources().getDimensionPixelSize(R.dimen.dp44);
        View ball = new View(context);
        ball.setBackground(oval(0xCC2196F3));
        addView(ball, new LayoutParams(size, size));
        redPoint = new View(context);
        redPoint.setBackground(oval(Color.RED));
        redPoint.setVisibility(GONE);
        addView(redPoint, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        params.width = size;
        params.height = size;
        params.gravity = Gravity.TOP | Gravity.START;
        params.format = PixelFormat.RGBA_8888;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(getContext());
                }
            }
        });
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Adds the ball's window at displayState (x, y), or at the right side a third down the screen
     * when null. Does nothing while shown.
     */
    public void show(float[] displayState) {
        if (showing) {
            return;
        }
        if (displayState != null) {
            params.x = (int) displayState[0];
            params.y = (int) displayState[1];
        } else {
            params.x = getResources().getDisplayMetrics().widthPixels - params.width;
            params.y = getResources().getDisplayMetrics().heightPixels / 3;
        }
        windowManager.addView(this, params);
        showing = true;
        setState(1);
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Removes the ball's window and returns where it was, whether it was shown and its red point.
     */
    public BallState dismiss() {
        BallState ballState = new BallState(getPosition(), showing);
        ballState.dragging = state == 2;
        ballState.redPoint = redPoint.getVisibility() == VISIBLE;
        if (showing) {
            showing = false;
            windowManager.removeView(this);
            setState(0);
            if (listener != null) {
                listener.onDismiss();
            }
        }
        return ballState;
    }

    /**
     * Moves the ball to the window manager of another activity. null when the ball's context can't
     * be switched, false when the switch failed.
     */
    public Boolean resetWindowManager(Context context) {
        if (!(getContext() instanceof MutableContextWrapper)) {
            return null;
        }
        try {
            if (showing) {
                showing = false;
                windowManager.removeView(this);
            }
            ((MutableContextWrapper) getContext()).setBaseContext(context);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    float[] getPosition() {
        return new float[]{params.x, params.y};
    }

    void moveTo(float x, float y) {
        params.x = (int) x;
        params.y = (int) y;
        if (showing) {
            windowManager.updateViewLayout(this, params);
        }
    }

    /**
     * Puts the ball at the nearer side of the screen and slides it there.
     */
    void dock() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int x = params.x + params.width / 2 < screenWidth / 2 ? 0 : screenWidth - params.width;
        setTranslationX(params.x - x);
        moveTo(x, params.y);
        ViewCompat.animate(this).translationX(0).setListener(new FloatBallAnimatorListener(this)).start();
    }

    public interface OnFloatBallClickListener {
        void onShow();

        void onDismiss();

        void onClick(Context context);
    }
}
