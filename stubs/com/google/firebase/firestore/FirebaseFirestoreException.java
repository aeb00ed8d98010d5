// Part of the Cloud Firestore stand-in (see FirebaseFirestore).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends com.google.firebase.FirebaseException {
    /**
     * Firestore defines more codes than these five.
     */
    public enum Code { UNAVAILABLE, PERMISSION_DENIED, UNAUTHENTICATED, NOT_FOUND, INTERNAL }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
