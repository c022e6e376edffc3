package com.transsion.crypto.base;

import android.util.Base64;

/**
 * Base of the crypters: encrypt/decrypt over bytes and text. The oneid crypters extend it as well.
 */
public abstract class BaseCryper {

    public abstract byte[] encrypt(byte[] bytes) throws Exception;

    public abstract byte[] encrypt(String str) throws Exception;

    public abstract byte[] decrypt(byte[] bytes) throws Exception;

    public abstract byte[] decrypt(String str) throws Exception;

    protected static byte[] base64DecodeNoWrap(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
