/*
 * Adapts a platform UrlRequest to MessageHelper: start, cancel, readInto and followRedirect each
 * pass straight to the same request method. The callback is kept so `drainPending` can read its
 * task map, copying the map's values while holding the map's lock.
 */
package app.net;

import android.net.http.UrlRequest;

import app.request.MessageHelper;

/**
 * Forwards MessageHelper's request operations (start / cancel / readInto /
 * followRedirect) to an android.net.http UrlRequest.
 */
public final class CronetRequestAdapter extends MessageHelper {

    public final UrlRequest request;
    public final CronetCallback callback;

    public CronetRequestAdapter(UrlRequest request, CronetCallback callback, String requestId) {
        // Passes 0 to MessageHelper; `requestId` is not stored.
        super(0);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void start() {
        request.start();
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    @Override
    public void readInto(java.nio.ByteBuffer buffer) {
        request.read(buffer);
    }

    @Override
    public void followRedirect() {
        request.followRedirect();
    }

    /** Snapshots the callback's pending tasks; any pending task ends in a NullPointerException. */
    public void drainPending() {
        CronetCallback cb = callback;
        java.util.List<PendingTask> tasks = new java.util.ArrayList<PendingTask>();
        // Copying under the map's own lock gives a stable list, and the loop then runs without
        // holding that lock.
        synchronized (cb.tasks) {
            tasks.addAll(cb.tasks.values());
        }
        for (PendingTask t : tasks) {
            throw new NullPointerException();
        }
    }
}
