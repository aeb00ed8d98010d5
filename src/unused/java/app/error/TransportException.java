/*
 * Abstract BaseTransportException subclass forwarding message and cause unchanged.
 */
package app.error;

public abstract class TransportException extends BaseTransportException {
    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
