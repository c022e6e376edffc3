/*
 * Process-wide singleton that makes sure an RSA key pair exists in Android Keystore under the
 * alias "crypto", the alias RsaEcsPKCS1KeystoreCrypter reads. createRsaKeyPair returns true at
 * once when a private key entry is already present, so it never replaces an existing pair.
 * Otherwise it generates one with a self-signed certificate valid for 100 years from now, using
 * KeyPairGeneratorSpec before API 23 and KeyGenParameterSpec from then on. Its instance methods
 * are synchronized so concurrent callers cannot both generate, and failures come back as false
 * rather than exceptions.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class RsaKeystoreManager {

    private static RsaKeystoreManager INSTANCE;

    private RsaKeystoreManager () {}

    /**
     * Locks on the class, so at most one instance is ever created.
     */
    public synchronized static RsaKeystoreManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RsaKeystoreManager();
        }
        return INSTANCE;
    }

    /**
     * Any keystore error counts as not generated, which makes the caller attempt generation.
     */
    private synchronized boolean isKeyGenerated() {
        try {
            final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            final KeyStore.Entry entry = ks.getEntry("crypto", null);
            // Only a private key entry counts; a certificate-only or secret entry under the alias
            // returns false.
            return entry instanceof KeyStore.PrivateKeyEntry;
        } catch (Exception e) {
        }
        return false;
    }


    public synchronized boolean createRsaKeyPair(Context c) {
        if (isKeyGenerated()) {
            return true;
        }
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // Validity runs from now to 100 years later, used as the certificate's not-before and
        // not-after dates.
        end.add(Calendar.YEAR, 100);
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            // Before API 23 the only keystore spec is KeyPairGeneratorSpec, which needs a Context
            // and cannot restrict purposes or paddings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                KeyPairGeneratorSpec.Builder spec  = new KeyPairGeneratorSpec.Builder(c)
                        .setAlias("crypto")
                        .setSubject(new X500Principal("CN=crypto"))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime());
                kpg.initialize(spec.build());
            } else {
                // Limits the key to encryption and decryption with PKCS#1 padding, matching the
                // cipher mode the crypter uses.
                KeyGenParameterSpec.Builder spec  = new KeyGenParameterSpec.Builder("crypto", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
                spec.setCertificateSubject(new X500Principal("CN=crypto"))
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setCertificateSerialNumber(BigInteger.valueOf(1337))
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime());
                kpg.initialize(spec.build());
            }
            // Generation stores the pair in the keystore under the alias, so the returned KeyPair
            // is not needed.
            kpg.generateKeyPair();
        } catch (Exception e) {
            // Any failure, including an unsupported provider, gives false with no detail to the
            // caller.
            return false;
        }
        return true;
    }
}
