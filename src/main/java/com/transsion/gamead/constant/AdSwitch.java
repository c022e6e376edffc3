/*
 * Keeps one process-wide on/off flag, starting enabled, in an eagerly created singleton that
 * callers read and change through getInstance.
 */
package com.transsion.gamead.constant;

public class AdSwitch {
    private boolean enabled = true;

    private static final AdSwitch instance = new AdSwitch();
    private AdSwitch(){
    }
    public static AdSwitch getInstance() {
        return instance;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
