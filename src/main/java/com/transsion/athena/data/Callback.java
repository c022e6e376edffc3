/*
 * Single-method listener that receives one result of type T.
 */
package com.transsion.athena.data;

public interface Callback<T> {
    void onResult(T result);
}
