/*
 * Displays the emergency booking through DriverConfirmActivity.show, labelling the drop point as
 * the hospital.
 */
package com.garsalia.emergency.ambulance_project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the emergency booking HospitalByAdmin made. "formatted" comes only on the timer path.
 */
public class EmerDriverConfirm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match DriverConfirmActivity's, and only the drop labels differ. Any extra that
        // is absent simply leaves its line out.
        DriverConfirmActivity.show(this,
                "Booking id", "bookingid",
                "Order id", "formatted",
                "Driver id", "driverid",
                "Pickup", "picklocation",
                "Pickup latitude", "picklat",
                "Pickup longitude", "picklong",
                "Hospital", "droplocation",
                "Hospital latitude", "droplat",
                "Hospital longitude", "droplong");
    }
}
