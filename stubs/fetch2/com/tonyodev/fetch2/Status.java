/*
 * Stand-in for the Fetch2 download library (not served here): a download's state, in Fetch's
 * order.
 */
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
