/*
 * Shows a booking screen whose end button opens a custom AlertDialog built from the prombt layout,
 * with ok and cancel text views. Each tap closes the dialog and shows a short toast; ok also
 * launches another Confirm_Booking on top of this one.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Confirm_Booking extends AppCompatActivity {

    Button complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm__booking);
        complete = (Button) findViewById(R.id.end);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opendialogbox();
            }
        });
    }
    private void opendialogbox(){
        // Inflated with a null parent because the dialog hosts this view; ok and cancel are looked
        // up in this view, not in the activity's layout.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.prombt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Successfully Booked ");
        alertDialogBuilder.setView(dialogView);
        ImageView view1 = (ImageView) findViewById(R.id.images);

        final TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);

        // Cancelable, so the back key also closes the dialog without either handler running.
        alertDialogBuilder.setCancelable(true);
        // create() comes before the listeners are set so each handler can capture the final
        // alertDialog and dismiss it.
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Both handlers close the dialog; ok then starts a new Confirm_Booking on top of this one,
        // and cancel stays here.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Toast.makeText(Confirm_Booking.this, "Yes", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Confirm_Booking.this, Confirm_Booking.class);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Toast.makeText(Confirm_Booking.this, "Cancel", Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog.show();
    }
}
