/*
 * Checks that TCrypterSdk.init creates a private key entry under the crypto alias when the
 * keystore has none, and that a string stored with saveSafeString reads back unchanged.
 */
package com.transsion.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvedor.screwlogic.host.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;
import java.security.Security;

@RunWith(RobolectricTestRunner.class)
public class TCrypterSdkTest {
    @Test
    public void initMakesKeyPairThenSafeStringRoundTrips() throws Exception {
        Security.addProvider(new AndroidKeyStoreProvider());
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // Clearing the alias first means the test sees init create the key, not find one left by
        // an earlier test.
        ks.deleteEntry("crypto");
        Context c = RuntimeEnvironment.getApplication();
        TCrypterSdk.init(c);
        // Polls every 50 ms, up to 100 tries (about 5 seconds), to allow for init creating the key
        // off the calling thread.
        for (int i = 0; i < 100 && !ks.containsAlias("crypto"); i++) Thread.sleep(50);
        assertTrue(ks.getEntry("crypto", null) instanceof KeyStore.PrivateKeyEntry);
        TCrypterSdk.saveSafeString(c, "token", "s3cret text");
        assertEquals("s3cret text", TCrypterSdk.getSafeString(c, "token"));
    }
}
