/*
 * Shows the booking-cancel notification screen by setting its layout on creation, and adds no
 * logic beyond that.
 */
package com.garsalia.emergency.ambulance_project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NotificationBookingCancel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_booking_cancel);
    }
}
