/*
 * Switches one container among three fragments with three tab buttons, and opens either an edit
 * screen matching the current tab or the add-contact screen. The int tab links the parts. showTab
 * writes it, the edit button reads it to pick AddProfile, AddMedical or AddInsaurance, and
 * onResume replays it. That keeps whichever tab was last chosen, not the first one, on screen
 * whenever the activity returns to the front.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Profile, medical record and insurance as three tabs over one container. The shown tab's
 * fragment is created anew in each onResume, so values saved on an edit screen show on return.
 */
public class ProfileTabs extends AppCompatActivity {
    Button tab_profile, tab_medical, tab_insurance, edit, add_contact;
    /**
     * Index of the shown tab: 0 is profile, 1 is medical, and any other value is insurance. It
     * starts at 0, so the first onResume shows the profile tab.
     */
    int tab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tabs);

        tab_profile = (Button) findViewById(R.id.tab_profile);
        tab_medical = (Button) findViewById(R.id.tab_medical);
        tab_insurance = (Button) findViewById(R.id.tab_insurance);
        edit = (Button) findViewById(R.id.edit);
        add_contact = (Button) findViewById(R.id.add_contact);

        tab_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        tab_medical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        tab_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mapping as showTab: 0 opens AddProfile, 1 opens AddMedical, and every other
                // value falls through to AddInsaurance. Keep the two choices in step when adding a
                // tab.
                Class<?> screen = tab == 0 ? AddProfile.class : tab == 1 ? AddMedical.class : AddInsaurance.class;
                Intent i = new Intent(ProfileTabs.this, screen);
                startActivity(i);
            }
        });
        add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileTabs.this, AddEmergencycontact.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTab(tab);
    }

    /**
     * Stores which before building the fragment, so the edit button and the next onResume both see
     * the new tab. replace drops whatever fragment the container held, so repeated taps never
     * stack fragments.
     */
    private void showTab(int which) {
        tab = which;
        Fragment fragment = which == 0 ? new ProfileFragment() : which == 1 ? new MedicalFragment() : new InsauranceFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
