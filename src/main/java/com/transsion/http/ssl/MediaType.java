package com.transsion.http.ssl;

/** A body's media type; toString is the Content-Type header value. */
public final class MediaType {

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
