/*
 * Encrypts with an RSA public key under RSA/ECB/PKCS1Padding and verifies MD5withRSA signatures
 * against the same key. The key comes in as X.509-encoded bytes, either directly or after
 * base64DecodeNoWrap on a string. The encrypting Cipher is built lazily once and then reused,
 * while each verify builds a fresh Signature. Decryption is refused because only a public key is
 * held.
 */
package com.transsion.crypto.crypter;

import com.transsion.crypto.base.BaseCryper;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEcsPKCS1Encrypter extends BaseCryper {

    /**
     * X.509 SubjectPublicKeyInfo bytes of an RSA public key; parsing is deferred, so bad bytes
     * only fail on the first encrypt or verify.
     */
    private final byte[] mPassword;

    private Cipher mEncrypter;
    private Cipher mDecrypter;

    public RsaEcsPKCS1Encrypter(byte[] password) {
        mPassword = password;
    }

    public RsaEcsPKCS1Encrypter(String base64Password) {
        mPassword = base64DecodeNoWrap(base64Password);
    }

    private void ensureEncrypter() throws Exception {
        if (mEncrypter == null) {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(mPassword);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, publicKey);
            mEncrypter = instance;
        }
    }

    /**
     * Parses the key and creates a new Signature on every call, so separate verify calls share no
     * mutable state.
     */
    private boolean ensureSignVerifier(byte[] bytes, byte[] sign) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(mPassword);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initVerify(publicKey);
        signature.update(bytes);
        return signature.verify(sign);
    }

    public boolean verify(byte[] bytes, byte[] sign) throws Exception {
        return ensureSignVerifier(bytes, sign);
    }

    public boolean verify(String str, String sign) throws Exception {
        // The message is taken as UTF-8 bytes, while the signature string is base64-decoded into
        // raw bytes.
        return verify(str.getBytes("UTF-8"), base64DecodeNoWrap(sign));
    }

    @Override
    public byte[] encrypt(byte[] bytes) throws Exception {
        ensureEncrypter();
        // PKCS#1 v1.5 padding uses 11 bytes, so a 2048-bit key accepts at most 245 input bytes per
        // call, and longer input throws.
        return mEncrypter.doFinal(bytes);
    }

    @Override
    public byte[] encrypt(String str) throws Exception {
        return encrypt(str.getBytes("UTF-8"));
    }

    @Override
    public byte[] decrypt(byte[] bytes) throws Exception {
        // Always throws, because decrypting needs a private key that this class never holds.
        throw new Exception("do not support decrypt mode");
    }

    @Override
    public byte[] decrypt(String str) throws Exception {
        throw new Exception("do not support decrypt mode");
    }

}
