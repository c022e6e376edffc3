/*
 * Puts an EventBatch in a HashSet and removes it with one that shares the first three arguments
 * and an equal empty list but differs in the last three, so those three play no part in equals or
 * hashCode.
 */
package com.transsion.athena.data;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EventBatchTest {
    @Test
    public void aBatchIsFoundByItsTidWhateverItsState() {
        Set<EventBatch> batches = new HashSet<>();
        batches.add(new EventBatch(7, new ArrayList<EventBatch.EventRecord>(), 1, 5, 0, 0, false));
        assertTrue(batches.remove(new EventBatch(7, new ArrayList<EventBatch.EventRecord>(), 1, 5, 2, 1, true)));
    }
}
