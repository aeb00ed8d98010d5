/*
 * Input stream wrapper that passes the data it reads to a LoggingByteSink built from the given
 * logger and int, and returns that data unchanged. Reads go through the wrapped stream first, and
 * the same bytes are then handed to the sink. close closes the sink before the wrapped stream.
 */
package app.genericdata;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final public class LoggingInputStream extends FilterInputStream {
    public final LoggingByteSink sink;

    public LoggingInputStream(FilterInputStream filterInputStream, Logger logger, int i) {
        super(filterInputStream);
        Level level = Level.CONFIG;
        this.sink = new LoggingByteSink(logger, i);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.sink.close();
        super.close();
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int read = super.read();
        this.sink.write(read);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read = super.read(bArr, i, i2);
        // A bulk read returns -1 at end of stream and may return 0. Those results are not
        // forwarded, and only the bytes actually filled, from i to i plus read, reach the sink.
        if (read > 0) {
            this.sink.write(bArr, i, read);
        }
        return read;
    }
}
