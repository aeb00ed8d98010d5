/*
 * TypedHolder subclass that passes its source object to the superclass unchanged.
 */
package app.error;

import app.core.TypedHolder;

public final class SessionException extends TypedHolder {
    public SessionException(android.support.v4.media.session.a_2 source) {
        super(source);
    }
}
