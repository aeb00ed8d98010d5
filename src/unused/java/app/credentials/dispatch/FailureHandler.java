/*
 * Turns a failed one-tap sign-in task into a Result and hands it to the waiting caller on that
 * caller's executor, unless the request was cancelled. Kind 0 serves a BeginSignInController and
 * posts a DispatchRunnable, and kind 1 serves a SignInIntentRequest and posts a SignInIntentTask.
 * For either kind, target must hold the caller and payload its CancellationSignal. Any other kind
 * does nothing here.
 */
package app.credentials.dispatch;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import app.net.CallbackTask;

import app.ui.handlers.FirestoreLogger;

import cancellation.CancellationChecks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import errors.CanceledResult;
import errors.CodedResult;
import errors.ErrorResult;
import errors.Result;

import signin.SignInIntentRequest;
import signin.SignInIntentTask;

import status.StatusCodes;

/**
 * Kinds 0 and 1 report one-tap sign-in failures to the caller (the Firestore kinds 2 and 3 are built).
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

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0: {
                BeginSignInController controller = (BeginSignInController) this.target;
                CancellationSignal cancellationSignal = (CancellationSignal) this.payload;
                // An ApiException whose status code is in StatusCodes.interruptedCodes counts as
                // an interruption; any other exception, or an ApiException with another code,
                // counts as no credentials.
                String tag = exception instanceof ApiException && StatusCodes.interruptedCodes.contains(((ApiException) exception).getStatusCode()) ? "GET_INTERRUPTED" : "GET_NO_CREDENTIALS";
                String message = "During begin sign in, failure response from one tap: " + exception.getMessage();
                // With tag holding one of those two values, the result is an ErrorResult carrying
                // the message, or a CodedResult with code 1 for an interruption.
                Result result = tag.equals("GET_NO_CREDENTIALS") ? new ErrorResult(message) : tag.equals("GET_INTERRUPTED") ? new CodedResult(message, 1) : tag.equals("GET_CANCELED_TAG") ? new CanceledResult(message) : new CodedResult(message, 3);
                CredentialProviderPlayServicesImpl.Companion.getClass();
                // A cancelled request gets no result at all, since the runnable is posted only
                // while the signal is not cancelled.
                if (!CancellationChecks.isCancelled(cancellationSignal)) {
                    controller.getExecutor().execute(new DispatchRunnable(controller, result, 0));
                }
                break;
            }
            case 1: {
                SignInIntentRequest signInIntentRequest = (SignInIntentRequest) this.target;
                CancellationSignal cancellationSignal2 = (CancellationSignal) this.payload;
                // Same mapping as kind 0; only the message names the sign-in intent step instead.
                String tag = exception instanceof ApiException && StatusCodes.interruptedCodes.contains(((ApiException) exception).getStatusCode()) ? "GET_INTERRUPTED" : "GET_NO_CREDENTIALS";
                String message = "During get sign-in intent, failure response from one tap: " + exception.getMessage();
                Result result = tag.equals("GET_NO_CREDENTIALS") ? new ErrorResult(message) : tag.equals("GET_INTERRUPTED") ? new CodedResult(message, 1) : tag.equals("GET_CANCELED_TAG") ? new CanceledResult(message) : new CodedResult(message, 3);
                CredentialProviderPlayServicesImpl.Companion.getClass();
                if (!CancellationChecks.isCancelled(cancellationSignal2)) {
                    signInIntentRequest.getExecutor().execute(new SignInIntentTask(signInIntentRequest, result, 0));
                }
                break;
            }
        }
    }
}
