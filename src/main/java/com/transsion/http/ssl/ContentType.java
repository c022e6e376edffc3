package com.transsion.http.ssl;

/** What a POST body holds, and the media type it is sent as. */
public enum ContentType {
    JSON("application/json; charset=utf-8"),
    FILE("application/octet-stream");

    final MediaType mediaType;

    ContentType(String mediaType) {
        this.mediaType = new MediaType(mediaType);
    }
}
