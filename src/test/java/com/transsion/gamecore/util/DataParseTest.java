/*
 * Tests DataParse.requestFormat in two ways. An encrypted sign upload request must round-trip
 * through a LocalBackend via RetrofitHelper and SignUploadApi. With no public key in the app's
 * assets, no request must be produced. Each test installs a GameCoreInitializer built for a chosen
 * Application and clears AssetKeyCipher's static publicKey by reflection; tearDown resets both so
 * neither leaks into the next test.
 */
package com.transsion.gamecore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.UploadSignInfo;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.signapi.SignUploadApi;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataParseTest {

    /**
     * Sets a private static field through reflection; passing null clears it.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The key is cleared with the instance so that AssetKeyCipher cannot reuse a key from another
     * application.
     */
    private static void useApp(Application app) throws Exception {
        setStatic(GameCoreInitializer.class, "instance", new GameCoreInitializer.Builder(app).build());
        setStatic(AssetKeyCipher.class, "publicKey", null);
    }

    @After
    public void tearDown() throws Exception {
        setStatic(GameCoreInitializer.class, "instance", null);
        setStatic(AssetKeyCipher.class, "publicKey", null);
    }

    @Test
    public void encryptedRequestRoundTripsThroughLocalBackend() throws Exception {
        useApp(RuntimeEnvironment.getApplication());
        LocalBackend backend = new LocalBackend();
        System.setProperty("screwlogic.backend", backend.start(null));
        try {
            UploadSignInfo info = new UploadSignInfo();
            info.packageName = "com.example.game";
            // Encrypts the bean into the request body sent below.
            GcmEncryptResult request = DataParse.requestFormat(info);
            final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
            // The callback runs on another thread; the blocking queue hands its result to the test
            // thread as one string.
            RetrofitHelper.create(SignUploadApi.class).uploadSign(request.requestFormat).enqueue(new EncryptCB<String>() {
                @Override
                public void successful(boolean success, int code, String data) {
                    answers.add(success + " " + code + " " + data);
                }
            });
            // poll waits up to 10 s and gives null on timeout, which fails the comparison. A
            // success needs code 1000 and the backend's data.
            assertEquals("true 1000 {\"uploaded\":true}", answers.poll(10, TimeUnit.SECONDS));
            // The first request the backend recorded holds the package name as JSON, so the
            // payload arrived readable at the other end.
            assertTrue(backend.received().get(0).contains("\"packageName\":\"com.example.game\""));
        } finally {
            backend.stop();
            System.clearProperty("screwlogic.backend");
        }
    }

    @Test
    public void missingPublicKeyGivesNoRequest() throws Exception {
        // An Application whose assets are the system ones, which the test expects to hold no
        // public key file.
        useApp(new Application() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        // Without a key, requestFormat gives null instead of a request.
        assertNull(DataParse.requestFormat("x"));
    }
}
