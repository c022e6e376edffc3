/*
 * Receives the start of a request, with its id and version, and later its result.
 */
package com.transsion.gamead.proguard;

public interface RequestEventReporter {
    void reportRequestStart(int rid, int version);

    void reportRequestResult(Result<IntResult> result);
}
