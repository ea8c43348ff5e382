/*
 * Checks the login form on the device, sends the mobile number and password to the server's login
 * call, and turns the JSON answer into a stored session. The click handler shows a progress
 * indicator before it enqueues the call. The shared callback hides it on every outcome; on success
 * it fills mApp and restarts the app at SplashScreenActivity. sessionCallback is static and
 * package-private, so SignupActivity reuses the same handling.
 */
package com.mellaLin.conferanceData.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import okhttp3.ResponseBody;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in with mobile number and password. An empty field, a mobile that is not 10 digits or a
 * "fail" answer shows a message and the screen stays.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and read only when Login is tapped, so the values sent are whatever the
     * fields hold at that tap.
     */
    private EditText mobileEdit, passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileEdit = (EditText) findViewById(R.id.etMobile);
        passwordEdit = (EditText) findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mobile number is trimmed. Spaces inside or around a password are kept
                // and sent as typed, so " abc" and "abc" are different passwords.
                String mobile = mobileEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (mobile.isEmpty() || password.isEmpty()) {
                    AppUtils.showToast(LoginActivity.this, "Please fill all fields");
                } else if (!AppUtils.isValidPhone(mobile)) {
                    AppUtils.showToast(LoginActivity.this, "Please enter a valid 10 digit mobile number");
                } else {
                    // enqueue returns at once and the answer arrives later on the main thread.
                    // Until then the progress indicator stays, and only the callback hides it.
                    AppUtils.showProgress(LoginActivity.this);
                    ApiServiceProvider.getApiService().login(mobile, password).enqueue(sessionCallback(LoginActivity.this));
                }
            }
        });

        findViewById(R.id.tvSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }

    /**
     * Used by LoginActivity and SignupActivity: login and register answer with the same keys.
     * "success" stores the session and opens SplashScreenActivity in a cleared task; any other
     * status shows the server's message and the screen stays.
     */
    static Callback<ResponseBody> sessionCallback(final Activity activity) {
        // The returned callback keeps the activity it was given and uses it for toasts, for
        // starting the next screen and for finish().
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hiding comes before any branch, so a non-2xx answer, a parse error and a success
                // all clear the progress indicator.
                AppUtils.hideProgress();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string. A missing key makes getString throw
                        // JSONException, which stops storing partway, so only some mApp fields may
                        // be set.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            mApp.setUserId(jsonObject.getString("user_id"));
                            mApp.setUsername(jsonObject.getString("username"));
                            mApp.setEmail(jsonObject.getString("email"));
                            mApp.setMobileNo(jsonObject.getString("mobile_no"));
                            mApp.setPin(jsonObject.getString("pin"));
                            mApp.setUserToken(jsonObject.getString("token"));
                            // The logged-in flag is set only after every session field has been
                            // stored.
                            mApp.setLoggedIn(true);
                            // CLEAR_TASK with NEW_TASK removes the login and signup screens from
                            // the back stack, so Back from the next screen cannot return to them.
                            activity.startActivity(new Intent(activity, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            activity.finish();
                        } else {
                            AppUtils.showToast(activity, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx status is logged only, with no toast.
                    Logger.logDebug("msg", "Session Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the progress indicator is hidden and the error is logged,
                // but nothing is shown to the user.
                AppUtils.hideProgress();
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        };
    }
}
