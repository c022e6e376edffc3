/*
 * Declares no methods; DefaultSocketFactoryProvider implements it and defines getSocketFactory
 * itself.
 */
package com.transsion.http.ssl;

public interface SocketFactoryProvider {
}
