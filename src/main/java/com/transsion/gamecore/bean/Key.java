/*
 * Immutable pair of key and iv strings, with a toString that includes both values.
 */
package com.transsion.gamecore.bean;

public class Key {
    public final String key;
    public final String iv;

    public Key(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public String toString() {
        return "Key{" +
                "key='" + key + '\'' +
                ", iv='" + iv + '\'' +
                '}';
    }
}
