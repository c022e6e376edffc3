/*
 * Plain FrameLayout container for native ad content, with the four standard View constructors so
 * it can be created in code or inflated from XML.
 */
package com.transsion.gamead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GameNativeAdView extends FrameLayout {
    public GameNativeAdView(@NonNull Context context) {
        super(context);
    }

    public GameNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 用来添加要渲染的原生广告视图，并确保其在下层ViewGroup中的大小正确。
     *
     * @param nativeView 原生广告视图
     */
    public void addNativeView(View nativeView) {
        // Each call appends another child at full width and wrap-content height, replacing
        // whatever layout params that view carried.
        addView(nativeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
