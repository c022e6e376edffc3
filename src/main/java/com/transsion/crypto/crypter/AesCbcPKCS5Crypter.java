/*
 * Symmetric AES cipher in CBC mode with PKCS5 padding, built from a fixed key and IV. The
 * constructors check sizes up front. Each direction then lazily builds one Cipher on first use and
 * reuses it for every later call. The string overloads turn text into UTF-8 bytes and hand them to
 * the byte-array methods.
 */
package com.transsion.crypto.crypter;

import com.transsion.crypto.base.BaseCryper;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 模式
 */
public class AesCbcPKCS5Crypter extends BaseCryper {

    /**
     * AES key bytes; 16, 24 or 32 bytes select AES-128, AES-192 or AES-256.
     */
    private final byte[] mPassword;
    /**
     * CBC needs an IV of one block, which is 16 bytes for AES.
     */
    private final byte[] mIv;

    private Cipher mEncrypter;
    private Cipher mDecrypter;

    public AesCbcPKCS5Crypter(byte[] password, byte[] iv) throws IOException {
        mPassword = password;
        mIv = iv;
        // Any other key length fails here with an IOException instead of later inside Cipher.init;
        // for example, a 20-byte key is refused.
        if (mPassword.length != 16 && mPassword.length != 24 && mPassword.length != 32) {
            throw new IOException();
        }
        if (mIv.length != 16) {
            throw new IOException();
        }
    }

    public AesCbcPKCS5Crypter(String password, String iv) throws IOException {
        // Sizes are counted in UTF-8 bytes, not characters, so a 16-character password containing
        // one non-ASCII letter encodes to more than 16 bytes and is rejected.
        mPassword = password.getBytes("UTF-8");
        mIv = iv.getBytes("UTF-8");
        if (mPassword.length != 16 && mPassword.length != 24 && mPassword.length != 32) {
            throw new IOException();
        }
        if (mIv.length != 16) {
            throw new IOException();
        }
    }

    /**
     * Builds the encrypting Cipher only once; later calls skip this block because mEncrypter is
     * already set.
     */
    private void ensureEncrypter() throws Exception {
        if (mEncrypter == null) {
            SecretKeySpec key = new SecretKeySpec(mPassword, "AES");
            IvParameterSpec iv = new IvParameterSpec(mIv);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, key, iv);
            mEncrypter = instance;
        }
    }

    private void ensureDecrypter()throws Exception {
        if (mDecrypter == null) {
            SecretKeySpec key = new SecretKeySpec(mPassword, "AES");
            IvParameterSpec iv = new IvParameterSpec(mIv);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, key, iv);
            mDecrypter = instance;
        }
    }

    @Override
    public byte[] encrypt(byte[] bytes) throws Exception {
        ensureEncrypter();
        // Padding rounds output up to the next multiple of 16, so 20 input bytes give 32 output
        // bytes, and exactly 16 input bytes also give 32.
        return mEncrypter.doFinal(bytes);
    }

    @Override
    public byte[] encrypt(String str) throws Exception {
        return encrypt(str.getBytes("UTF-8"));
    }

    @Override
    public byte[] decrypt(byte[] bytes) throws Exception {
        ensureDecrypter();
        return mDecrypter.doFinal(bytes);
    }

    @Override
    public byte[] decrypt(String str) throws Exception {
        return decrypt(str.getBytes("UTF-8"));
    }
}
