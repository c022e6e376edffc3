package com.transsion.gamead.impl.floatad;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.RequestEventReporter;
import com.transsion.gamead.thread.ThreadHelper;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the float ad list and the image to show now. preload fetches the list, ImageSyncService
 * matches it with the cached images and downloads the rest, and the current resource is picked by
 * priority once an image is on disk. Closing a float ad switches to the next one.
 */
public class ImageSwitcher {
    private static final String TAG = "GAD_Float";

    final CopyOnWriteArrayList<ImageSwitchListener> listeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<FloatAd> visibleAds = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AdInfo> adInfos = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<GameAdLoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private final ImageSyncService syncService = new ImageSyncService(adInfos, new FloatSwitchHolder(this));
    private final AdInfoProvider provider;
    private volatile AdInfo current;
    private volatile boolean requesting;
    private final ListReceiver receiver = new ListReceiver();

    private ImageSwitcher() {
        provider = new FloatAdInfoFetcher(GameCoreInitializer.get().appKey, TrackerHelper.getTracker(RequestEventReporter.class));
        listeners.add(receiver);
    }

    static class InstanceHolder {
        static final ImageSwitcher INSTANCE = new ImageSwitcher();
    }

    public static ImageSwitcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Requests the ad list unless a request is already running.
     */
    public void preload() {
        if (requesting) {
            return;
        }
        requesting = true;
        Logger.logDebug(TAG, "Request float ad list.");
        provider.loadFloatAds(receiver, 0, 100);
    }

    /**
     * The ad whose image a float ad shows now; null until an image is cached.
     */
    public AdInfo getCurrentResource() {
        return current;
    }

    /**
     * Answers at once when an image is ready, else when the list and a first image arrive.
     */
    void load(GameAdLoadListener listener) {
        if (current != null) {
            listener.onAdLoaded();
            return;
        }
        loadListeners.add(listener);
        preload();
    }

    /**
     * Moves on to the next ad by priority (P0 > P1 > P2 > P3); keeps the current one when none is left.
     */
    synchronized void switchResource() {
        AdInfo next = syncService.pickAd();
        if (next != null) {
            current = next;
        }
    }

    /**
     * Redraws the float ads on screen with the current image, on the main thread.
     */
    void refresh() {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                for (FloatAd ad : visibleAds) {
                    ad.refresh();
                }
            }
        });
    }

    /**
     * Takes the ad list, starts the image sync and picks the first image once one is cached.
     */
    private class ListReceiver implements AdListCallback<AdInfo>, ImageSwitchListener {
        @Override
        public void onAdListResult(Integer status, List<AdInfo> list, int total) {
            requesting = false;
            if (list == null || list.isEmpty()) {
                Logger.logWarn(TAG, "No float ad, status = " + status);
                notifyLoaded(false);
                return;
            }
            Logger.logDebug(TAG, "Got float ads " + list.size() + ", total = " + total);
            adInfos.clear();
            adInfos.addAll(list);
            syncService.startSync();
            onCacheUpdated();
        }

        @Override
        public void onDownloadStart(AdInfo adInfo) {
        }

        @Override
        public void onCacheUpdated() {
            synchronized (ImageSwitcher.this) {
                if (current == null) {
                    current = syncService.pickAd();
                    if (current != null) {
                        notifyLoaded(true);
                    }
                }
            }
        }

        @Override
        public void onDownloadResult(AdInfo adInfo, boolean success, String message) {
            if (!success) {
                Logger.logWarn(TAG, "Float image download failed: " + message);
            }
        }
    }

    private void notifyLoaded(final boolean loaded) {
        for (final GameAdLoadListener listener : loadListeners) {
            loadListeners.remove(listener);
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(-1, "no float ad");
                    }
                }
            });
        }
    }

    public interface AdInfoProvider {
        void loadFloatAds(AdListCallback listener, int offset, int size);
    }

    /**
     * status and list are null when the request failed; total is -1 when ads are off or failed.
     */
    public interface AdListCallback<T> {
        void onAdListResult(Integer status, List<T> list, int total);
    }

    public interface ImageSwitchListener {
        void onDownloadStart(AdInfo adInfo);

        void onCacheUpdated();

        void onDownloadResult(AdInfo adInfo, boolean success, String message);
    }
}
