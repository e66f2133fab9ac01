/*
 * First step of the booking flow: the user says whether the emergency is their own or a
 * stranger's. As in Select_Deases, onCreate first sets the language from the session, or "en" when
 * no one is logged in. Two CircleRippleLayout views and two Buttons each start Select_Deases with
 * the "forperson" extra set to "self" or "stranger", and a back text opens Indentitfy_Case. The
 * ripple views start the next screen on any touch event, while the two buttons wait for the finger
 * to lift.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.langhelper.LocaleHelper;

import java.util.HashMap;

public class Self_Stranger extends AppCompatActivity {
    TextView registration_back;
    CircleRippleLayout strange, personal;

    Button self, stranger;
    Session session;
    String userid,strlang;
    HashMap<String, String> hashMap = new HashMap<String, String>();
    HashMap<String, String> hashMaplang = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self__stranger);
        // The session is built on the application context; only a logged-in user's stored language
        // is applied, otherwise English is used.
        session=new Session(getApplicationContext());
        if (session.isLoggedIn())
        {
            session.checkLogin();
            hashMap = session.getUserDetails();
            userid = hashMap.get("userid");
            hashMaplang=session.getlangUser();
            strlang=hashMaplang.get("language");
            System.out.println("strlang"+strlang+"is lang"+session.isLogLan());
            updateViewsbylanguage(strlang);
        }
        else
        {
            updateViewsbylanguage("en");
        }
        registration_back = (TextView) findViewById(R.id.registration_back);
        // This listener does not check the event type, so the first touch event already opens
        // Indentitfy_Case; it returns false so the view still handles the event.
        registration_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent i=new Intent(Self_Stranger.this,Indentitfy_Case.class);
                startActivity(i);
                return false;
            }
        });

        strange = (CircleRippleLayout) findViewById(R.id.strange);
        self = (Button) findViewById(R.id.self);
        stranger = (Button) findViewById(R.id.stranger);
        personal = (CircleRippleLayout) findViewById(R.id.personal);
        // Opens Select_Deases for the user's own emergency on the first touch event it receives,
        // whatever its type.
        personal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Intent intent = new Intent(Self_Stranger.this, Select_Deases.class);
                intent.putExtra("forperson", "self");
                startActivity(intent);

                return false;
            }
        });

        // Same as the personal view but with "stranger"; the value sent must match what
        // Select_Deases passes on.
        strange.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(Self_Stranger.this, Select_Deases.class);
                intent.putExtra("forperson", "stranger");
                startActivity(intent);
                return false;
            }
        });
        // The buttons get every event of a touch, so each starts Select_Deases only when the finger
        // lifts.
        self.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down, move and cancel events return here without acting; returning false lets
                // the Button still show its pressed state.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                Intent intent = new Intent(Self_Stranger.this, Select_Deases.class);
                intent.putExtra("forperson", "self");
                startActivity(intent);
                // Returns false even after starting the activity, so the Button still finishes
                // handling the up event itself.
                return false;
            }
        });

        // Mirrors the self button, with "stranger".
        stranger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                Intent intent = new Intent(Self_Stranger.this, Select_Deases.class);
                intent.putExtra("forperson", "stranger");
                startActivity(intent);
                return false;
            }
        });
    }
    /**
     * Runs before onCreate, so the resources of this activity come from the context that
     * LocaleHelper.onAttach returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Hands the language to LocaleHelper.setLocale; it runs after setContentView, and this method
     * itself does not reload any text already on screen.
     */
    private void updateViewsbylanguage(String languageToLoad)
    {
        Context context = LocaleHelper.setLocale(Self_Stranger.this,languageToLoad);
        context.getResources();

        System.out.println("sona");
    }
}
