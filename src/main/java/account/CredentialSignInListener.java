/*
 * Receives the result of a phone-credential sign-in Task and updates the LoginFragment's OTP views
 * from it.
 */
package account;

import android.view.View;

import com.galbetor.businessx.ui.login.LoginFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/** The phone sign-in result: the right code opens the main screen, a wrong one restores the OTP button. */
public final class CredentialSignInListener implements OnCompleteListener<AuthResult> {
    public final LoginFragment fragment;

    public CredentialSignInListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Success goes to LoginFragment.openMainScreen and returns, so none of the failure
            // handling below runs.
            LoginFragment.openMainScreen(fragment);
            return;
        }
        // Every failure, whatever its cause, shows the same OTP error and swaps the progress bar
        // back for the OTP button so the user can try again.
        fragment.otpInputLayout.setErrorEnabled(true);
        fragment.otpInputLayout.setError("Invalid OTP, please try again.");
        fragment.otpButton.setVisibility(View.VISIBLE);
        fragment.otpProgressBar.setVisibility(View.GONE);
    }
}
