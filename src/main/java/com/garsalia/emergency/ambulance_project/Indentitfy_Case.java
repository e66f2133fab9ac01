/*
 * Wires each button of the home layout to a screen. Most buttons go through open(), which attaches
 * a listener that starts the given activity with no extras. Normal bookings passes the session's
 * user id, and logout is handed to Session.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;

/**
 * The home screen. One button for each screen that nothing else starts. Works without a login.
 */
public class Indentitfy_Case extends AppCompatActivity {
    Button normal_bookings, logout;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indentitfy_case);
        session = new Session(getApplicationContext());

        open(R.id.emergency, Self_Stranger.class);
        open(R.id.book_ambulance, Current_AmbuLocation.class);
        open(R.id.book_later, Book_later.class);
        open(R.id.my_bookings, See_Case_Details.class);
        open(R.id.rates, Rate_Check.class);
        open(R.id.blood_group, GetBloodgroup.class);
        open(R.id.emergency_contacts, ListContact.class);
        open(R.id.profile, ProfileTabs.class);
        open(R.id.change_password, ChangePassword.class);

        normal_bookings = (Button) findViewById(R.id.normal_bookings);
        normal_bookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Indentitfy_Case.this, See_CaseDetailNormal.class);
                // The id is read when the button is tapped, not in onCreate, so it reflects the
                // session as it stands at that moment.
                i.putExtra("_id", session.getUserDetails().get(Session.KEY_Userid));
                startActivity(i);
            }
        });

        logout = (Button) findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity does not finish itself here; what happens after logout is left to
                // Session.logoutUser.
                session.logoutUser();
            }
        });
    }

    /**
     * Each call captures its own screen class in its listener, so one helper serves every plain
     * button. The id must exist in activity_indentitfy_case, because findViewById returns null
     * otherwise.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Indentitfy_Case.this, screen);
                startActivity(i);
            }
        });
    }
}
