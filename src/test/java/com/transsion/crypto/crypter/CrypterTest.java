/*
 * Round-trips "hello" through the AES-CBC crypter built from two 16-character strings. It also
 * round-trips it through RSA: encrypted with the public key of the keystore's crypto entry,
 * decrypted by RsaEcsPKCS1KeystoreCrypter, both as raw bytes and as Base64 text. A second test
 * signs text with MD5withRSA and checks that RsaEcsPKCS1Encrypter.verify accepts the Base64
 * signature only for the same text.
 */
package com.transsion.crypto.crypter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zenvedor.screwlogic.host.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class CrypterTest {
    @Test
    public void aesAndRsaRoundTrip() throws Exception {
        AesCbcPKCS5Crypter aes = new AesCbcPKCS5Crypter("0123456789abcdef", "fedcba9876543210");
        assertEquals("hello", new String(aes.decrypt(aes.encrypt("hello")), "UTF-8"));
        Security.addProvider(new AndroidKeyStoreProvider());
        RsaEcsPKCS1KeystoreCrypter keystore = new RsaEcsPKCS1KeystoreCrypter(RuntimeEnvironment.getApplication());
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // Reads the crypto certificate after the keystore crypter is built, so the test depends on
        // that constructor leaving a crypto entry in the keystore.
        RsaEcsPKCS1Encrypter rsa = new RsaEcsPKCS1Encrypter(ks.getCertificate("crypto").getPublicKey().getEncoded());
        assertEquals("hello", new String(keystore.decrypt(rsa.encrypt("hello")), "UTF-8"));
        // ciphertext as text is Base64, as SafeStringUtils stores it
        assertEquals("hello", new String(keystore.decrypt(Base64.encodeToString(rsa.encrypt("hello"), Base64.NO_WRAP)), "UTF-8"));
    }

    @Test
    public void base64SignatureVerifiesOnlyUnchangedText() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature s = Signature.getInstance("MD5withRSA");
        s.initSign(pair.getPrivate());
        s.update("order=42".getBytes("UTF-8"));
        // NO_WRAP keeps the encoded signature on one line, which is the form verify is given.
        String sign = Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        RsaEcsPKCS1Encrypter rsa = new RsaEcsPKCS1Encrypter(pair.getPublic().getEncoded());
        assertTrue(rsa.verify("order=42", sign));
        // A single changed character in the text must make verification fail.
        assertFalse(rsa.verify("order=43", sign));
    }
}
