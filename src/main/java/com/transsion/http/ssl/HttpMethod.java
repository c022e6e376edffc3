package com.transsion.http.ssl;

/** The verbs HttpConnection sends; toString is the verb. */
public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
