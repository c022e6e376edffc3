/*
 * A bid that is told whether it won or lost, and that exposes a payload and whether it has
 * expired.
 */
package com.tornetra.common.interfacz;

public interface IBidWithNotify {
    public void notifyWin();

    public void notifyLoss();

    public String getPayload();

    public boolean isExpired();
}
