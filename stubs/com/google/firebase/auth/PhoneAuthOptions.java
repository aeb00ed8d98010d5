// Part of the Firebase Authentication stand-in (see FirebaseAuth): what verifyPhoneNumber needs.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    final FirebaseAuth auth;
    String phoneNumber;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    PhoneAuthOptions(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder(new PhoneAuthOptions(auth));
    }

    public static class Builder {
        final PhoneAuthOptions options;

        Builder(PhoneAuthOptions options) {
            this.options = options;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            options.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Ignored here, while Firebase uses the timeout for automatic code retrieval.
         */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            return this;
        }

        /**
         * Ignored here, while Firebase uses the activity for the verification flow.
         */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            options.callbacks = callbacks;
            return this;
        }

        public PhoneAuthOptions build() {
            return options;
        }
    }
}
