package com.transsion.http.impl;

/**
 * Receives the answer of a RequestCall on the main thread: the status code and the raw body.
 */
public interface IHttpCallback {

    void onSuccess(int statusCode, byte[] response);

    /**
     * response is the error body if the server sent one; error is null when the server answered
     * with a failing status code.
     */
    void onFailure(int statusCode, byte[] response, Throwable error);
}
