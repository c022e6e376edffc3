/*
 * Carries the settings of one ad request: seat type, a numeric info value, a priority flag,
 * request and trigger ids, request type and schedule time. The constructor is private, so
 * instances come from Builder, which creates one AdRequest up front and writes each setter
 * straight into it. The request's own setters stay public, so values can still change after
 * building.
 */
package com.cloud.hisavana.sdk.api.request;

public class AdRequest {

    private double info;

    private boolean prior;

    private String requestId = null;

    /**
     * Stays -1 when no request type was set.
     */
    private int requestType = -1;

    /**
     * Stays 0 when not set; no other default is applied here.
     */
    private int scheduleTime = 0;

    private String triggerId = null;

    private String adSeatType;

    /**
     * Private so requests are only made through getBuilder or new Builder().
     */
    private AdRequest(){}

    public String getAdSeatType() {
        return adSeatType;
    }

    public double getInfo() {
        return info;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getScheduleTime() {
        return scheduleTime;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public boolean isPrior() {
        return prior;
    }

    public void setAdSeatType(String adSeatType) {
        this.adSeatType = adSeatType;
    }

    public void setInfo(double info) {
        this.info = info;
    }

    public void setPrior(boolean prior) {
        this.prior = prior;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }


    public static Builder getBuilder(){
        return new Builder();
    }

    public static class Builder {

        /**
         * The single instance that every setter changes and build returns.
         */
        private final  AdRequest request;

        public Builder(){
            request = new AdRequest();
        }

        public Builder setAdSeatType(String adSeatType) {
            request.setAdSeatType(adSeatType);
            return this;
        }

        public Builder setInfo(double info) {
            request.setInfo(info);
            return this;
        }

        public Builder setPrior(boolean prior) {
            request.setPrior(prior);
            return this;
        }

        public Builder setRequestId(String requestId ) {
            request.setRequestId(requestId);
            return this;
        }

        /**
         * Returns the live object rather than a copy, so calling build twice gives the same
         * instance, and builder calls after build still change a request already handed out.
         */
        public AdRequest build() {
            return request;
        }

        public Builder setRequestType(int requestType) {
            request.setRequestType(requestType);
            return this;
        }

        public Builder setScheduleTime(int scheduleTime) {
            request.setScheduleTime(scheduleTime);
            return this;
        }

        public Builder setTriggerId(String triggerId) {
            request.setTriggerId(triggerId);
            return this;
        }
    }
}
