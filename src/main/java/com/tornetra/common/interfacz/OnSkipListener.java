/*
 * Skip control callbacks: one fires when the countdown time is reached and one fires on a click.
 */
package com.tornetra.common.interfacz;

public interface OnSkipListener {
    void onTimeReach();

    void onClick();
}
