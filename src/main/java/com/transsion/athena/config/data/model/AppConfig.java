/*
 * Mutable holder for one app id's config: its text, retry delay, fail count and next due time,
 * stored as given with no checks. A fresh instance has nextFetchTime 0, which
 * ConfigUtils.isExpired counts as due.
 */
package com.transsion.athena.config.data.model;

/**
 * The config of one app id, as the config server last sent it, and when to fetch it again.
 */
public class AppConfig {

    private final int id;
    private int retryDelay;
    private long nextFetchTime;
    private int failCount;
    private String content;

    public AppConfig(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public long getNextFetchTime() {
        return nextFetchTime;
    }

    public void setNextFetchTime(long nextFetchTime) {
        this.nextFetchTime = nextFetchTime;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Leaves out nextFetchTime and failCount.
        return "AppConfig{id=" + id + ", retryDelay=" + retryDelay + ", content=" + content + "}";
    }
}
