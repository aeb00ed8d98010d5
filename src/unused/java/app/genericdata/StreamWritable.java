/*
 * Contract for objects that write themselves to a given OutputStream and may fail with an
 * IOException.
 */
package app.genericdata;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWritable {
    void writeTo(OutputStream outputStream) throws IOException;
}
