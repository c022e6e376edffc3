/*
 * Mutable holder for an HTTP status code, raw body bytes and multi-valued headers.
 */
package com.transsion.http;

import java.util.List;
import java.util.Map;

/**
 *@description  标准http response
 */

public class HttpResponseData {
    public int statusCode;
    public byte[] body;
    public Map<String,List<String>> headers;

}
