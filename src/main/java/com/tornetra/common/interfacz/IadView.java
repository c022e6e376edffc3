/*
 * Shows an ad inside a given WrapTadView for a placement id.
 */
package com.tornetra.common.interfacz;

import com.tornetra.common.base.WrapTadView;

public interface IadView {
    void show(WrapTadView adView, String placeId);
}
