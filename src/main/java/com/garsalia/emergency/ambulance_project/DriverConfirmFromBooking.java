/*
 * Displays a booking passed in by the launching Intent through DriverConfirmActivity.show, using
 * label and extra-key pairs.
 */
package com.garsalia.emergency.ambulance_project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows a booking from See_Case_Details whose status is "2".
 */
public class DriverConfirmFromBooking extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike BookingHistoryMap, this reads bookingid, formatted, picklocation and
        // droplocation, so the launcher must use these names. The Price line shows the contactnm
        // extra.
        DriverConfirmActivity.show(this,
                "Booking id", "bookingid",
                "Order id", "formatted",
                "Driver id", "driverid",
                "Type", "type",
                "Booking for", "bookfor",
                "Type of emergency", "typeemergence",
                "Pickup", "picklocation",
                "Drop", "droplocation",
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
