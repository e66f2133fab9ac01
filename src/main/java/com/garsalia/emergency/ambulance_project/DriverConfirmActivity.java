/*
 * Builds the booking detail screen at run time. show() sets a shared layout, walks the label and
 * key pairs, and appends a TextView for each string extra present in the launching Intent. It then
 * wires the home button back to Indentitfy_Case. This onCreate and the other detail screens differ
 * only in the pairs they pass.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the booking FareCostActivity made, one "label: value" line per extra it puts.
 * show() also serves EmerDriverConfirm, DriverConfirmFromBooking and BookingHistoryMap.
 */
public class DriverConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments alternate a label and an extra key, and their order here is the order in
        // which the lines are displayed.
        show(this,
                "Booking id", "bookingid",
                "Order id", "formatted",
                "Driver id", "driverid",
                "Pickup", "picklocation",
                "Pickup latitude", "picklat",
                "Pickup longitude", "picklong",
                "Drop", "droplocation",
                "Drop latitude", "droplat",
                "Drop longitude", "droplong");
    }

    /** Sets activity_booking_detail and adds one line to "details" for each label/extra pair handed. */
    static void show(final AppCompatActivity activity, String... labelsAndKeys) {
        activity.setContentView(R.layout.activity_booking_detail);
        LinearLayout details = (LinearLayout) activity.findViewById(R.id.details);
        Intent i = activity.getIntent();
        // The list must have an even length: k steps by two and reads k + 1, so a trailing label
        // with no key would index past the end of the array.
        for (int k = 0; k < labelsAndKeys.length; k += 2) {
            // An absent extra is skipped rather than shown as null, so one layout fits launchers
            // that put different extras.
            if (!i.hasExtra(labelsAndKeys[k + 1])) continue;
            TextView line = new TextView(activity);
            line.setText(labelsAndKeys[k] + ": " + i.getStringExtra(labelsAndKeys[k + 1]));
            details.addView(line);
        }
        activity.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts a new Indentitfy_Case without finishing the current activity or
                // clearing the back stack.
                Intent home = new Intent(activity, Indentitfy_Case.class);
                activity.startActivity(home);
            }
        });
    }
}
