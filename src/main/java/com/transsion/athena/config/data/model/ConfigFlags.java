package com.transsion.athena.config.data.model;

public final class ConfigFlags {

    /** Whether a failed global config fetch is tried again after a while. */
    static boolean retryEnabled = true;

    private ConfigFlags() {
    }

    public static boolean isRetryEnabled() {
        return retryEnabled;
    }
}
