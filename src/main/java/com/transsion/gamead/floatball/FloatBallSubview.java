/*
 * Shows the shared H5 web view in a full-screen panel window. show takes the view from any earlier
 * parent into the page container and adds the window. dismiss removes the window and empties the
 * container so the view can move elsewhere. The shown flag makes both calls idempotent, and
 * resetWindowManager moves the panel to another activity's window manager, which needs the
 * constructor's context to be a MutableContextWrapper.
 */
package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.transsion.gamead.R;

/**
 * The panel the ball opens: the float ball's H5 page in its own window, with a drawer bar at the
 * side that closes the panel.
 */
public class FloatBallSubview extends LinearLayout {
    private WindowManager windowManager;
    private final FrameLayout pageContainer;
    private OnSubviewClickListener listener;
    /**
     * Set and cleared only by show, dismiss and resetWindowManager, so every addView is paired
     * with one removeView.
     */
    private boolean shown;

    public FloatBallSubview(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pageContainer = new FrameLayout(context);
        pageContainer.setBackgroundColor(Color.WHITE);
        // A width of 0 with weight 1 gives the page all the width left after the drawer bar.
        addView(pageContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        DrawerBarView bar = new DrawerBarView(context);
        bar.setOnClickListener(new SubviewClickListener(this));
        // The bar keeps a fixed dp20 by dp120 size and is centred vertically by the layout's
        // gravity.
        addView(bar, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp20),
                getResources().getDimensionPixelSize(R.dimen.dp120)));
    }

    public void setFloatBallSubviewClickListener(OnSubviewClickListener listener) {
        this.listener = listener;
    }

    public void resetWindowManager(Context context) {
        // Removed first because the window belongs to the old window manager.
        if (shown) {
            shown = false;
            windowManager.removeView(this);
        }
        ((MutableContextWrapper) getContext()).setBaseContext(FloatBallManager.findBaseContext(context));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Adds the panel's window with the H5 page in it; the listener hears onSubviewClick.
     */
    public void show() {
        if (shown) {
            return;
        }
        WebView page = FloatBallHelper.getInstance().getWebView();
        if (page != null) {
            // A view can have only one parent, and adding it while it is attached elsewhere
            // throws.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            pageContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.START;
        params.format = PixelFormat.RGBA_8888;
        shown = true;
        windowManager.addView(this, params);
        if (listener != null) {
            listener.onSubviewClick();
        }
    }

    /**
     * Removes the panel's window; the listener hears onSubviewClose.
     */
    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        windowManager.removeView(this);
        // Detaching the page here lets the next show add it again.
        pageContainer.removeAllViews();
        if (listener != null) {
            listener.onSubviewClose();
        }
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isAttached() {
        return isAttachedToWindow();
    }

    /**
     * Any click routed here only closes the panel, which also notifies onSubviewClose.
     */
    static void handleClick(FloatBallSubview subview) {
        subview.dismiss();
    }

    public interface OnSubviewClickListener {
        void onSubviewClick();

        void onSubviewClose();
    }
}
