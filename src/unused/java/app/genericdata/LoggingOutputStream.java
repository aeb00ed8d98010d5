/*
 * Output stream wrapper that writes each byte to the wrapped stream and then to a LoggingByteSink
 * built from the given logger and int. Because the wrapped stream is written first, an exception
 * there means the sink never sees those bytes. close closes the sink before the wrapped stream.
 */
package app.genericdata;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

final public class LoggingOutputStream extends FilterOutputStream {
    public final LoggingByteSink sink;

    public LoggingOutputStream(OutputStream outputStream, Logger logger, int i) {
        super(outputStream);
        Level level = Level.CONFIG;
        this.sink = new LoggingByteSink(logger, i);
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.sink.close();
        super.close();
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(int i) throws IOException {
        this.out.write(i);
        this.sink.write(i);
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        // Calls out.write directly instead of super.write. FilterOutputStream's bulk write would
        // call write(int) once per byte, and each byte would then reach the sink twice.
        this.out.write(bArr, i, i2);
        this.sink.write(bArr, i, i2);
    }
}
