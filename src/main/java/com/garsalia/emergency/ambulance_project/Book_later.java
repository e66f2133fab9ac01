/*
 * Two-step booking screen: the first panel is shown and the second hidden at start. Next swaps
 * them, and Complete opens Confirm_Booking.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Book_later extends AppCompatActivity {
Button complete,next;
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_later);
        complete= (Button)findViewById(R.id.complete);
        next= (Button)findViewById(R.id.next);
        linearLayout=(LinearLayout)findViewById(R.id.cla);
        relativeLayout= (RelativeLayout)findViewById(R.id.second);
        linearLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the second panel's layout space while it is hidden; Next later uses GONE
        // on the first panel so that panel frees its space.
        relativeLayout.setVisibility(View.INVISIBLE);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);

            }
        });

        // Opens the confirmation screen without passing any extras.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Book_later.this, Confirm_Booking.class);

                startActivity(intent);

            }
        });
    }
}
