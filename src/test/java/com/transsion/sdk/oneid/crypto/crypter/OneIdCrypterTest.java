/*
 * Checks two crypto paths in one test. A key pair made through the keystore manager must encrypt
 * text and decrypt it back, whether decrypt gets the raw cipher bytes or their Base64 form. A
 * verifier built from an RSA public key must accept a signature only for the exact text that was
 * signed.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.zenvedor.screwlogic.host.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class OneIdCrypterTest {
    @Test
    public void keystoreRoundTripAndBase64Signature() throws Exception {
        // The provider is registered before createRsaKeyPair, which must return true, and before
        // the crypter that uses that key pair is built.
        Security.addProvider(new AndroidKeyStoreProvider());
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(RsaKeystoreManager.getInstance().createRsaKeyPair(c));
        RsaEcsPKCS1KeystoreCrypter keystore = new RsaEcsPKCS1KeystoreCrypter(c);
        assertEquals("hello", new String(keystore.decrypt(keystore.encrypt("hello")), "UTF-8"));
        // Here decrypt gets the NO_WRAP Base64 string of the cipher bytes instead of the bytes,
        // and must still give back "hello".
        assertEquals("hello", new String(keystore.decrypt(Base64.encodeToString(keystore.encrypt("hello"), Base64.NO_WRAP)), "UTF-8"));

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature s = Signature.getInstance("MD5withRSA");
        s.initSign(pair.getPrivate());
        s.update("id=7".getBytes("UTF-8"));
        String sign = Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        // The verifier takes the encoded public key. The signature over "id=7" must fail for
        // "id=8".
        RsaEcsPKCS1Encrypter rsa = new RsaEcsPKCS1Encrypter(pair.getPublic().getEncoded());
        assertTrue(rsa.verify("id=7", sign));
        assertFalse(rsa.verify("id=8", sign));
    }
}
