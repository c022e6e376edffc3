/*
 * Declares no methods; DefaultHostnameVerifierProvider implements it and defines
 * getHostnameVerifier itself.
 */
package com.transsion.http.ssl;

public interface HostnameVerifierProvider {
}
