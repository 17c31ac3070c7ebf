// Stand-in sign-in screen of FirebaseUI auth (not served): the user types an email and a name; OK signs that
// user in to the FirebaseAuth stand-in and returns the result IdpResponse reads (with error code 1, no
// network, when offline); back returns RESULT_CANCELED. Opened by AuthUI's sign-in intent.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {

    private static final int NO_NETWORK = 1;

    private EditText emailInput;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        int logo = getIntent().getIntExtra(AuthUI.EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        emailInput = new EditText(this);
        emailInput.setId(android.R.id.text1);
        emailInput.setHint("Email");
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailInput);

        nameInput = new EditText(this);
        nameInput.setId(android.R.id.text2);
        nameInput.setHint("Name");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        layout.addView(nameInput);

        Button okButton = new Button(this);
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(okButton);

        setContentView(layout);
    }

    private void signIn() {
        String email = emailInput.getText().toString().trim();
        // Only the form of the email is checked and no password is asked, unlike FirebaseUI's
        // email provider.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("Enter a valid email address");
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            // A failure still finishes with RESULT_OK here, carrying the error code, while
            // FirebaseUI finishes failed sign-ins with RESULT_CANCELED and the error in the data.
            setResult(RESULT_OK, IdpResponse.errorIntent(NO_NETWORK));
        } else {
            boolean isNewUser = FirebaseAuth.getInstance().signInWithEmail(email, nameInput.getText().toString().trim());
            setResult(RESULT_OK, IdpResponse.successIntent(isNewUser));
        }
        finish();
    }
}
