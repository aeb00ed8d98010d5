/*
 * Inflates the sign-up form, checks the email and password on the device, then creates the account
 * with FirebaseAuth. The async result either sends the verification mail and returns to login, or
 * shows Firebase's error message. The button and progress bar trade visibility while a request
 * runs and switch back on failure. Both ways back to login go through showLogin, which swaps a new
 * LoginFragment into the shared container.
 */
package account;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.galbetor.businessx.ui.login.LoginFragment;
import com.galbetor_businessx.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import util.EditTextUtils;
import util.MessageHelper;

/**
 * Sign-up in place of the login form: creates the account, sends the verification mail, signs
 * out and returns to the login form, where the verified user signs in.
 */
public final class SignUpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sign_up, container, false);
        TextInputLayout emailLayout = view.findViewById(R.id.signUpEmailTextInput);
        EditText email = view.findViewById(R.id.signUpEmailEditText);
        TextInputLayout passwordLayout = view.findViewById(R.id.signUpPassTextInput);
        EditText password = view.findViewById(R.id.signUpPassEditText);
        Button signUp = view.findViewById(R.id.signUpBtn);
        ProgressBar progress = view.findViewById(R.id.signUpProgressBar);
        TextView error = view.findViewById(R.id.signUpErrorTxt);
        view.findViewById(R.id.signUpUseLogin).setOnClickListener(v -> showLogin());
        signUp.setOnClickListener(v -> {
            String address = EditTextUtils.getText(email);
            String secret = EditTextUtils.getText(password);
            // Both fields are checked before the early return so that every error shows at once;
            // for example a valid address with the password "12345" marks only the password field.
            emailLayout.setErrorEnabled(!Patterns.EMAIL_ADDRESS.matcher(address).matches());
            emailLayout.setError(emailLayout.isErrorEnabled() ? "Invalid email" : null);
            passwordLayout.setErrorEnabled(secret.length() < 6);
            passwordLayout.setError(passwordLayout.isErrorEnabled() ? "Password must be atleast 6 character." : null);
            if (emailLayout.isErrorEnabled() || passwordLayout.isErrorEnabled()) return;
            signUp.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // Registering with requireActivity() scopes the completion listener to the activity's
            // lifecycle.
            auth.createUserWithEmailAndPassword(address, secret).addOnCompleteListener(requireActivity(), task -> {
                if (task.isSuccessful()) {
                    task.getResult().getUser().sendEmailVerification();
                    // Signing out right after sending the mail means the new user must sign in
                    // again on the login form instead of staying signed in.
                    auth.signOut();
                    MessageHelper.showToast(requireContext(), "Verification mail sent. Please verify and login.", Toast.LENGTH_LONG);
                    showLogin();
                    return;
                }
                // The Firebase exception's message is shown as it is, and the button comes back
                // for another try.
                error.setText(task.getException().getMessage());
                error.setVisibility(View.VISIBLE);
                signUp.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            });
        });
        return view;
    }

    public void showLogin() {
        // No back-stack entry is added, so Back does not return to the sign-up form, and the pop
        // animations given as 0 never play.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_left, R.anim.slide_right_to_left, 0, 0)
                .replace(R.id.loginSwitchLayout, new LoginFragment()).commit();
    }
}
