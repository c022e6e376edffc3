package com.transsion.gamead.impl.floatad;

/**
 * What ImageSyncService holds: the switcher whose listeners hear the download progress and whose
 * refresh redraws the float ads on screen after an image was picked or deleted.
 */
public class FloatSwitchHolder {
    final ImageSwitcher switcher;

    FloatSwitchHolder(ImageSwitcher switcher) {
        this.switcher = switcher;
    }
}
