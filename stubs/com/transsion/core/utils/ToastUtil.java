// Stand-in for the outside com.transsion.core library: ToastUtil shows a short toast with the
// core's application context.
package com.transsion.core.utils;

import android.widget.Toast;

import com.transsion.core.CoreUtil;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(String text) {
        Toast.makeText(CoreUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
