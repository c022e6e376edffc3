/*
 * Static checks an ad needs before showing: whether its promoted package is installed, and whether
 * and where its material sits in the disk cache, with offline ads looked up in the offline cache.
 */
package com.cloud.hisavana.sdk.ad.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.util.FileUtil;
import com.cloud.hisavana.sdk.common.util.PackageUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.io.File;

/**
 * 广告资源相关判断
 */
public class AdResourceHelper {
    /**
     * 广告推广的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, AdsDTO item) {
        // Falls back to the ps package name when the package name is null or empty.
        String pkg = !TextUtils.isEmpty(item.getPackageName()) ? item.getPackageName() : item.getPsPackageName();
        return PackageUtil.isPackageExist(context, pkg);
    }

    /**
     * 物料是否已在磁盘缓存中（离线广告查离线缓存）
     */
    public static boolean isLocalResourceExist(String url, boolean offline) {
        // A null or empty URL short-circuits to false without touching the cache.
        return !TextUtils.isEmpty(url) && DownLoadRequest.getCachedFile(url, offline) != null;
    }

    /**
     * 已缓存物料的 Uri，未缓存时为 null
     */
    public static Uri getLocalUri(String url, boolean offline) {
        // A null or empty URL gives null without touching the cache, as does a material that is
        // not cached.
        File file = TextUtils.isEmpty(url) ? null : DownLoadRequest.getCachedFile(url, offline);
        return file == null ? null : FileUtil.getUriFromFilePath(file.getPath());
    }
}
