/*
 * Single-method listener that receives a request's response as an untyped Object.
 */
package com.transsion.http.callback;

public interface Callback {

    void onResult(Object response);
}
