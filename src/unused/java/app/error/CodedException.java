/*
 * Abstract DialogSupport subclass passing its int argument to the superclass.
 */
package app.error;

import app.dialog.DialogSupport;

public abstract class CodedException extends DialogSupport {
    public CodedException(int i) {
        super(i);
    }
}
