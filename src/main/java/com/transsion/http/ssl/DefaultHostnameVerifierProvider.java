/*
 * Lazily creates one SystemHostnameVerifier and keeps it in a static field, so every provider
 * instance, including the new one each Request.Builder.build makes, returns that same verifier.
 */
package com.transsion.http.ssl;

import javax.net.ssl.HostnameVerifier;

public class DefaultHostnameVerifierProvider implements HostnameVerifierProvider {

    protected static HostnameVerifier hostnameVerifier;

    public HostnameVerifier getHostnameVerifier() {
        if (hostnameVerifier == null) {
            synchronized (this) {
                if (hostnameVerifier == null) {
                    hostnameVerifier = new SystemHostnameVerifier();
                }
            }
        }
        return hostnameVerifier;
    }
}
