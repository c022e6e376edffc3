/*
 * Holds a group of event records under one tid, with the first and last event ids the group covers
 * and upload bookkeeping fields for state, retry count and whether it was uploaded.
 */
package com.transsion.athena.data;

import java.util.List;
import java.util.Objects;

public class EventBatch {
    public long tid;
    public List<EventRecord> events;
    public long eventStartId;
    public long eventEndId;

    public int state;
    public int retryCount;
    public boolean uploaded;

    public EventBatch(long tid,
               List<EventRecord> events,
               long eventStartId,
               long eventEndId,
               int state,
               int retryCount,
               boolean uploaded) {
        this.tid = tid;
        this.events = events;
        this.eventStartId = eventStartId;
        this.eventEndId = eventEndId;
        this.state = state;
        this.retryCount = retryCount;
        this.uploaded = uploaded;
    }

    /**
     * One event entry made of a name, a timestamp, a numeric type and a string value.
     */
    public static class EventRecord {
        public String name;
        public long timestamp;
        public int type;
        public String value;

        public EventRecord(String name, long timestamp, int type, String value) {
            this.name = name;
            this.timestamp = timestamp;
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Identity rests on tid alone, so two batches with tid 7 but different events or retry counts
     * are equal and collapse to one entry in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof EventBatch) {
            return this.tid == ((EventBatch) obj).tid;
        }
        return false;
    }

    /**
     * Hashes only tid to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tid);
    }

    /**
     * Prints the size of the event list rather than its contents, so events must be non-null when
     * this is called.
     */
    @Override
    public String toString() {
        return "tid = " + tid + "," + "eventStartId = " + eventStartId + "," + "eventCount = " + events.size();
    }
}
