package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;

// Stand-in for Google Sign-In's sign-in screen, which the app's manifest declares: it shows the device's one Google account.
public class SignInActivity extends Activity {
    /** The result's extras: the picked account's id and e-mail address, or the failure's status. */
    public static final String EXTRA_ID = "googleSignInAccountId";
    public static final String EXTRA_EMAIL = "googleSignInAccountEmail";
    public static final String EXTRA_STATUS = "googleSignInStatus";

    /** The device's one Google account, a local one. */
    public static final GoogleSignInAccount deviceAccount = new GoogleSignInAccount("local-player", "player@device.example");
    /** Null unless a test's own call sets it: picking the account then fails with this status. */
    public static volatile Status failure;

    public Button accountButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Choose an account");
        layout.addView(title);
        accountButton = new Button(this);
        accountButton.setText(deviceAccount.email);
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        layout.addView(accountButton);
        setContentView(layout);
    }

    /** The player picked the account: it is signed in on the device and handed back, unless the sign-in fails. */
    public void pick() {
        Intent data = new Intent();
        Status status = failure;
        if (status != null) {
            setResult(RESULT_CANCELED, data.putExtra(EXTRA_STATUS, status));
        } else {
            GoogleSignIn.account = deviceAccount;
            setResult(RESULT_OK, data.putExtra(EXTRA_ID, deviceAccount.id).putExtra(EXTRA_EMAIL, deviceAccount.email));
        }
        finish();
    }
}
