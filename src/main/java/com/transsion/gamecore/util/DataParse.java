/*
 * Wraps request payloads as RequestFormat objects inside GcmEncryptResult and turns encrypted
 * responses back into objects. It uses Gson for JSON and PayloadCipher with the key id
 * "order_sdk_01" for encryption. The one- and two-argument requestFormat and
 * generatorResponseSecureKey return null unless AssetKeyCipher can load its public key.
 * handleOrderId passes data straight to AssetKeyCipher.crypt. generateGcmSecretKeyAndBase64Encode
 * makes a random key and IV as Base64 strings.
 */
package com.transsion.gamecore.util;

import android.util.Base64;
import android.util.Pair;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.RequestFormat;

import java.lang.reflect.Type;
import java.security.PublicKey;
import java.security.SecureRandom;

public class DataParse {
    /**
     * One Gson instance is shared by every method.
     */
    private static final Gson gson = new Gson();

    /**
     * 生成GCM密钥和iv，并进行Base64编码
     */
    public static Pair<String, String> generateGcmSecretKeyAndBase64Encode() {
        // Gives a 16-byte (AES-128) key and a 12-byte IV, each encoded with NO_WRAP so the strings
        // have no line breaks.
        SecureRandom secureRandom = new SecureRandom();
        byte[] gcmPartSecretKey = new byte[16];
        secureRandom.nextBytes(gcmPartSecretKey);
        //gcm 12字节的iv
        byte[] gcmIv = new byte[12];
        secureRandom.nextBytes(gcmIv);

        Pair<byte[], byte[]> secretKeyIv = Pair.create(gcmPartSecretKey, gcmIv);
        return Pair.create(Base64.encodeToString(secretKeyIv.first, Base64.NO_WRAP),
                Base64.encodeToString(secretKeyIv.second, Base64.NO_WRAP));
    }

    public static GcmEncryptResult generatorResponseSecureKey() {
        PublicKey publicKey = AssetKeyCipher.getPublicKey();
        if (publicKey == null) {
            return null;
        }

        // The RequestFormat keeps its default fields; the public key check is the only condition.
        RequestFormat requestFormat = new RequestFormat();

        return new GcmEncryptResult(requestFormat);
    }

    public static byte[] handleOrderId(byte[] data, int cipherMode) {
        return AssetKeyCipher.crypt(data, cipherMode);
    }


    public static GcmEncryptResult requestFormat(Object param) {
        return requestFormat(param, true);
    }

    public static GcmEncryptResult requestFormat(Object param, boolean isSignatureEncrypt) {

        PublicKey publicKey = AssetKeyCipher.getPublicKey();
        if (publicKey == null) {
            return null;
        }

        String reqStr = null;

        // A null param leaves reqStr null, so requestFormat.param stays null and nothing is
        // encrypted.
        if (param != null) {
            // Strings pass through unchanged, because Gson would quote them again; for example,
            // gson.toJson("abc") gives "\"abc\"".
            if (param instanceof String) {
                reqStr = (String) param;
            } else {
                reqStr = gson.toJson(param);
            }
        }


        String encryptReq = null;
        if (reqStr != null) {
            encryptReq = PayloadCipher.encrypt("order_sdk_01", reqStr);
        }
        RequestFormat requestFormat = new RequestFormat();
        requestFormat.param = encryptReq;

        return new GcmEncryptResult(requestFormat);
    }

    /**
     * 解析数据
     */
    public static <T> T responseParse(Type type, String param, String signature, String secureKey) {
        String decryptStr = PayloadCipher.decrypt("order_sdk_01", param);
        try {
            // Returns null when Gson cannot parse the decrypted text as type.
            return gson.fromJson(decryptStr, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T responseParse(Type type, String param, String signature) {
        String decryptStr = PayloadCipher.decrypt("order_sdk_01", param);
        try {
            // For a String target the decrypted text is returned as it is; String.class prints as
            // "class java.lang.String", which matches this suffix.
            if (type.toString().endsWith("java.lang.String")) {
                return (T) decryptStr;
            } else {
                return gson.fromJson(decryptStr, type);
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 请求数据
     */
    public static String requestFormat(Object param, String secretKeyBase64, String ivBase64) {
        // A String param is used as it is, for the same reason as in the two-argument overload.
        String reqStr = param instanceof String ? (String) param : gson.toJson(param);//支持字符串直接传递

        byte[] secretKey = Base64.decode(secretKeyBase64, Base64.NO_WRAP);
        byte[] iv = Base64.decode(ivBase64, Base64.NO_WRAP);

        if (secretKey == null || iv == null) {
            throw null;
        }
        return PayloadCipher.encrypt("order_sdk_01", reqStr);
    }


}
