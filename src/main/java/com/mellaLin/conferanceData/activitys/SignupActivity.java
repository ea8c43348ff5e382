/*
 * Checks the sign-up form, then posts it through register. The answer goes to
 * LoginActivity.sessionCallback, so a successful registration leaves the user signed in exactly as
 * a login does, and a "fail" status shows the server's message here.
 */
package com.mellaLin.conferanceData.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.utils.AppUtils;

/**
 * New account: name, e-mail, mobile, password and an optional referral code. The answer is
 * handled as a login (LoginActivity.sessionCallback).
 */
public class SignupActivity extends AppCompatActivity {

    private EditText nameEdit, emailEdit, mobileEdit, passwordEdit, referralEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        nameEdit = (EditText) findViewById(R.id.etName);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        mobileEdit = (EditText) findViewById(R.id.etMobile);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        referralEdit = (EditText) findViewById(R.id.etReferralCode);

        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, e-mail and mobile are trimmed, but the password is sent exactly as typed.
                // The e-mail is checked only for being non-empty.
                String name = nameEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                // The referral code is not part of this check. When it is left blank it is sent as
                // an empty string rather than left out.
                if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
                    AppUtils.showToast(SignupActivity.this, "Please fill all fields");
                } else if (!AppUtils.isValidPhone(mobile)) {
                    AppUtils.showToast(SignupActivity.this, "Please enter a valid 10 digit mobile number");
                } else {
                    // The progress indicator shown here is hidden by the shared session callback,
                    // whether the answer succeeds or fails.
                    AppUtils.showProgress(SignupActivity.this);
                    ApiServiceProvider.getApiService().register(name, email, mobile, password,
                            referralEdit.getText().toString().trim()).enqueue(LoginActivity.sessionCallback(SignupActivity.this));
                }
            }
        });
    }
}
