/*
 * Empty marker interface with no methods, used only to tag types.
 */
package com.transsion.athena.data;

public interface EventMarker {
}
