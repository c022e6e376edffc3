/*
 * Keeps a local cache of float ad images and picks which ad to show. Cached ads are split into
 * tiers by their expired and showed flags: readyAds (P0, fresh and unshown), expiredAds (P1),
 * shownAds (P2) and expiredShownAds (P3), plus uncachedAds for fresh ads with no image yet.
 * startSync rebuilds the tiers from disk and starts a download chain on the single-thread
 * scheduler, where each success schedules the next; pickAd consumes ads and restarts the chain
 * when it has stopped. ensureFreeSpace and trimCache delete expired images from P3 and P1, and
 * each change refreshes the shared switcher.
 */
package com.transsion.gamead.impl.floatad;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamecore.util.GameSDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImageSyncService {

    /**
     * Cap on P0: downloading stops once this many unshown, unexpired images are ready.
     */
    private static final int MAX_READY_COUNT = 20;
    /**
     * Seconds to wait before the next download after a success or a pick.
     */
    private static final int CACHE_WAIT_FAST = 5;
    /**
     * Seconds added per consecutive failure: the nth failure in a row waits n times this, e.g. 3
     * failures wait 15 s.
     */
    private static final int CACHE_WAIT_SLOW = 5;
    private static final String FLOAT_IMAGE_DIR = "float_image";

    public ImageSyncService(CopyOnWriteArrayList<AdInfo> adInfoList, FloatSwitchHolder holder) {
        allAds = adInfoList;
        switchHolder = holder;
    }

    /**
     * Shared with the caller; ads whose images are deleted are removed from it directly.
     */
    private final CopyOnWriteArrayList<AdInfo> allAds;
    private final FloatSwitchHolder switchHolder;


    CopyOnWriteArrayList<AdInfo> readyAds = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<AdInfo> expiredAds = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<AdInfo> shownAds = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<AdInfo> expiredShownAds = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<AdInfo> uncachedAds = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<AdInfo> cachedAds = new CopyOnWriteArrayList<>();
    /**
     * Consecutive download failures, reset to 0 by each success.
     */
    int failureCount = 0;
    /**
     * True while a download chain is active, so startSync and pickAd start a new chain only when
     * none is running.
     */
    boolean caching = false;
    /**
     * A single worker thread, so scheduled downloads start one at a time.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public void startSync() {
        // All tiers are rebuilt from scratch on each sync, from the files on disk and the flags on
        // allAds.
        readyAds.clear();
        expiredAds.clear();
        shownAds.clear();
        expiredShownAds.clear();
        uncachedAds.clear();
        cachedAds.clear();
        String floatImagePath = CoreUtil.getContext().getFilesDir().toString() + File.separator + FLOAT_IMAGE_DIR;
        List<File> diskFileList = FileScanner.listFiles(floatImagePath, new ArrayList<File>(), null);
        if (diskFileList != null && diskFileList.size() > 0) {
            try {
                // Directories sort first, then names in case-insensitive descending order; an
                // exception thrown while sorting is only logged.
                Collections.sort(diskFileList, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && o2.isFile())
                            return -1;

                        if (o1.isFile() && o2.isDirectory())
                            return 1;

                        return o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
                    }


                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (File file : diskFileList) {
            boolean exist = false;
            // A file belongs to an ad when its name equals the last path segment of the ad's
            // imageUrl, the name ImageDownloader saves under; files that match no ad are deleted.
            for (AdInfo adInfo : allAds) {
                Uri uri = Uri.parse(adInfo.imageUrl);
                String key = uri.getLastPathSegment();
                if (file.getName().equals(key)) {
                    adInfo.cached = true;
                    adInfo.imageFile = file;
                    cachedAds.add(adInfo);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                GameSDKUtils.LOG.i("Float: no matched ad info, the image file is deleted. " + file.getName());
                file.delete();
            }
        }
        GameSDKUtils.LOG.i("Float: all cached image " + cachedAds.size());

        for (AdInfo adInfo : allAds) {
            // Expired ads without an image are not queued, so their images are never downloaded.
            boolean no_cached_and_not_expired = !adInfo.cached && !adInfo.expired;
            if (no_cached_and_not_expired) {
                uncachedAds.add(adInfo);
                continue;
            }
        }

        // Tier order matters: expired and shown goes to P3, fresh and unshown to P0, the remaining
        // expired ones to P1, and what is left, shown but not expired, to P2.
        for (AdInfo adInfo : cachedAds) {
            boolean p3 = adInfo.expired && adInfo.showed;
            if (p3) {
                expiredShownAds.add(adInfo);
                continue;
            }
            boolean p0 = !adInfo.expired && !adInfo.showed;
            if (p0) {
                readyAds.add(adInfo);
                continue;
            }
            boolean p1 = adInfo.expired;
            if (p1) {
                expiredAds.add(adInfo);
                continue;
            }
            shownAds.add(adInfo);
        }

        GameSDKUtils.LOG.d("Float: ImageSyncService beginSync.");
        GameSDKUtils.LOG.d("Float: available ad list that has no cache image. " + uncachedAds.size());
        logCounts();
        if (!caching) {
            GameSDKUtils.LOG.d("Float: begin cahe image.");
            scheduleDownload(0);
        }
    }


    /**
     * Returns null when every tier is empty. Tiers are tried in order P0, P1, P2, P3, taking a
     * random ad from the first non-empty one; a P0 pick moves to P2 and a P1 pick to P3, while P2
     * and P3 picks stay in place and can repeat.
     */
    public AdInfo pickAd() {
        AdInfo adInfo = null;
        if (readyAds.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(readyAds.size());
            adInfo = readyAds.get(i);
            GameSDKUtils.LOG.i("Float: show on P0 image, rand index " + i);
            adInfo.showed = true;
            shownAds.add(adInfo);
            readyAds.remove(adInfo);
        } else if (expiredAds.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(expiredAds.size());
            adInfo = expiredAds.get(i);
            GameSDKUtils.LOG.i("Float: show on P1 image, rand index " + i);
            adInfo.showed = true;
            expiredShownAds.add(adInfo);
            expiredAds.remove(adInfo);
        } else if (shownAds.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(shownAds.size());
            adInfo = shownAds.get(i);
            GameSDKUtils.LOG.i("Float: show on P2 image, rand index " + i);
        } else if (expiredShownAds.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(expiredShownAds.size());
            adInfo = expiredShownAds.get(i);
            GameSDKUtils.LOG.i("Float: show on P3 image, rand index " + i);
        }
        logCounts();
        // A pick may leave P0 below the cap, so a stopped chain is restarted after the short
        // delay.
        if (!caching) {
            scheduleDownload(CACHE_WAIT_FAST);
        }
        if (adInfo != null) {
            switchHolder.switcher.refresh();
        }
        return adInfo;

    }


    /**
     * Schedules one download after delay seconds when P0 is under the cap and uncached ads remain;
     * otherwise it clears caching and trims expired images. Each outcome schedules the next step,
     * so the chain goes on until one of those limits stops it.
     */
    private void scheduleDownload(final int delay) {
        if (readyAds.size() < MAX_READY_COUNT) {
            if (uncachedAds.size() > 0) {
                caching = true;
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        Random random = new Random();
                        // A failed ad stays in uncachedAds, so later attempts may pick it again or
                        // any other uncached ad at random.
                        int i = random.nextInt(uncachedAds.size());
                        final AdInfo data = uncachedAds.get(i);

                        GameSDKUtils.LOG.d("Float: begin download. after delay " + delay + " seconds. " + data.toString());
                        for (ImageSwitcher.ImageSwitchListener reporter : switchHolder.switcher.listeners) {
                            reporter.onDownloadStart(data);
                        }
                        ImageDownloader.getInstance().download(data.imageUrl, FLOAT_IMAGE_DIR, new ImageDownloader.DownloadCallback() {
                            @Override
                            public void onSuccess(String url, File file) {
                                //save file done.
                                if (readyAds.size() < MAX_READY_COUNT) {
                                    // Reached only while P0 is still under the cap; if P0 filled
                                    // during the download, the saved file is not added to any tier
                                    // and the chain stops by clearing caching.
                                    GameSDKUtils.LOG.d("Float: image download success. " + url);
                                    String localPath = file.getPath();
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    // inJustDecodeBounds reads only the header; outWidth stays -1
                                    // when the file cannot be decoded, which marks a non-image
                                    // download.
                                    opts.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(localPath, opts);
                                    boolean isImage = true;
                                    if (opts.outWidth == -1) {
                                        isImage = false;
                                    }
                                    uncachedAds.remove(data);
                                    if (isImage) {
                                        data.imageFile = file;
                                        readyAds.add(0, data);
                                    } else {
                                        file.delete();
                                        GameSDKUtils.LOG.d("Float: the file is not image, remove this float ad.");
                                    }
                                    logCounts();
                                    // Continues the chain; caching stays true because this call
                                    // either schedules again or clears it.
                                    scheduleDownload(CACHE_WAIT_FAST);
                                    logCounts();
                                    for (ImageSwitcher.ImageSwitchListener reporter : switchHolder.switcher.listeners) {
                                        reporter.onCacheUpdated();
                                    }
                                    for (ImageSwitcher.ImageSwitchListener reporter : switchHolder.switcher.listeners) {
                                        reporter.onDownloadResult(data, true, "success");
                                    }
                                } else {
                                    caching = false;
                                }
                                // Runs after every successful download, including when P0 was
                                // already full.
                                ensureFreeSpace(ImageSyncService.this);
                                failureCount = 0;
                            }

                            @Override
                            public void onFailure(String url, String message) {
                                // The backoff grows linearly with consecutive failures: the first
                                // failure waits 5 s, the second 10 s.
                                failureCount++;
                                for (ImageSwitcher.ImageSwitchListener reporter : switchHolder.switcher.listeners) {
                                    reporter.onDownloadResult(data, false, message);
                                }
                                GameSDKUtils.LOG.d("Float: image download failed. wait " + failureCount * CACHE_WAIT_SLOW + " seconds. " + url);
                                scheduleDownload(failureCount * CACHE_WAIT_SLOW);
                            }
                        });
                    }
                }, delay, TimeUnit.SECONDS);
            } else {
                caching = false;
                GameSDKUtils.LOG.d("Float: no available ad to cache image.");
                trimCache();
            }
        } else {
            caching = false;
            GameSDKUtils.LOG.d("Float: " + readyAds.size() + " images are not shown. stop cache");
            trimCache();
        }
    }


    /**
     * 空闲空间小于 500K 会删除P1和P3上的广告
     */
    static void ensureFreeSpace(ImageSyncService syncService) {
        boolean deleted = false;
        // Skipped entirely when P0 is at the cap.
        if (syncService.readyAds.size() < MAX_READY_COUNT) {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes on the data partition, recomputed after each deletion so the loop stops
            // as soon as enough space is back.
            long freeSpace = availableBlocks * blockSize;
            while (freeSpace < 512000) {
                AdInfo adInfo;
                // P3 is emptied before P1, each from its last element; a failed delete ends the
                // loop with the ad still listed.
                if (syncService.expiredShownAds.size() > 0) {
                    adInfo = syncService.expiredShownAds.get(syncService.expiredShownAds.size() - 1);
                    boolean delete = adInfo.imageFile.delete();
                    if (delete) {
                        syncService.expiredShownAds.remove(adInfo);
                    } else {
                        break;
                    }
                } else if (syncService.expiredAds.size() > 0) {
                    adInfo = syncService.expiredAds.get(syncService.expiredAds.size() - 1);
                    boolean delete = adInfo.imageFile.delete();
                    if (delete) {
                        syncService.expiredAds.remove(adInfo);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                // A deleted ad is dropped from allAds as well, so later syncs no longer know about
                // it.
                syncService.cachedAds.remove(adInfo);
                syncService.allAds.remove(adInfo);
                GameSDKUtils.LOG.d("Float: free space < 500K, delete " + adInfo.toString());
                syncService.logCounts();
                deleted = true;
                path = Environment.getDataDirectory();
                stat = new StatFs(path.getPath());
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
                freeSpace = availableBlocks * blockSize;
            }
            if (deleted) {
                syncService.switchHolder.switcher.refresh();
            }
        }
    }

    /**
     * P1和P3总数超过100时会删除掉一部分
     */
    private void trimCache() {
        boolean deleted = false;
        // Each round deletes the older image of the last P1 and last P3 entries by lastModified,
        // which returns 0 for a missing file and so makes that tier look empty. For example, P1 at
        // 1000 and P3 at 2000 removes the P1 image, while a tie removes the P3 one.
        while (expiredAds.size() + expiredShownAds.size() > 100) {
            long p1Time = 0;
            long p3Time = 0;
            if (expiredAds.size() > 0) {
                p1Time = expiredAds.get(expiredAds.size() - 1).imageFile.lastModified();
            }
            if (expiredShownAds.size() > 0) {
                p3Time = expiredShownAds.get(expiredShownAds.size() - 1).imageFile.lastModified();
            }
            AdInfo adInfo;
            if (p1Time != 0 && (p3Time == 0 || p1Time < p3Time)) {
                adInfo = expiredAds.get(expiredAds.size() - 1);
                boolean delete = adInfo.imageFile.delete();
                if (delete) {
                    expiredAds.remove(adInfo);
                } else {
                    break;
                }
            } else if (p3Time != 0) {
                adInfo = expiredShownAds.get(expiredShownAds.size() - 1);
                boolean delete = adInfo.imageFile.delete();
                if (delete) {
                    expiredShownAds.remove(adInfo);
                } else {
                    break;
                }
            } else {
                // Neither candidate has a readable time, so nothing more can be trimmed.
                break;
            }
            cachedAds.remove(adInfo);
            allAds.remove(adInfo);
            GameSDKUtils.LOG.d("Float: P1 + P3 size > 100, delete " + adInfo.toString());
            logCounts();
            deleted = true;
        }
        if (deleted) {
            switchHolder.switcher.refresh();
        }
    }



    /**
     * Free in this log is the count of uncached ads, not disk space.
     */
    private void logCounts() {
        GameSDKUtils.LOG.d("Float: P0:" + readyAds.size() + " P1:" + expiredAds.size() + " P2:" + shownAds.size()
                + " P3:" + expiredShownAds.size() + " Free:" + uncachedAds.size());
    }

}
