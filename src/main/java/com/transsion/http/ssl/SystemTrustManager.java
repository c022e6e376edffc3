/*
 * Delegates certificate checks to the platform's default X509TrustManager. When none can be found,
 * every client and server check throws and no issuers are accepted, so trust is refused rather
 * than granted.
 */
package com.transsion.http.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks certificates against the platform's trusted certificate authorities. */
class SystemTrustManager implements X509TrustManager {

    /**
     * Looked up once per instance, when it is constructed.
     */
    private final X509TrustManager platformManager = findPlatformManager();

    private static X509TrustManager findPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory returns is used; any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // without a platform trust manager no certificate is trusted
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("no platform trust manager");
        }
        platformManager.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("no platform trust manager");
        }
        platformManager.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (platformManager == null) {
            // An empty array rather than null, so callers can iterate it without a check.
            return new X509Certificate[0];
        }
        return platformManager.getAcceptedIssuers();
    }
}
