/*
 * Stand-in for the Fetch2 download library (not served here): a download's current state.
 */
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    Status getStatus();

    /** Percent done, or -1 while the size is unknown. */
    int getProgress();

    Error getError();
}
