/*
 * Lazily builds one TLS SSLSocketFactory whose only trust manager is a SystemTrustManager, and
 * keeps it in a static field shared by all provider instances.
 */
package com.transsion.http.ssl;

import com.transsion.http.log.Console;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class DefaultSocketFactoryProvider implements SocketFactoryProvider {

    protected static SSLSocketFactory socketFactory;

    public SSLSocketFactory getSocketFactory() {
        if (socketFactory == null)
            synchronized (this) {
                if (socketFactory == null) {
                    TrustManager[] tm = {new SystemTrustManager()};
                    SSLContext sslContext;
                    try {
                        sslContext = SSLContext.getInstance("TLS");
                        // Only the trust managers are supplied; the key manager and random source
                        // arguments are null.
                        sslContext.init(null, tm, null);
                        socketFactory = sslContext.getSocketFactory();
                    } catch (Throwable e) {
                        // On failure the message is logged and the field stays null, so this call
                        // returns null and the next call tries again.
                        Console.log.e("SSL" , e.getMessage());
                    }
                }
            }
        return socketFactory;
    }
}
