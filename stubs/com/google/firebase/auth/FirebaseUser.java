// Part of the Firebase Authentication stand-in (see FirebaseAuth): one account, read from its file.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseUser {
    final String key;

    FirebaseUser(String key) {
        this.key = key;
    }

    JSONObject account() {
        JSONObject account = FirebaseAuth.accounts().optJSONObject(key);
        return account == null ? new JSONObject() : account;
    }

    public String getUid() {
        return account().optString("uid", key);
    }

    public String getEmail() {
        return key.startsWith("+") ? null : key;
    }

    public boolean isEmailVerified() {
        return account().optBoolean("verified");
    }

    /**
     * Only adds "verify:<key>" to FirebaseAuth.outbox and returns a finished task, where Firebase
     * emails the user.
     */
    public Task<Void> sendEmailVerification() {
        FirebaseAuth.outbox.add("verify:" + key);
        return Tasks.forResult(null);
    }
}
