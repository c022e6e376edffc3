/*
 * Binds a native ad to views: registerViewForInteraction takes the container, the views listed for
 * interaction and the ad info, and unregisterView releases the binding for that same info.
 */
package com.tornetra.common.interfacz;

import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.bean.AdNativeInfo;

import java.util.List;

public interface IadNative {
    void registerViewForInteraction(ViewGroup v, List<View> list, AdNativeInfo nativeInfo);
    void unregisterView(AdNativeInfo nativeInfo);
}
