/*
 * Persists ads marked offline, along with their downloaded materials, in the adList table and
 * hands them back by code seat. Saving posts a row write to WorkThread, then starts downloads
 * whose callbacks post further writes: the main image adds its cached file path, and an unpacked
 * H5 zip re-saves the ad. Each row is keyed by ad creative id plus code seat and holds the ad as
 * JSON, so every re-save replaces the stored ad with the object's current state. Database access
 * goes through synchronized methods sharing one lazily created helper.
 */
package com.cloud.hisavana.sdk.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.common.util.FileUtil;
import com.cloud.hisavana.sdk.common.util.InteractiveUtil;
import com.cloud.hisavana.sdk.common.util.OfflineAdExpiredUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.database.TornetraDatabaseHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.MD5;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.WorkThread;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.transsion.core.CoreUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线广告：服务器标记为离线的广告连同物料存入数据库（adList），无网络时按 Constants.OfflineAdStatus 判断后取出
 */
public class OfflineAdManager {
    private static final OfflineAdManager INSTANCE = new OfflineAdManager();
    private static final String TABLE = "adList";
    /**
     * Created on first use by getDatabase and kept for the life of the singleton.
     */
    private TornetraDatabaseHelper dbHelper;

    public interface OfflineAdCallback {
        /**
         * @param status 代码位各条离线广告的状态（Constants.OfflineAdStatus），以逗号分隔
         */
        void onResult(List<AdsDTO> adsDTO, String status);
    }

    public static OfflineAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so only one helper is created even when first calls arrive concurrently.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            dbHelper = new TornetraDatabaseHelper(CoreUtil.getContext());
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Gives the code seat used in the row key; ads without an impression request fall under the
     * empty string, so they share one key space.
     */
    private static String codeSeatOf(AdsDTO ad) {
        return ad.getImpBeanRequest() == null ? "" : ad.getImpBeanRequest().pmid;
    }

