/*
 * Handles a failed Firestore task in one of two ways chosen by kind. Kind 2 reads target as a
 * FirestoreLogger and payload as a CallbackTask, sorts the failure by its
 * FirebaseFirestoreException code, reports it unless the backend was unavailable, and then caches
 * the entitlement result. Any other kind reports the exception and then runs payload as a
 * Runnable. The casts must match the kind passed to the constructor, or a ClassCastException is
 * thrown.
 */
package app.credentials.dispatch;

import app.net.CallbackTask;

import app.ui.handlers.FirestoreLogger;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Kinds 2 and 3 handle Firestore failures.
 */
public final class FailureHandler implements OnFailureListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public FailureHandler(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 2: {
                FirestoreLogger firestoreLogger = (FirestoreLogger) this.target;
                CallbackTask callbackTask = (CallbackTask) this.payload;
                // getClass() throws NullPointerException when target is null, before anything is
                // recorded.
                firestoreLogger.getClass();
                // An exception of another type gives a null code, so it is reported and cached
                // with accessDenied false.
                FirebaseFirestoreException.Code code = exception instanceof FirebaseFirestoreException ? ((FirebaseFirestoreException) exception).getCode() : null;
                boolean z5 = code == FirebaseFirestoreException.Code.UNAVAILABLE;
                // Both PERMISSION_DENIED and UNAUTHENTICATED count as denied access.
                boolean accessDenied = code == FirebaseFirestoreException.Code.PERMISSION_DENIED || code == FirebaseFirestoreException.Code.UNAUTHENTICATED;
                // An unavailable backend is expected and not reported
                if (!z5) {
                    firestoreLogger.crashlytics.recordException(exception);
                }
                // This runs whether or not the failure was reported, and the first argument is
                // always false here.
                callbackTask.cacheEntitlement(false, accessDenied);
                break;
            }
            default: {
                FirestoreLogger firestoreLogger = (FirestoreLogger) this.target;
                Runnable runnable = (Runnable) this.payload;
                firestoreLogger.crashlytics.recordException(exception);
                // The runnable runs only after the exception has been recorded.
                runnable.run();
                break;
            }
        }
    }
}
