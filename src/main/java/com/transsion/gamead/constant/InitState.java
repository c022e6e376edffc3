/*
 * Integer codes for an initialization lifecycle: unknown, in progress, complete and error.
 */
package com.transsion.gamead.constant;

public interface InitState {
    int INIT_STATE_UNKNOWN = -1;
    int INIT_STATE_INITIALIZING = 100;
    int INIT_STATE_COMPLETE = 200;
    int INIT_STATE_ERROR = 400;
}
