/*
 * Holds the UTF-8 Charset shared inside the reader package.
 */
package com.transsion.http.reader;

import java.nio.charset.Charset;

final class Util {
    static final Charset CHARSET = Charset.forName("UTF-8");
}
