/*
 * ImageView whose height is forced from the measured width to keep a 308:172 aspect ratio,
 * whatever height the layout asks for.
 */
package com.transsion.gamead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BackInterceptBanner extends ImageView {

    public BackInterceptBanner(Context context) {
        super(context);
    }

    public BackInterceptBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackInterceptBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackInterceptBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double width = MeasureSpec.getSize(widthMeasureSpec);
        // width:height -> 308:172
        double height = 172 * width / 308;
        // Example: a width of 616 px gives 172*616/308 = 344 px, truncated by the int cast;
        // EXACTLY makes the parent's height spec irrelevant.
        int heightSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
