// Part of the Firebase Authentication stand-in (see FirebaseAuth): phone sign-in. A verification
// makes a six-digit code and "texts" it by putting "sms:<number>:<code>" in FirebaseAuth.outbox;
// onCodeSent follows on the main looper, as the real service answers.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    /** verification id -> {phone number, code} */
    static final Map<String, String[]> pending = new HashMap<>();

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!options.phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> options.callbacks.onVerificationFailed(new FirebaseAuthException("ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        pending.put(verificationId, new String[]{options.phoneNumber, code});
        FirebaseAuth.outbox.add("sms:" + options.phoneNumber + ":" + code);
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }
}