    /**
     * 保存离线广告并下载其物料（图片、logo、商店图片、H5 页面或压缩包）到离线缓存
     */
    public void saveOfflineAds(final List<AdsDTO> ads) {
        for (final AdsDTO ad : ads) {
            if (ad == null || !ad.isOfflineAd()) {
                continue;
            }
            // Queues the base row before the downloads start, so the ad is stored even when every
            // material download fails.
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    saveAd(ad, null);
                }
            });
            // Only the main image's success records a file path; the logo and store image
            // downloads write nothing to the row.
            download(ad, ad.getAdImgUrl(), true);
            download(ad, ad.getLogoUrl(), false);
            if (ad.getExt() != null && ad.getExt().getStoreFlag() > 0) {
                download(ad, ad.getExt().getStoreImageurl(), false);
            }
            if (!TextUtils.isEmpty(ad.getOfflineH5Url())) {
                downloadH5(ad);
            }
        }
    }

    /**
     * Empty or null URLs are skipped without a request.
     */
    private void download(final AdsDTO ad, String url, final boolean isMainImage) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownLoadRequest.downloadImage(url, ad, 1, new DrawableResponseListener() {
            @Override
            public void onRequestSuccess(int code, AdImage adImage) {
                if (isMainImage) {
                    // The cached file may be missing, in which case the row is re-saved with its
                    // existing path kept.
                    final File file = DownLoadRequest.getCachedFile(adImage.getUrl(), true);
                    WorkThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            saveAd(ad, file == null ? null : file.getPath());
                        }
                    });
                }
            }

            @Override
            public void onRequestError(TaErrorCode error) {
                AdLogger.getInstance().d("ssp", "offline material download failed " + error.getErrorMessage());
            }
        });
    }

    /**
     * H5 压缩包存为 offline_zip/md5(url) 后解压，解压出的 index.html 位置随广告保存
     */
    private void downloadH5(final AdsDTO ad) {
        final String h5Url = ad.getOfflineH5Url();
        DownLoadRequest.downloadImage(h5Url, ad, 1, new DrawableResponseListener() {
            @Override
            public void onRequestSuccess(int code, AdImage adImage) {
                // A non-zip H5 download ends here with nothing written.
                if (!ad.isH5Zip()) {
                    return;
                }
                File dir = new File(FileUtil.getAppFilePath(CoreUtil.getContext()) + File.separator + "offline_zip");
                try {
                    // The file name is the MD5 of the URL, so the same URL always maps to the same
                    // file, and the unzip below reads it back by that name.
                    FileUtil.saveBytesToFile(dir, adImage.getBytes(), MD5.MD5Encode(h5Url));
                } catch (Exception e) {
                    AdLogger.getInstance().e("ssp", "save offline zip failed " + e);
                    // Without the saved file there is nothing to unpack, so no re-save follows.
                    return;
                }
                InteractiveUtil.INSTANCE.unZipFile(ad, new File(dir, MD5.MD5Encode(h5Url)).getPath(), new InteractiveUtil.FolderHandleCallback() {
                    @Override
                    public void onUnZipFinish(boolean isSuccess) {
                        if (isSuccess) {
                            WorkThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-serializes the ad after unpacking, so any field changed
                                    // on the object by then is stored.
                                    saveAd(ad, null);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onRequestError(TaErrorCode error) {
                AdLogger.getInstance().d("ssp", "offline h5 download failed " + error.getErrorMessage());
            }
        });
    }

    /**
     * 写入或更新一条离线广告；filePath 为 null 时保留已存的物料路径
     */
    private synchronized void saveAd(AdsDTO ad, String filePath) {
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(ad.getAdCreativeId()), codeSeatOf(ad)};
            ContentValues values = new ContentValues();
            values.put("ad_bean", GsonUtil.toJson(ad));
            if (filePath != null) {
                values.put("file_path", filePath);
            }
            // Update first, insert only when no row matched: the insert adds the key columns and
            // price, which the update leaves alone. A second save of the same ad and seat
            // therefore rewrites ad_bean in place instead of adding a row.
            if (db.update(TABLE, values, "ad_creative_id = ? AND codeSeatId = ?", args) == 0) {
                values.put("ad_creative_id", ad.getAdCreativeId());
                values.put("codeSeatId", codeSeatOf(ad));
                values.put("price", ad.getFirstPrice());
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            AdLogger.getInstance().e("ssp", "save offline ad failed " + e);
        }
    }

    private synchronized void deleteAd(AdsDTO ad) {
        getDatabase().delete(TABLE, "ad_creative_id = ? AND codeSeatId = ?",
                new String[]{String.valueOf(ad.getAdCreativeId()), codeSeatOf(ad)});
    }

    /**
     * 取代码位的离线广告（价格从高到低）：正常的最多 adCount 条，离线期已结束的删除；在主线程回调
     */
    public void getAdByCodeSeatId(final String codeSeatId, final int adCount, boolean preload, final OfflineAdCallback callback) {
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final List<AdsDTO> result = new ArrayList<>();
                StringBuilder status = new StringBuilder();
                for (AdsDTO ad : queryAds(codeSeatId)) {
                    int state = OfflineAdExpiredUtil.getOfflineAdStatus(ad);
                    // Every ad's state is recorded in price order, whether or not the ad is
                    // returned; e.g. states a, b and c give "a,b,c".
                    status.append(status.length() == 0 ? "" : ",").append(state);
                    // Expired rows are deleted as they are found, so later queries no longer see
                    // them.
                    if (state == Constants.OfflineAdStatus.AD_EXPIRED) {
                        deleteAd(ad);
                    } else if (state == Constants.OfflineAdStatus.AD_NORMAL && result.size() < adCount) {
                        // Reached only for normal ads while under the cap; others stay in the
                        // table unreturned. With adCount 2 and three normal ads priced 5, 3 and 1,
                        // the callback gets the first two, and adCount 0 gives an empty list.
                        result.add(ad);
                    }
                }
                // Copied into final locals so the main-thread runnable can use them.
                final String statusText = status.toString();
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        callback.onResult(result, statusText);
                    }
                });
            }
        });
    }

    /**
     * Rows whose JSON does not parse to an ad are skipped; a read error is logged and yields
     * whatever was collected so far, possibly an empty list.
     */
    private synchronized List<AdsDTO> queryAds(String codeSeatId) {
        List<AdsDTO> ads = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(TABLE, new String[]{"ad_bean"}, "codeSeatId = ?",
                new String[]{codeSeatId}, null, null, "price DESC")) {
            while (cursor.moveToNext()) {
                AdsDTO ad = GsonUtil.fromJson(cursor.getString(0), AdsDTO.class);
                if (ad != null) {
                    ads.add(ad);
                }
            }
        } catch (Exception e) {
            AdLogger.getInstance().e("ssp", "read offline ads failed " + e);
        }
        return ads;
    }

    /**
     * 离线广告展示一次，计入其展示次数
     */
    public void onAdShown(final AdsDTO ad) {
        // Counted on the object first, then the whole ad is re-saved, which is how the new count
        // reaches the stored JSON.
        ad.addDisplayTimes();
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                saveAd(ad, null);
            }
        });
    }

    public void logOfflineAds(String codeSeatId) {
        // Runs the query on the calling thread, taking the instance lock while reading.
        AdLogger.getInstance().d("ssp", "offline ads of " + codeSeatId + ": " + queryAds(codeSeatId).size());
    }
}
