/*
 * Renders a read-only booking detail screen by handing DriverConfirmActivity.show a list of label
 * and extra-key pairs. Every value shown comes from the launching Intent's string extras.
 */
package com.garsalia.emergency.ambulance_project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows a booking from See_Case_Details whose status is not "2".
 */
public class BookingHistoryMap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come in label-then-key pairs, so the count must stay even. The keys here
        // are booking, pickloc and droploc, unlike DriverConfirmFromBooking, so the launcher must
        // use these exact names or those lines are silently skipped.
        DriverConfirmActivity.show(this,
                "Booking id", "booking",
                "Driver id", "driverid",
                "Driver", "drivername",
                "Type", "type",
                "Booking for", "bookfor",
                "Type of emergency", "typeemergence",
                "Pickup", "pickloc",
                "Drop", "droploc",
                "Created", "createdate",
                "Price", "contactnm",
                "Booking price", "strpricebook",
                "Ambulance category", "ambucat",
                "Ambulance registration", "ambureg",
                "Pickup latitude", "picklat",
                "Pickup longitude", "picklong",
                "Drop latitude", "droplat",
                "Drop longitude", "droplong");
    }
}
