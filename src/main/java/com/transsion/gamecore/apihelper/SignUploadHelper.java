/*
 * Uploads the app's SHA-256 signature, package name and app key once, then records success in
 * encrypted preferences. getSignUpload returns the stored marker, or starts an asynchronous upload
 * when nothing is stored. uploadState, retryCount and the callback's end handler work together to
 * limit retries. On failure, a net-state LiveData observer is registered on the main thread so an
 * upload can start again later. On success, that observer is removed.
 */
package com.transsion.gamecore.apihelper;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.transsion.core.CoreUtil;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.UploadSignInfo;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.signapi.SignUploadApi;
import com.transsion.gamecore.util.AppSignatureUtil;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;

public class SignUploadHelper {
    private static String cachedSignUpload;
    /**
     * Non-null exactly while an observer has been posted for registration; the add and remove
     * methods read and change it only under the string lock.
     */
    private static volatile Observer<Integer> netStateObserver;
    private static volatile int uploadState; // 0: default, 1: uploading, 2: success
    /**
     * Counts every finished attempt, successful or not, and is never reset here, so the limit of
     * five applies to the whole process.
     */
    private static int retryCount;
    private static final String SP_KEY_SIGN_UPLOAD = "sp.key.signupload";

    static void removeNetStateObserver() {
        // Locks on the interned string literal, which makes the check-and-swap of netStateObserver
        // atomic between the add and remove methods.
        synchronized ("SignUploadHelper") {
            if (netStateObserver != null) {
                final Observer<Integer> observer = netStateObserver;
                netStateObserver = null;
                // The LiveData observer methods must run on the main thread, so both the removal
                // here and the registration in addNetStateObserver are posted to the main-thread
                // handler.
                GameCoreInitializer.get().mainThreadHandler.post(new RemoveObserverTask(observer));
            }
        }
    }

    static void addNetStateObserver() {
        synchronized ("SignUploadHelper") {
            if (netStateObserver == null) {
                Observer<Integer> observer = netStateObserver = new NetStateObserver();
                GameCoreInitializer.get().mainThreadHandler.post(new AddObserverTask(observer));
            }
        }
    }

    static boolean isUploading() {
        // Also true after a success (state 2), so callers see a finished upload as still busy.
        return uploadState != 0;
    }


    public static String getSignUpload() {
        if (Thread.holdsLock(SignUploadHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }

        synchronized (SignUploadHelper.class) {
            // Same pattern as ChannelHelper: an empty cache re-reads storage on every call.
            if (TextUtils.isEmpty(cachedSignUpload)) {
                cachedSignUpload = EncryptSP.getString(SP_KEY_SIGN_UPLOAD, null);
            }

            String str = cachedSignUpload;
            if (TextUtils.isEmpty(str)) {
                // The upload runs asynchronously, so this call still returns the empty value;
                // a later call sees the stored marker.
                uploadSign();
            } else {
                GameSDKUtils.LOG.i("Get UploadSign from storage is " + str);
            }

            return str;
        }
    }

    public static void uploadSign() {
        // Only starts from the idle state. After a success the state stays 2, so no further upload
        // happens in this process.
        if (uploadState != 0) return;

        uploadState = 1;
        final GameCoreInitializer gameCore = GameCoreInitializer.get();
        final UploadSignInfo info = new UploadSignInfo();

        info.appKey = gameCore.appKey;
        info.sha256 = AppSignatureUtil.getSha256Signature(CoreUtil.getContext());
        info.packageName = CoreUtil.getContext().getPackageName();

        GcmEncryptResult result = DataParse.requestFormat(info);
        // When the request cannot be built, the state goes back to idle so a later call can try
        // again.
        if (result == null) {
            uploadState = 0;
            return;
        }

        GameSDKUtils.LOG.i("sha256 " + info.sha256);
        RetrofitHelper.create(SignUploadApi.class).uploadSign(result.requestFormat).enqueue(new EncryptCB<String>() {
            // Set by successful and read by end; EncryptCB always calls successful before end, and
            // on a transport failure successful is never called, so the flag stays false.
            private boolean uploaded;

            @Override
            public void successful(boolean success, int code, String result) {
                // The value is whatever EncryptCB parsed from the response data. A null value
                // counts as a failed upload even when success is true.
                if (success && result != null) {
                    this.uploaded = true;
                    if (Thread.holdsLock(SignUploadHelper.class)) {
                        throw new IllegalStateException("即将进入堆栈溢出啦");
                    }
                    synchronized (SignUploadHelper.class) {
                        // Stores the literal "success" rather than the response value. The
                        // in-memory cache stays empty, so the next getSignUpload call loads this
                        // value from storage.
                        EncryptSP.putString(SP_KEY_SIGN_UPLOAD, "success");
                    }
                    GameSDKUtils.LOG.i("sync channel successfully, new channel is " + result);
                }
            }

            @Override
            public void end(int state, boolean result) {
                retryCount++;
                // The state must be reset to 0 before the retry below, otherwise uploadSign would
                // return at once.
                uploadState = uploaded ? 2 : 0;
                if (uploaded) {
                    removeNetStateObserver();
                } else {
                    addNetStateObserver();
                }

                // Example: with the network up, failed attempts end with retryCount 1, 2, 3 and 4,
                // and each one retries at once. The fifth ends with retryCount 5 and stops, so
                // later attempts depend on the observer. After a success, this call returns
                // immediately because the state is 2.
                if(retryCount < 5 && NetStateSync.getNetState() != -1) {
                    uploadSign();
                }

                GameSDKUtils.LOG.i("sync channel result is " + result);
            }
        });
    }
}
