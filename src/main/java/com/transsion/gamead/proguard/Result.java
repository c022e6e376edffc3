/*
 * Immutable outcome that carries a success flag, an optional error message and optional data of
 * any type.
 */
package com.transsion.gamead.proguard;

public class Result<T> {
    public final boolean success;
    public final String error;
    public final T data;

    public Result(boolean success, String error, T data) {
        this.success = success;
        this.error = error;
        this.data = data;
    }

}
