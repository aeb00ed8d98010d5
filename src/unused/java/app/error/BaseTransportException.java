/*
 * Abstract IOException base that keeps a message and a cause.
 */
package app.error;

import java.io.IOException;

public abstract class BaseTransportException extends IOException {
    public BaseTransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
