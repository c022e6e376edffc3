/*
 * Static entry point that starts key pair creation in the background and stores or reads protected
 * strings through SafeStringUtils for the given context.
 */
package com.transsion.crypto;

import android.content.Context;

import com.transsion.sdk.oneid.crypto.crypter.RsaKeystoreManager;
import com.transsion.crypto.utils.SafeStringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TCrypterSdk {
    /**
     * The pool grows from zero to four threads, and idle threads end after two seconds; a
     * SynchronousQueue buffers nothing, so a fifth concurrent task runs on the caller's thread
     * under CallerRunsPolicy.
     */
    private static ExecutorService mExecutor = new ThreadPoolExecutor(0, 4, 2L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Returns at once, and key creation may still be running when saveSafeString or getSafeString
     * is called next.
     */
    public static void init(final Context context) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RsaKeystoreManager.getInstance().createRsaKeyPair(context);
            }
        });
    }

    public static void saveSafeString(Context context, String key, String value) throws Exception {
        SafeStringUtils.getInstance(context).saveSafeString(key, value);
    }

    public static String getSafeString(Context context, String key) {
        return SafeStringUtils.getInstance(context).getSafeString(key);
    }

}
