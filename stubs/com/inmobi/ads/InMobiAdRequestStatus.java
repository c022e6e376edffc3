// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode { NO_FILL, INTERNAL_ERROR }

    private final StatusCode code;
    private final String message;

    InMobiAdRequestStatus(StatusCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
