/*
 * Keeps one process-wide instance built on the application context; saveSafeString encrypts the
 * value and stores it Base64-encoded without line breaks under the key, and getSafeString reverses
 * both steps.
 */
package com.transsion.crypto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.transsion.crypto.crypter.RsaEcsPKCS1KeystoreCrypter;

import java.nio.charset.StandardCharsets;

/**
 * Strings kept in SharedPreferences encrypted with the keystore RSA key ("crypto"), decrypted on read.
 */
public class SafeStringUtils {

    private static SafeStringUtils sInstance;

    private final SharedPreferences mPrefs;
    private final RsaEcsPKCS1KeystoreCrypter mCrypter;

    private SafeStringUtils(Context context) {
        mPrefs = context.getSharedPreferences("crypto_safe_string", Context.MODE_PRIVATE);
        mCrypter = new RsaEcsPKCS1KeystoreCrypter(context);
    }

    public static synchronized SafeStringUtils getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton holds no Activity; the first
            // caller's context is the only one ever used.
            sInstance = new SafeStringUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public void saveSafeString(String key, String value) throws Exception {
        byte[] encrypted = mCrypter.encrypt(value);
        // apply writes to disk in the background, so the value can be read at once but may not be
        // on disk yet.
        mPrefs.edit().putString(key, Base64.encodeToString(encrypted, Base64.NO_WRAP)).apply();
    }

    public String getSafeString(String key) {
        String saved = mPrefs.getString(key, null);
        if (saved == null) {
            return null;
        }
        try {
            return new String(mCrypter.decrypt(Base64.decode(saved, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A stored value that no longer decodes or decrypts reads as null, the same as a
            // missing key.
            return null;
        }
    }
}
