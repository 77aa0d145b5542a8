/*
 * Stand-in for the Fetch2 download library (not served here): downloads each request in one piece
 * over HTTP on a background thread, writing its file, and reports every step to the listeners on
 * the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Fetch, which keeps its downloads in a database, this stub keeps them only in the
 * downloads map, so a new instance made after close() knows none of the earlier ids.
 */
final class FetchImpl implements Fetch {
    private static final Object LOCK = new Object();
    private static FetchConfiguration defaultConfiguration;
    private static Fetch defaultInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fetch-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Integer, State> downloads = new ConcurrentHashMap<>();
    private volatile boolean closed;

    static void setDefaultConfiguration(FetchConfiguration configuration) {
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    static Fetch getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) throw new FetchException("Global Fetch Configuration not set");
            if (defaultInstance == null || defaultInstance.isClosed()) defaultInstance = new FetchImpl();
            return defaultInstance;
        }
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Unlike Fetch, which throws FetchException on any call to a closed instance, this stub checks
     * closed nowhere.
     */
    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        State state = new State(request);
        downloads.put(request.getId(), state);
        Snapshot added = state.update(Status.ADDED, -1, Error.NONE);
        Snapshot queued = state.update(Status.QUEUED, -1, Error.NONE);
        mainHandler.post(() -> {
            if (func != null) func.call(request);
            for (FetchListener l : listeners) l.onAdded(added);
            // waitingOnNetwork is always false because this stub never checks the network, so
            // onWaitingNetwork never fires.
            for (FetchListener l : listeners) l.onQueued(queued, false);
        });
        executor.execute(() -> download(state));
        return this;
    }

    @Override
    public Fetch getDownload(int id, Func2<Download> func2) {
        State state = downloads.get(id);
        Snapshot snapshot = state == null ? null : state.snapshot();
        mainHandler.post(() -> func2.call(snapshot));
        return this;
    }

    @Override
    public Fetch retry(int id) {
        State state = downloads.get(id);
        if (state != null && (state.status == Status.FAILED || state.status == Status.CANCELLED)) {
            Snapshot queued = state.update(Status.QUEUED, -1, Error.NONE);
            mainHandler.post(() -> {
                for (FetchListener l : listeners) l.onQueued(queued, false);
            });
            executor.execute(() -> download(state));
        }
        return this;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        executor.shutdownNow();
        listeners.clear();
    }

    private void download(State state) {
        Snapshot started = state.update(Status.DOWNLOADING, -1, Error.NONE);
        mainHandler.post(() -> {
            for (FetchListener l : listeners) l.onStarted(started, Collections.emptyList(), 0);
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(state.request.getUrl()).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(state, code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL,
                        new IOException("HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            File file = new File(state.request.getFile());
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            long start = System.currentTimeMillis(), done = 0;
            int lastProgress = -1;
            // Opening the file truncates it, so a retry downloads again from the first byte, where
            // Fetch can resume a partial file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        long bytesPerSecond = done * 1000 / elapsed;
                        long eta = total > 0 && bytesPerSecond > 0 ? (total - done) * 1000 / bytesPerSecond : -1;
                        Snapshot progressed = state.update(Status.DOWNLOADING, progress, Error.NONE);
                        mainHandler.post(() -> {
                            for (FetchListener l : listeners) l.onProgress(progressed, eta, bytesPerSecond);
                        });
                    }
                }
            }
            Snapshot completed = state.update(Status.COMPLETED, 100, Error.NONE);
            mainHandler.post(() -> {
                for (FetchListener l : listeners) l.onCompleted(completed);
            });
        } catch (IOException e) {
            fail(state, Error.UNKNOWN_IO_ERROR, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void fail(State state, Error error, Throwable throwable) {
        Snapshot failed = state.update(Status.FAILED, state.progress, error);
        mainHandler.post(() -> {
            for (FetchListener l : listeners) l.onError(failed, error, throwable);
        });
    }

    /** The live state of one download; listeners get snapshots of it. */
    private static final class State {
        final Request request;
        volatile Status status = Status.NONE;
        volatile int progress = -1;
        volatile Error error = Error.NONE;

        State(Request request) {
            this.request = request;
        }

        synchronized Snapshot update(Status status, int progress, Error error) {
            this.status = status;
            this.progress = progress;
            this.error = error;
            return snapshot();
        }

        synchronized Snapshot snapshot() {
            return new Snapshot(request, status, progress, error);
        }
    }

    private static final class Snapshot implements Download {
        private final Request request;
        private final Status status;
        private final int progress;
        private final Error error;

        Snapshot(Request request, Status status, int progress, Error error) {
            this.request = request;
            this.status = status;
            this.progress = progress;
            this.error = error;
        }

        @Override public int getId() { return request.getId(); }
        @Override public String getUrl() { return request.getUrl(); }
        @Override public String getFile() { return request.getFile(); }
        @Override public Status getStatus() { return status; }
        @Override public int getProgress() { return progress; }
        @Override public Error getError() { return error; }
    }
}
