/*
 * Integer native ad context modes: NORMAL is 0 and LIST is 1.
 */
package com.tornetra.common.constant;

public interface NativeContextMode {

    int NORMAL = 0;

    int LIST = 1;
}
