/*
 * Declares an empty public class with no members.
 */
package com.transsion.gslb.misc;

public class SSLContextUtil {
}
