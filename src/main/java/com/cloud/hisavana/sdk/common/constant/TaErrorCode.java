/*
 * Immutable pairs of error code and message. The shared constants cover network errors, no fill,
 * response mismatch, filtering, missing cache, code seat config limits, timeout and expiry, and
 * callers may build others.
 */
package com.cloud.hisavana.sdk.common.constant;

/**
 * 广告错误码
 */
public class TaErrorCode {
    public static final TaErrorCode NETWORK_ERROR = new TaErrorCode(1002, "network error");
    public static final TaErrorCode RESPONSE_AD_IS_EMPTY = new TaErrorCode(2000, "no fill, response ad is empty");
    /**
     * 2001 and 2002 mark a response whose pmid or ad type differs from the request's.
     */
    public static final TaErrorCode RESPONSE_PMID_DIFFRENT_ERROR = new TaErrorCode(2001, "response pmid is different with request's");
    public static final TaErrorCode RESPONSE_ADT_DIFFRENT_ERROR = new TaErrorCode(2002, "response adt is different with request's");
    public static final TaErrorCode SELF_AD_BE_FILTER = new TaErrorCode(2003, "ads were filtered");
    public static final TaErrorCode AD_NO_CACHED = new TaErrorCode(2004, "no cached ad");
    public static final TaErrorCode CONFIG_IS_NOT_EXIT_ERROR = new TaErrorCode(3001, "code seat config does not exist");
    public static final TaErrorCode CONFIG_SHOW_COUNT_LIMIT_ERROR = new TaErrorCode(3002, "code seat show count limit reached");
    public static final TaErrorCode LOAD_AD_TIMEOUT_ERROR = new TaErrorCode(9007, "load ad time out");
    public static final TaErrorCode AD_EXPIRED = new TaErrorCode(4001, "ad is not ready or expired");

    private final int errorCode;
    private final String errorMessage;

    /**
     * The constructor is public; for example AdServerRequest builds 10001, 10002 and plain HTTP
     * status codes on the fly.
     */
    public TaErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
