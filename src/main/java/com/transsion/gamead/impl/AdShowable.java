/*
 * Contract for an ad that can be shown, reporting show events to the given listener.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdShowListener;

public interface AdShowable {
    void show(GameAdShowListener showListener);
}
