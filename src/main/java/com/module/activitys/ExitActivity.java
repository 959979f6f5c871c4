/*
 * Shows an exit prompt. tvYes calls finishAffinity, which closes this activity and every one below
 * it in the task, while tvNo finishes only this one.
 */
package com.module.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.module.R;

/**
 * Asks whether to leave the app: yes closes the app, no returns to the screen below.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.tvYes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.tvNo).setOnClickListener(view -> finish());
    }
}
