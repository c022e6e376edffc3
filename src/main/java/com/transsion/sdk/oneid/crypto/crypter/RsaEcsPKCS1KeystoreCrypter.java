/*
 * Encrypts and decrypts with RSA/ECB/PKCS1Padding using the key pair stored in Android Keystore
 * under the alias "crypto". Both keys are loaded on first use and cached, so the alias must exist
 * beforehand, as RsaKeystoreManager.createRsaKeyPair provides. Separate encrypt and decrypt
 * ciphers are each created once and reused. String overloads take UTF-8 plaintext for encryption
 * and base64 ciphertext for decryption.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import android.content.Context;
import android.os.Build;

import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;

import com.transsion.crypto.base.BaseCryper;

public class RsaEcsPKCS1KeystoreCrypter extends BaseCryper {

    private Key mPublicKey;
    private Key mPrivateKey;
    private Cipher mEncrypter;
    private Cipher mDecrypter;

    /**
     * The context is ignored; no keystore access happens until the first encrypt or decrypt.
     */
    public RsaEcsPKCS1KeystoreCrypter(Context c) {
    }

    private void getKeyPair() throws Exception {
        // Loads both keys again if either is missing, so a failed earlier attempt is retried on
        // the next call.
        if (mPrivateKey == null || mPublicKey == null) {
            try {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                // From API 28 the key and certificate are read directly; older versions go through
                // the PrivateKeyEntry. In both branches an absent alias yields null and a
                // NullPointerException propagates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mPrivateKey = ks.getKey("crypto",null);

                    mPublicKey = ks.getCertificate("crypto").getPublicKey();
                } else {
                    KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry)ks.getEntry("crypto",null);
                    mPrivateKey = entry.getPrivateKey();
                    mPublicKey = entry.getCertificate().getPublicKey();
                }
            } catch (Exception e) {
                // Errors are rethrown unchanged to the encrypt or decrypt caller.
                throw e;
            }
        }
    }

    private void ensureEncrypter() throws Exception {
        // Keys are loaded before the null check so the cipher is never initialized with a null
        // key.
        getKeyPair();
        if (mEncrypter == null) {
            Cipher cipher =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            mEncrypter = cipher;
        }
    }

    private void ensureDecrypter() throws Exception {
        getKeyPair();
        if (mDecrypter == null) {
            Cipher cipher =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mPrivateKey);
            mDecrypter = cipher;
        }
    }

    @Override
    public byte[] decrypt(byte[] encrypted) throws Exception {
        ensureDecrypter();
        return mDecrypter.doFinal(encrypted);
    }

    @Override
    public byte[] encrypt(byte[] origin) throws Exception {
        ensureEncrypter();
        return mEncrypter.doFinal(origin);
    }

    @Override
    public byte[] decrypt(String encrypted) throws Exception {
        // Expects base64 ciphertext such as encrypt output after encoding; the result is raw
        // plaintext bytes, which UTF-8 decoding turns back into the text given to encrypt(String).
        return decrypt(base64DecodeNoWrap(encrypted));
    }

    @Override
    public byte[] encrypt(String origin) throws Exception {
        return encrypt(origin.getBytes(Charset.forName("UTF-8")));
    }
}
