/*
 * Immutable holder for an int value, used as result data in reporter callbacks.
 */
package com.transsion.gamead.proguard;

public class IntResult {
    public final int value;

    public IntResult(boolean error, int value) {
        this.value = value;
    }
}
