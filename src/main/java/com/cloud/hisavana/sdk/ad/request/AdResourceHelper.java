package com.cloud.hisavana.sdk.ad.request;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.util.PackageUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * 广告资源相关判断
 */
public class AdResourceHelper {
    /**
     * 广告推广的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, AdsDTO item) {
        String pkg = !TextUtils.isEmpty(item.getPackageName()) ? item.getPackageName() : item.getPsPackageName();
        return PackageUtil.isPackageExist(context, pkg);
    }
}
