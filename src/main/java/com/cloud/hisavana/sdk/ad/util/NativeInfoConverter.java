/*
 * Filters a native ad list down to usable items.
 */
package com.cloud.hisavana.sdk.ad.util;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告素材转换：去掉空项与无广告数据的项
 */
public class NativeInfoConverter {
    /**
     * Always returns a new list, empty for null input; for example [a, null, b with no ad item]
     * yields [a], keeping the order.
     */
    public static List<TaNativeInfo> convert(List<TaNativeInfo> infos) {
        List<TaNativeInfo> result = new ArrayList<>();
        if (infos != null) {
            for (TaNativeInfo info : infos) {
                if (info != null && info.getAdItem() != null) {
                    result.add(info);
                }
            }
        }
        return result;
    }
}
