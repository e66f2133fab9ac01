/*
 * Shows a static notification screen by setting its layout on creation, with no further behaviour.
 */
package com.garsalia.emergency.ambulance_project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_one);
    }
}
