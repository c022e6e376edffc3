/*
 * Immutable wrapper around the request body that DataParse builds; a null wrapper means the
 * request could not be built.
 */
package com.transsion.gamecore.bean;

public class GcmEncryptResult {
    public final RequestFormat requestFormat;

    public GcmEncryptResult(RequestFormat requestFormat) {
        this.requestFormat = requestFormat;
    }

    @Override
    public String toString() {
        return "GcmEncryptResult{" +
                "requestFormat=" + requestFormat +
                '}';
    }
}
