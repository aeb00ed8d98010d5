// Stand-in for Firebase Authentication, which no registry here serves. Accounts (email, password,
// verified flag, uid) and the signed-in user are kept as JSON in the app's files/firebase-auth/.
// Mails and texts that the real service would send (verification, password reset, phone codes)
// go to the outbox list, where a test or a try reads them; markEmailVerified stands for the user
// opening the link.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** "verify:<email>" and "reset:<email>" for each mail sent. */
    public static final List<String> outbox = new ArrayList<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    static File accountsFile() {
        return new File(StubStore.dir("firebase-auth"), "accounts.json");
    }

    static File currentFile() {
        return new File(StubStore.dir("firebase-auth"), "current.json");
    }

    static JSONObject accounts() {
        JSONObject accounts = StubStore.read(accountsFile());
        return accounts == null ? new JSONObject() : accounts;
    }

    public FirebaseUser getCurrentUser() {
        JSONObject current = StubStore.read(currentFile());
        return current == null ? null : new FirebaseUser(current.optString("key"));
    }

    /**
     * Every task here is returned already complete and no network is used, unlike Firebase, whose
     * tasks finish after a server round trip.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        JSONObject account = accounts().optJSONObject(email);
        if (account == null || !password.equals(account.optString("password"))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is incorrect."));
        }
        return Tasks.forResult(signIn(email));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        JSONObject accounts = accounts();
        if (accounts.has(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid."));
        }
        try {
            accounts.put(email, new JSONObject().put("password", password).put("verified", false)
                    .put("uid", UUID.randomUUID().toString().replace("-", "")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        StubStore.write(accountsFile(), accounts);
        return Tasks.forResult(signIn(email));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts().has(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        outbox.add("reset:" + email);
        return Tasks.forResult(null);
    }

    /**
     * The code is checked against what PhoneAuthProvider.pending recorded rather than by a server,
     * and a number with no account gets one holding only a uid.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = PhoneAuthProvider.pending.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.code)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_VERIFICATION_CODE", "The sms verification code is invalid."));
        }
        JSONObject accounts = accounts();
        if (!accounts.has(sent[0])) {
            try {
                accounts.put(sent[0], new JSONObject().put("uid", UUID.randomUUID().toString().replace("-", "")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            StubStore.write(accountsFile(), accounts);
        }
        return Tasks.forResult(signIn(sent[0]));
    }

    public void signOut() {
        currentFile().delete();
    }

    /** Stands for the user opening the verification link. */
    public static void markEmailVerified(String email) {
        // An email with no account throws IllegalStateException here.
        JSONObject accounts = accounts();
        try {
            accounts.getJSONObject(email).put("verified", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        StubStore.write(accountsFile(), accounts);
    }

    AuthResult signIn(String key) {
        try {
            StubStore.write(currentFile(), new JSONObject().put("key", key));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new AuthResult(new FirebaseUser(key));
    }
}
