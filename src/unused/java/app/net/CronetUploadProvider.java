package app.net;

import j$.util.Objects;

import app.upload.UploadSource;

/**
 * Exposes an UploadSource as an android.net.http UploadDataProvider. Every read
 * and rewind hands the source a new UploadSinkCallback around the given sink.
 */
public final class CronetUploadProvider extends android.net.http.UploadDataProvider {

    public final UploadSource source;

    public CronetUploadProvider(UploadSource source) {
        // Fails fast with a NullPointerException on a null source, so no later method needs to
        // check it.
        this.source = Objects.requireNonNull(source, "Invalid UploadDataProvider.");
    }

    @Override
    public long getLength() {
        return source.getLength();
    }

    @Override
    public void read(android.net.http.UploadDataSink sink, java.nio.ByteBuffer buffer) {
        // Each call gets its own callback, so the sink passed here is the one told about this
        // read.
        source.read(new UploadSinkCallback(sink), buffer);
    }

    @Override
    public void rewind(android.net.http.UploadDataSink sink) {
        source.rewind(new UploadSinkCallback(sink));
    }

    @Override
    public void close() {
        source.close();
    }
}
