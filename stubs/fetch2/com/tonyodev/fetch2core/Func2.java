/*
 * Stand-in for the Fetch2 download library (not served here): a callback whose result may be null.
 */
package com.tonyodev.fetch2core;

public interface Func2<R> {
    void call(R result);
}
