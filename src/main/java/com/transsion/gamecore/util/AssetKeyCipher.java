/*
 * Loads an RSA public key from the app's "public_key" asset and turns it into an AES key for
 * symmetric encryption and decryption. readPublicKeyPem reads the asset as text. getPublicKey
 * Base64-decodes that text into PEM, strips the PEM markers, decodes the body again and parses it
 * as X.509, then caches the key. createAesKey takes the first 16 bytes of that key's encoding as
 * the AES key that crypt uses. GameCoreInitializer.getApp() must return a context before the first
 * load.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.util.Base64;

import com.transsion.gamecore.GameCoreInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class AssetKeyCipher {

    /**
     * Volatile so a key parsed on one thread is seen by others; it stays null while loading fails,
     * so every later call tries the load again.
     */
    private static volatile PublicKey publicKey;

    /**
     * 对数据进行AES加密解密
     *
     * @param input      数据
     * @param cipherMode 加密解密
     * @return 处理后的数据
     */
    static byte[] crypt(byte[] input, int cipherMode) {
        // A null input gives null; if the cipher step throws one of the caught exceptions, the
        // original input array is returned as it is.
        if (input == null) {
            return null;
        }
        // Needs a loadable public key, because createAesKey dereferences getPublicKey() without a
        // null check.
        SecretKeySpec secretKeySpec = createAesKey();
        Cipher cipher = null;
        try {
            // cipherMode is passed straight to init, so it must be a Cipher mode constant such as
            // Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(cipherMode, secretKeySpec);
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * 获取公钥
     *
     * @return 公钥
     */
    static PublicKey getPublicKey() {
        if (publicKey == null) {
            synchronized (AssetKeyCipher.class) {
                String secretKeyPublicKey = readPublicKeyPem();
                // A missing asset returns null here without setting publicKey.
                if (secretKeyPublicKey == null) return null;
                // The asset holds Base64 of the PEM text, so there are two decode passes: one to
                // reach the PEM, one for the DER body between the markers.
                byte[] content = Base64.decode(secretKeyPublicKey, Base64.NO_WRAP);
                String pubKey = new String(content).replace("-----BEGIN PUBLIC KEY-----", "")
                        .replace("-----END PUBLIC KEY-----", "");
                byte[] pubBytes = Base64.decode(pubKey, Base64.NO_WRAP);

                KeyFactory keyFactory = null;
                try {
                    keyFactory = KeyFactory.getInstance("RSA");
                    publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubBytes));
                } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                    e.printStackTrace();
                }
            }
        }
        return publicKey;
    }

    /**
     * 从assets文件中读取公钥文件
     */
    private static String readPublicKeyPem() {
        Context context = GameCoreInitializer.getApp();
        InputStream is = null;
        // open throws when the asset is absent; is then stays null and the check below returns
        // null.
        try {
            is = context.getAssets().open("public_key");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is == null) {
            return null;
        }
        // Reads the asset with the platform default charset.
        InputStreamReader stream = new InputStreamReader(is);

        StringBuilder builder = new StringBuilder();
        char[] buff = new char[1024];
        int length = 0;
        try {
            while ((length = stream.read(buff, 0, 1024)) != -1) {
                builder.append(buff, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }


    private static SecretKeySpec createAesKey() {
        byte[] tempKey = getPublicKey().getEncoded();
        // Fixed 16-byte length means AES-128; if the encoding were shorter, Math.min copies what
        // exists and the rest stays zero.
        byte[] key = new byte[16];
        System.arraycopy(tempKey, 0, key, 0, Math.min(key.length, tempKey.length));
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;

    }


}
