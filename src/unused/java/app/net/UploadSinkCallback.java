/*
 * Wraps a platform UploadDataSink so upload code reports finished reads and rewinds to it.
 */
package app.net;

import app.callback.AbstractSinkCallback;

/**
 * Reports completed reads and rewinds to an android.net.http UploadDataSink.
 */
public final class UploadSinkCallback extends AbstractSinkCallback {

    public final android.net.http.UploadDataSink sink;

    public UploadSinkCallback(android.net.http.UploadDataSink sink) {
        super(22);
        this.sink = sink;
    }

    @Override
    public void readSucceeded() {
        // Passes false as the sink's final-chunk flag for every read.
        sink.onReadSucceeded(false);
    }

    @Override
    public void rewindSucceeded() {
        sink.onRewindSucceeded();
    }
}
