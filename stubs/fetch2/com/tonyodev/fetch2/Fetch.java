/*
 * Stand-in for the Fetch2 download library (not served here): the members that the app calls,
 * doing real HTTP downloads (see FetchImpl).
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

public interface Fetch {

    static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
        FetchImpl.setDefaultConfiguration(configuration);
    }

    /** The shared instance, made anew when missing or closed; throws when no configuration is set. */
    static Fetch getDefaultInstance() {
        return FetchImpl.getDefaultInstance();
    }

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /** Queues the download; func hears of the queued request, on the main thread. */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    /** Hands the download with this id, or null, to func2 on the main thread. */
    Fetch getDownload(int id, Func2<Download> func2);

    /** Starts a failed or cancelled download again. */
    Fetch retry(int id);

    boolean isClosed();

    void close();
}
