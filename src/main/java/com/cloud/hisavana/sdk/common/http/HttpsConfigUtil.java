/*
 * Builds TLS trust settings: one method makes a socket factory that trusts only the certificate
 * passed in as PEM text, and the other returns the platform's default trust manager. Both methods
 * catch every error, print the stack trace and return null, so callers must handle a null result.
 */
package com.cloud.hisavana.sdk.common.http;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpsConfigUtil {

    /**
     * 获取SSLSocketFactory
     *
     * @param pem 证书信息
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory(String pem) {
        // A null or empty PEM returns null without touching any crypto classes.
        if (TextUtils.isEmpty(pem)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(pem.getBytes());
            // generateCertificate reads only the first certificate in the stream, so any further
            // certificates in the text are ignored.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            KeyStore localKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store. setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            localKeyStore.load(null, null);
            // This is the store's only entry, so the resulting factory trusts only servers whose
            // chain leads to this certificate.
            localKeyStore.setCertificateEntry("cert", certificate);
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(localKeyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent. A null random source lets the
            // provider choose its default.
            sslContext.init(null, factory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static TrustManager getTrustManager() {
        String TMFAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        try {
            TrustManagerFactory aTrustManagerFactory = TrustManagerFactory.getInstance(TMFAlgorithm);
            // 使用系统默认的信任证书库
            aTrustManagerFactory.init((KeyStore) null);
            // Passing a null KeyStore means the system's trusted CA store is used. Only the first
            // trust manager in the returned array is used.
            return aTrustManagerFactory.getTrustManagers()[0];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
