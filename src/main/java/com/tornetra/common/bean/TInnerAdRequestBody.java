/*
 * Wraps a single TInnerAdListener given at construction and returns it unchanged from
 * getAdListener, with null stored as given.
 */
package com.tornetra.common.bean;

import com.tornetra.common.interfacz.TInnerAdListener;

public class TInnerAdRequestBody {
    private TInnerAdListener mInnerListener;

    public TInnerAdRequestBody(TInnerAdListener listener) {
        this.mInnerListener = listener;
    }

    public TInnerAdListener getAdListener() {
        return mInnerListener;
    }
}
