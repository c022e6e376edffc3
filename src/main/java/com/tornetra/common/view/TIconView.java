/*
 * A FrameLayout that takes its icon view from a BaseNativeViewHolder and shows it filling the
 * whole frame.
 */
package com.tornetra.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tornetra.common.base.BaseNativeViewHolder;

public class TIconView extends FrameLayout {
    private static final String TAG = "TAdIconView";

    public TIconView(Context context) {
        super(context);
    }

    public TIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 将子View传递过来并添加进来
     */
    public void attachLayout(BaseNativeViewHolder holder) {
        // A null holder, or a holder that returns no view, leaves any existing child in place;
        // otherwise old children go first, so the new icon is the only child.
        if (null == holder) {
            return;
        }
        View view = holder.getIconView(getContext());
        if (view != null) {
            removeAllViews();
            addView(view, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 获取当前添加的View
     */
    public View getIconView(){
        // Returns null when no child has been added, since the index is then out of range.
        return this.getChildAt(0);
    }
}
