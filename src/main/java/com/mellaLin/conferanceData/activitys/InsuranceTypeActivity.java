/*
 * Turns four buttons into four task screens. The activity is the one click listener for all of
 * them, and onClick picks the screen to open from the clicked view's id.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mellaLin.conferanceData.R;

/**
 * Hub of the impression tasks: one button per Task2Activity to Task5Activity. Each of those
 * screens comes back here once its impression is reported.
 */
public class InsuranceTypeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_type);
        // All four buttons are routed to the single onClick below. If an id is missing from the
        // layout, findViewById returns null and this line throws.
        findViewById(R.id.btnTask2).setOnClickListener(this);
        findViewById(R.id.btnTask3).setOnClickListener(this);
        findViewById(R.id.btnTask4).setOnClickListener(this);
        findViewById(R.id.btnTask5).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that is not listed falls through the switch and nothing starts. No flags are set
        // and this screen is not finished, so Back from a task screen returns here.
        switch (v.getId()) {
            case R.id.btnTask2:
                startActivity(new Intent(this, Task2Activity.class));
                break;
            case R.id.btnTask3:
                startActivity(new Intent(this, Task3Activity.class));
                break;
            case R.id.btnTask4:
                startActivity(new Intent(this, Task4Activity.class));
                break;
            case R.id.btnTask5:
                startActivity(new Intent(this, Task5Activity.class));
                break;
        }
    }
}
