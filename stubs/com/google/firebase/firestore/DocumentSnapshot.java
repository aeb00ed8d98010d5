// Part of the Cloud Firestore stand-in (see FirebaseFirestore).
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Boolean getBoolean(String field) {
        return data == null || !data.has(field) ? null : data.optBoolean(field);
    }

    /**
     * Non-string values become text here, where Firestore throws instead.
     */
    public String getString(String field) {
        return data == null || !data.has(field) ? null : data.optString(field);
    }
}
