package com.transsion.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Checks host names with the platform's default verifier. */
class SystemHostnameVerifier implements HostnameVerifier {
    /**
     * The default verifier is read on every call, so a later change to the HttpsURLConnection
     * default takes effect here.
     */
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
