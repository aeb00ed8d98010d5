// Part of the Cloud Firestore stand-in (see FirebaseFirestore): a document is one JSON file.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubStore;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class DocumentReference {
    final File file;

    DocumentReference(String collection, String id) {
        file = new File(StubStore.dir("firestore/" + collection), id + ".json");
    }

    public Task<Void> set(Map<String, Object> data) {
        if (FirebaseFirestore.failure != null) return Tasks.forException(FirebaseFirestore.failure);
        StubStore.write(file, new JSONObject(data));
        return Tasks.forResult(null);
    }

    /**
     * Returns an already-complete task read straight from the file, where Firestore answers
     * asynchronously.
     */
    public Task<DocumentSnapshot> get() {
        if (FirebaseFirestore.failure != null) return Tasks.forException(FirebaseFirestore.failure);
        return Tasks.forResult(new DocumentSnapshot(StubStore.read(file)));
    }
}
