// Stand-in for Cloud Storage for Firebase, which no registry here serves: objects are files under
// the app's files/firebase-storage/. Answers come back on the main looper through the Task API.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
