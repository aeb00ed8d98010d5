/*
 * Hosts the login screen: it inflates the activity_login layout and wires a close button that ends
 * the screen.
 */
package com.galbetor.businessx.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.galbetor_businessx.android.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        FirebaseAuth.getInstance();

        ImageButton closeBtn = findViewById(R.id.loginCloseBtn);

        // Closing finishes this activity, which returns the user to whatever lies below it on the
        // back stack.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
