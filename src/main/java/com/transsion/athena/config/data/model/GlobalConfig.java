/*
 * Plain mutable holder; nextFetchTime starts at 0, so a new instance is due at once under
 * ConfigUtils.isExpired.
 */
package com.transsion.athena.config.data.model;

/**
 * The config shared by all app ids, its fetch interval and when to fetch it again.
 */
public class GlobalConfig {

    private long nextFetchTime;
    /**
     * Defaults to one day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private long fetchInterval = 24 * 60 * 60 * 1000L;
    private int failCount;
    private String content;

    public long getNextFetchTime() {
        return nextFetchTime;
    }

    public void setNextFetchTime(long nextFetchTime) {
        this.nextFetchTime = nextFetchTime;
    }

    public long getFetchInterval() {
        return fetchInterval;
    }

    /**
     * No lower bound is enforced, so 0 or a negative value is stored as given.
     */
    public void setFetchInterval(long fetchInterval) {
        this.fetchInterval = fetchInterval;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
