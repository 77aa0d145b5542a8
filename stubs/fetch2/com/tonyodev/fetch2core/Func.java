/*
 * Stand-in for the Fetch2 download library (not served here): a callback with a result.
 */
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
