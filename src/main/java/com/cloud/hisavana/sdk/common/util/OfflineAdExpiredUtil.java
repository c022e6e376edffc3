/*
 * Decides whether a cached offline ad may be shown. isOfflineAdEnd derives the expiry from a start
 * date and a day bitmask, isOfflineAdDownloaded checks that the required materials are stored
 * locally, and getOfflineAdStatus combines both with the per-day bitmask and the display cap into
 * one status code. isOfflineAdEnd writes the parsed start time, bitmask string and expiry back
 * onto the AdsDTO, and getOfflineAdStatus reads those fields, so it calls isOfflineAdEnd first.
 * The pslink check also stores resolved local Uris on its beans.
 */
package com.cloud.hisavana.sdk.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.ad.request.AdResourceHelper;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.bean.ImgListDTO;
import com.cloud.hisavana.sdk.common.bean.PslinkInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdsProtocolBean;
import com.cloud.sdk.commonutil.util.MD5;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.transsion.core.CoreUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class OfflineAdExpiredUtil {
    public final static String TAG = "OfflineAdExpiredUtil";

    /**
     * True only when the pslink icon and every image with a non-empty URL resolve to a local Uri,
     * and each resolved Uri is stored on its bean. It stops at the first missing image, leaving
     * the Uris already set in place.
     */
    public static boolean getPsHalfMaterialStatus(AdsDTO item) {
        if (item == null)
            return false;

        PslinkInfo pslinkInfo = item.getPslinkInfo();

        Uri bitmapUri = AdResourceHelper.getLocalUri(pslinkInfo.getIconUrl(),
                item.isOfflineAd());
        if (bitmapUri == null)
            return false;
        pslinkInfo.setIconUri(bitmapUri);

        List<ImgListDTO> imgListDTOList = pslinkInfo.getImgList();
        for (ImgListDTO imgListDTO : imgListDTOList) {
            if (null != imgListDTO && !TextUtils.isEmpty(imgListDTO.getUrl())) {
                Uri uri = AdResourceHelper.getLocalUri(imgListDTO.getUrl(), item.isOfflineAd());
                if (uri == null) {
                    return false;
                }
                imgListDTO.setUri(uri);
            }
        }
        return true;
    }

    public static boolean isOfflineAdEnd(AdsDTO item) {
        if (item == null
                || item.getOfflineAdStartDate() == null
                || item.getOfflineAdLaunchDate() == null) {
            return true;
        }

        try {
            // The start date is parsed as midnight in the device's default time zone; a malformed
            // date throws, is logged, and the ad counts as ended.
            long startTime = new SimpleDateFormat("yyyy-MM-dd").parse(item.getOfflineAdStartDate()).getTime();
            item.setOfflineAdStartDateLong(startTime);
            // The launch-date long is a day bitmask written as binary text, where character i
            // stands for day i after the start. The expiry is the start plus (index of the last
            // '1' + 1) days: 13 gives "1101", whose last '1' is at index 3, so 4 days.
            String offlineAdLaunchDateStr = Long.toBinaryString(item.getOfflineAdLaunchDate());
            item.setOfflineAdLaunchDateStr(offlineAdLaunchDateStr);
            long offlineAdExpireTime = startTime + ((offlineAdLaunchDateStr.lastIndexOf("1") + 1) * 24 * 60 * 60 * 1000L);
            item.setOfflineAdExpireTime(offlineAdExpireTime);
            if (System.currentTimeMillis() <= item.getOfflineAdExpireTime()) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            AdLogger.getInstance().error(TAG, e.getMessage());
        }
        return true;
    }

    /**
     * Checks run in order (expired, material missing, day not enabled, display cap reached), and
     * the first that applies is returned; otherwise AD_NORMAL.
     */
    public static int getOfflineAdStatus(AdsDTO item) {
        if (item == null) {
            return Constants.OfflineAdStatus.AD_EXPIRED;
        }
        if (isOfflineAdEnd(item)) {
            return Constants.OfflineAdStatus.AD_EXPIRED;// 离线广告期结束
        }
        if (!isOfflineAdDownloaded(item)) {
            return Constants.OfflineAdStatus.AD_MATERIAL_NOT_DOWNLOADED;// 离线广告物料不存在
        }
        try {
            // Whole days since the start select one character of the bitmask: on day 1,
            // "1101".charAt(1) is '1'. A start more than a day ahead gives a negative index, and
            // any out-of-range index throws and returns AD_EXCEPTION.
            int day = (int) ((System.currentTimeMillis() - item.getOfflineAdStartDateLong()) / 1000 / 60 / 60 / 24);
            String offlineAdLaunchDateStr = item.getOfflineAdLaunchDateStr();
            if (offlineAdLaunchDateStr.charAt(day) != '1') {
                return Constants.OfflineAdStatus.AD_NOT_RELEASE;// 无效上屏天
            }

            if (item.isReachedDisplayTimes()) {
                return Constants.OfflineAdStatus.AD_DISPLAY_TIMES_REACHED;// 达到最大展示次数
            }
        } catch (Exception e) {
            AdLogger.getInstance().error(TAG, e.getMessage());
            return Constants.OfflineAdStatus.AD_EXCEPTION;// 当前广告解析异常
        }

        return Constants.OfflineAdStatus.AD_NORMAL;// 正常
    }

    public static boolean isOfflineAdDownloaded(AdsDTO item) {
        if (item == null)
            return false;
        boolean isDownload;
        // The image that must be cached is the logo for ICON ads and for BANNER ads with styles
        // B20301, B20302 or B20303, and the main image otherwise.
        String adUrl = item.getAdImgUrl();
        if (item.getImpBeanRequest() != null && item.getImpBeanRequest().adt == Constants.AdType.BANNER &&
                (TextUtils.equals(item.getMaterialStyle(), "B20301")
                        || TextUtils.equals(item.getMaterialStyle(), "B20302")
                        || TextUtils.equals(item.getMaterialStyle(), "B20303"))) {
            // 这些素材样式以logo图片作为离线广告图片
            adUrl = item.getLogoUrl();
        }
        if (item.getImpBeanRequest() != null && item.getImpBeanRequest().adt == Constants.AdType.ICON) {
            adUrl = item.getLogoUrl();
        }
        isDownload = AdResourceHelper.isLocalResourceExist(adUrl, item.isOfflineAd());
        if (!isDownload) {
            return false;
        }
        // 检查商店图片
        AdsProtocolBean.Ext ext = item.getExt();
        // When the store flag is set on a non-ICON ad, a store image URL is required and must also
        // be cached.
        if (ext != null && ext.getStoreFlag() > 0 && (item.getImpBeanRequest() == null || item.getImpBeanRequest().adt != Constants.AdType.ICON)) {
            if (TextUtils.isEmpty(ext.getStoreImageurl())) {
                return false;
            }
            isDownload = AdResourceHelper.isLocalResourceExist(ext.getStoreImageurl(), item.isOfflineAd());
            if (!isDownload) {
                return false;
            }
        }
        // 再验证pslinkInfo素材
        if (item.getPslinkInfoStatus())
            return getPsHalfMaterialStatus(item);

        // h5文件检查
        String h5Url = item.getOfflineH5Url();
        // An ad with no H5 URL needs no H5 file. Ads with pslink status never reach this point,
        // because their result comes from getPsHalfMaterialStatus.
        if (TextUtils.isEmpty(h5Url))
            return true;

        // A zipped H5 counts as present when the folder offline_zip/<MD5 of the URL> exists under
        // getAppFilePath; its contents are not inspected.
        if (item.isH5Zip()) {
            String zipDir = FileUtil.getAppFilePath(CoreUtil.getContext()) + File.separator + "offline_zip" + File.separator + MD5.MD5Encode(h5Url);
            File zip = new File(zipDir);
            return zip.exists();
        }

        return !TextUtils.isEmpty(h5Url)
                && AdResourceHelper.isLocalResourceExist(h5Url, item.isOfflineAd());

    }
}
