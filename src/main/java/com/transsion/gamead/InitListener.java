/*
 * Single-method callback that receives an integer state code together with a message text.
 */
package com.transsion.gamead;

public interface InitListener {
    void onStateChange(int state, String msg);
}
