package com.galbetor.businessx.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.TestSupport;
import com.galbetor_businessx.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.SignUpFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity activity;

    @Before
    public void setUp() {
        // The outbox is static, so it must be emptied before each test, or messages from earlier
        // tests would satisfy its checks.
        FirebaseAuth.outbox.clear();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("shop@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    EditText field(int id) {
        return activity.findViewById(id);
    }

    TextInputLayout layout(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void signIn(String email, String password) {
        field(R.id.loginEmailEditText).setText(email);
        field(R.id.loginPassEditText).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        // A failed attempt shows the login button again, and a successful one finishes the
        // activity. Waiting for either covers both outcomes.
        TestSupport.waitFor(() -> activity.findViewById(R.id.loginBtn).getVisibility() == View.VISIBLE || activity.isFinishing());
    }

    @Test
    public void emailSignInChecksEntriesAndVerification() {
        // With both fields empty the click is rejected at once with a toast.
        activity.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter all the entries", ShadowToast.getTextOfLatestToast());

        signIn("shop@example.com", "wrong12");
        assertEquals("Invalid Credentials! Please make sure internet connection.", text(R.id.loginErrorTxt));

        // The right password on an unverified account sends the verification mail again, shows the
        // error and leaves nobody signed in.
        signIn("shop@example.com", "secret1");
        assertTrue(text(R.id.loginErrorTxt).startsWith("Email not verified"));
        assertTrue(FirebaseAuth.outbox.contains("verify:shop@example.com"));
        assertNull("an unverified user is signed out", FirebaseAuth.getInstance().getCurrentUser());

        // Once verified, sign-in finishes the activity and starts MainActivity with doSync set to
        // true.
        FirebaseAuth.markEmailVerified("shop@example.com");
        signIn("shop@example.com", "secret1");
        assertTrue(activity.isFinishing());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("doSync", false));
    }

    @Test
    public void focusListenersMarkBadEmailAndShortPassword() {
        EditText email = field(R.id.loginEmailEditText);
        email.requestFocus();
        email.setText("not-an-email");
        // Leaving the email field with a malformed address sets its error; leaving the password
        // with five characters, "abc12", enables the password error.
        field(R.id.loginPassEditText).requestFocus();
        assertEquals("Invalid email", layout(R.id.loginEmailTextInput).getError().toString());
        field(R.id.loginPassEditText).setText("abc12");
        email.requestFocus();
        assertTrue(layout(R.id.loginPassTextInput).isErrorEnabled());
        field(R.id.loginPassEditText).requestFocus();
        assertEquals("focusing the field clears its error", false, layout(R.id.loginPassTextInput).isErrorEnabled());
        email.setText("shop@example.com");
        field(R.id.loginPassEditText).setText("secret1");
        activity.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter all the entries", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneSignInWithTheTextedCode() {
        // Switching to phone mode hides the email inputs; an empty number is then rejected on the
        // field itself.
        activity.findViewById(R.id.loginUsePhoneTxt).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.loginEmailLayout).getVisibility());
        activity.findViewById(R.id.loginBtn).performClick();
        assertEquals("Can't be empty", layout(R.id.loginMobileNoTextInput).getError().toString());

        layout(R.id.loginMobileNoTextInput).setErrorEnabled(false);
        // The outbox line shows the ten-digit number with +91 added and the sent code after the
        // last colon.
        field(R.id.loginMobileNoEditText).setText("9876543210");
        activity.findViewById(R.id.loginBtn).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.loginPhoneOtpLayout).getVisibility() == View.VISIBLE);
        assertEquals("Code Sent", ShadowToast.getTextOfLatestToast());
        String sms = FirebaseAuth.outbox.get(FirebaseAuth.outbox.size() - 1);
        assertTrue(sms.startsWith("sms:+919876543210:"));

        // An empty code is rejected before anything is sent.
        activity.findViewById(R.id.loginOtpBtn).performClick();
        assertEquals("Please enter valid otp", layout(R.id.loginOTPTextInput).getError().toString());
        String code = sms.substring(sms.lastIndexOf(':') + 1);
        // Whichever of the two codes differs from the sent one is chosen, so this entry is always
        // wrong and must leave the error on.
        field(R.id.loginOTPEditText).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.loginOtpBtn).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.loginOtpBtn).getVisibility() == View.VISIBLE);
        assertTrue(layout(R.id.loginOTPTextInput).isErrorEnabled());

        // The sent code signs in, finishes the activity and starts MainActivity with a phone
        // account that has no email.
        field(R.id.loginOTPEditText).setText(code);
        activity.findViewById(R.id.loginOtpBtn).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull("a phone account has no email", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void forgotPasswordSendsAResetMailToKnownAddresses() {
        field(R.id.loginEmailEditText).setText("bad");
        // "bad" fails the format check before any lookup is attempted.
        activity.findViewById(R.id.loginForgotPass).performClick();
        assertEquals("Invalid email address", layout(R.id.loginEmailTextInput).getError().toString());

        field(R.id.loginEmailEditText).setText("nobody@example.com");
        activity.findViewById(R.id.loginForgotPass).performClick();
        // An unknown address is reported only after the asynchronous lookup, so the test waits for
        // the error text.
        TestSupport.waitFor(() -> "User not found.".equals(String.valueOf(layout(R.id.loginEmailTextInput).getError())));

        field(R.id.loginEmailEditText).setText("shop@example.com");
        activity.findViewById(R.id.loginForgotPass).performClick();
        // A known address shows the reset notice and records a reset mail in the outbox.
        TestSupport.waitFor(() -> activity.findViewById(R.id.loginForgotTxt).getVisibility() == View.VISIBLE);
        assertEquals("Check your email", ShadowToast.getTextOfLatestToast());
        assertTrue(FirebaseAuth.outbox.contains("reset:shop@example.com"));
    }

    @Test
    public void signUpCreatesAnAccountAndSendsTheVerificationMail() {
        activity.findViewById(R.id.loginUseSignUp).performClick();
        // Sign-up replaces the fragment in loginSwitchLayout; after a successful sign-up the login
        // fragment comes back.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.loginSwitchLayout) instanceof SignUpFragment);
        field(R.id.signUpEmailEditText).setText("new@example.com");
        field(R.id.signUpPassEditText).setText("secret2");
        activity.findViewById(R.id.signUpBtn).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.loginSwitchLayout) instanceof LoginFragment);
        assertTrue(FirebaseAuth.outbox.contains("verify:new@example.com"));
    }

    @Test
    public void closeFinishesAndMainOffersLoginWhileSignedOut() {
        // The close button finishes the activity without signing in.
        activity.findViewById(R.id.loginCloseBtn).performClick();
        assertTrue(activity.isFinishing());

        // The database singleton is cleared before MainActivity starts, so the main screen builds
        // its own.
        TestSupport.freshDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // While signed out, the main toolbar shows a login item, and choosing it starts
        // LoginActivity.
        assertTrue(toolbar.getMenu().findItem(R.id.menu_login).isVisible());
        main.onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
