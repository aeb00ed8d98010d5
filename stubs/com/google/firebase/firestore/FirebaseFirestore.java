// Stand-in for Cloud Firestore, which no registry here serves: documents are JSON files under the
// app's files/firestore/<collection>/. A test may set failure to make the next calls fail.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** When set, every read and write fails with it. */
    public static FirebaseFirestoreException failure;

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }
}
