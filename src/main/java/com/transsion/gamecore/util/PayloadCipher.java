package com.transsion.gamecore.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Payload encryption of the game core API. Per alias one random AES-128 session key is made per
 * process and kept in memory. A request is Base64 (NO_WRAP) of [2-byte big-endian length N][N bytes:
 * the session key wrapped with RSA/ECB/PKCS1Padding under the asset public key][12-byte IV][AES/GCM
 * ciphertext]; the server unwraps the key and answers Base64 of [12-byte IV][AES/GCM ciphertext]
 * under the same session key. Both methods return null when they cannot do their work.
 */
public final class PayloadCipher {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final Map<String, SecretKey> sessionKeys = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private PayloadCipher() {
    }

    public static String encrypt(String alias, String plain) {
        PublicKey publicKey = AssetKeyCipher.getPublicKey();
        if (publicKey == null || plain == null) {
            return null;
        }
        try {
            SecretKey key = sessionKey(alias);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] wrapped = rsa.doFinal(key.getEncoded());
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            ByteBuffer out = ByteBuffer.allocate(2 + wrapped.length + IV_LENGTH + sealed.length);
            out.putShort((short) wrapped.length).put(wrapped).put(iv).put(sealed);
            return Base64.encodeToString(out.array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            GameSDKUtils.LOG.e("PayloadCipher encrypt failed: " + e);
            return null;
        }
    }

    public static String decrypt(String alias, String data) {
        SecretKey key;
        synchronized (sessionKeys) {
            key = sessionKeys.get(alias);
        }
        if (key == null || data == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(aes.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            GameSDKUtils.LOG.e("PayloadCipher decrypt failed: " + e);
            return null;
        }
    }

    private static SecretKey sessionKey(String alias) throws GeneralSecurityException {
        synchronized (sessionKeys) {
            SecretKey key = sessionKeys.get(alias);
            if (key == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128, random);
                key = generator.generateKey();
                sessionKeys.put(alias, key);
            }
            return key;
        }
    }
}
