/*
 * Encrypts and decrypts with an RSA key pair kept in the Android Keystore under the alias
 * "crypto", using RSA/ECB/PKCS1Padding. The constructor asks RsaKeystoreManager to create the
 * pair. Each encrypt or decrypt first checks that the needed key can be read back, then builds its
 * Cipher on first use and reuses it. Keys are looked up again in the keystore on every check.
 */
package com.transsion.crypto.crypter;

import android.content.Context;

import com.transsion.crypto.base.BaseCryper;
import com.transsion.sdk.oneid.crypto.crypter.RsaKeystoreManager;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RsaEcsPKCS1KeystoreCrypter extends BaseCryper {

    private Cipher mEncrypter;
    private Cipher mDecrypter;

    /**
     * Key creation is requested here, but encrypt and decrypt still check for the key and throw
     * until it exists.
     */
    public RsaEcsPKCS1KeystoreCrypter(Context context) {
        RsaKeystoreManager.getInstance().createRsaKeyPair(context);
    }

    private void ensureEncrypter() throws Exception {
        // This check runs on every call, even after the Cipher is built, so a missing key always
        // fails here first.
        if (getPubKey() == null) {
            throw new Exception("key not created, please try later");
        }
        if (mEncrypter == null) {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, getPubKey());
            mEncrypter = instance;
        }
    }

    private void ensureDecrypter()throws Exception {
        if (getPriKey() == null) {
            throw new Exception("key not created, please try later");
        }
        if (mDecrypter == null) {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.DECRYPT_MODE, getPriKey());
            mDecrypter = instance;
        }
    }

    @Override
    public byte[] encrypt(byte[] bytes) throws Exception {
        ensureEncrypter();
        // Input is limited to the key size in bytes minus 11, for example 245 bytes for a 2048-bit
        // key.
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
        // Unlike the byte form, text input is treated as base64 cipher text and decoded by
        // base64DecodeNoWrap before decrypting.
        return decrypt(base64DecodeNoWrap(str));
    }

    /**
     * Loads AndroidKeyStore and reads the private key stored under "crypto" with no password; a
     * missing entry or any exception gives null.
     */
    private static PrivateKey getPriKey() {
        PrivateKey key = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            key = (PrivateKey) keyStore.getKey("crypto", null);
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * Takes the public key from the certificate stored for "crypto"; with no entry, getCertificate
     * returns null, the resulting exception is swallowed, and null is returned.
     */
    private static PublicKey getPubKey() {
        PublicKey key = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            java.security.cert.Certificate certificate = keyStore.getCertificate("crypto");
            key = certificate.getPublicKey();
        } catch (Exception e) {
        }
        return key;
    }
}
