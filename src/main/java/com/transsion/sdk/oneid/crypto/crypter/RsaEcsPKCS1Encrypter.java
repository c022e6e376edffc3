/*
 * Works only with a public key: it encrypts with RSA/ECB/PKCS1Padding and checks MD5withRSA
 * signatures, using one X.509-encoded public key given at construction. Both decrypt overloads
 * always throw. The encryption cipher is built on the first encrypt and then reused, while each
 * verify rebuilds the key and the Signature. String overloads encode text as UTF-8 and
 * base64-decode signatures.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.transsion.crypto.base.BaseCryper;

public class RsaEcsPKCS1Encrypter extends BaseCryper {

    /**
     * Despite the name, these are the X.509 SubjectPublicKeyInfo bytes that both encryption and
     * verification parse into an RSA public key.
     */
    private final byte[] mPassword;
    private Cipher mEncrypter;
    private Cipher mDecrypter;

    public RsaEcsPKCS1Encrypter(String password) {
        // The string form is base64 text, decoded by the base class helper before storage.
        mPassword = base64DecodeNoWrap(password);
    }

    public RsaEcsPKCS1Encrypter(byte[] password) {
        mPassword = password;
    }

    /**
     * Bad key bytes surface here on the first encrypt, not in the constructor; after one success
     * the same initialized Cipher is reused.
     */
    private void ensureEncrypter() throws Exception {
        if (mEncrypter == null) {
            final KeySpec pubKs = new X509EncodedKeySpec(mPassword);
            final KeyFactory kf = KeyFactory.getInstance("RSA");
            Key key = kf.generatePublic(pubKs);
            Cipher cipher =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            mEncrypter = cipher;
        }
    }

    /**
     * Verifies rather than prepares: it rebuilds the public key on every call, hashes biz with MD5
     * and returns false on a signature mismatch, while a malformed key or algorithm problem
     * throws.
     */
    private boolean ensureSignVerifier(byte[] biz, byte[] sign) throws Exception {
        final KeySpec pubKs = new X509EncodedKeySpec(mPassword);
        final KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey key = kf.generatePublic(pubKs);
        Signature signCheck = Signature.getInstance("MD5withRSA");
        signCheck.initVerify(key);
        signCheck.update(biz);
        return signCheck.verify(sign);
    }

    @Override
    public byte[] decrypt(byte[] encrypted) throws Exception {
        // Decryption would need the private key, which this class never holds.
        throw new Exception("do not support decrypt mode");
    }

    @Override
    public byte[] encrypt(byte[] origin) throws Exception {
        ensureEncrypter();
        // PKCS#1 v1.5 caps input at the key length in bytes minus 11, e.g. 245 bytes for a
        // 2048-bit key; longer input makes doFinal throw.
        return mEncrypter.doFinal(origin);
    }

    public boolean verify(byte[] biz, byte[] sign) throws Exception {
        return ensureSignVerifier(biz,sign);
    }

    @Override
    public byte[] decrypt(String encrypted) throws Exception {
        throw new Exception("do not support decrypt mode");
    }

    @Override
    public byte[] encrypt(String origin) throws Exception {
        return encrypt(origin.getBytes(Charset.forName("UTF-8")));
    }

    public boolean verify(String biz, String sign) throws Exception {
        // The signature string must be base64; the signed text is compared as its UTF-8 bytes.
        return ensureSignVerifier(biz.getBytes(Charset.forName("UTF-8")),base64DecodeNoWrap(sign));
    }
}
