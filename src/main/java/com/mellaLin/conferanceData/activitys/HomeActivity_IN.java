package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mellaLin.conferanceData.R;

/**
 * Entry screen whose two buttons open login or signup. It does not finish itself, so pressing back
 * returns here.
 */
public class HomeActivity_IN extends AppCompatActivity implements View.OnClickListener {
    private Button loginButton;
    private Button registerButton;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_in);
        // Hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loginButton=(Button)findViewById(R.id.loginbtn);
        registerButton=(Button)findViewById(R.id.regbtn);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through with no action.
        switch (v.getId()){
            case R.id.loginbtn:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.regbtn:
                intent = new Intent(this, SignupActivity.class);
                startActivity(intent);
                break;
        }
    }
}
