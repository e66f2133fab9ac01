/*
 * Shows a splash screen with a sliding ambulance image and, after half a second, opens
 * Indentitfy_Case for a logged-in session or Login_Activity otherwise, finishing itself either
 * way.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
  ImageView ambu;
    Animation animRotate;
    Session session; HashMap<String,String> hashMap=new HashMap<>();
    String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The application context is used so the session does not hold this short-lived activity.
        session = new Session(getApplicationContext());
        if(session.isLoggedIn()){

            session.checkLogin();
            System.out.println("session splace"+session.isLoggedIn());

            // The "userid" entry is read from the stored user details and used only for printing.
            hashMap=session.getUserDetails();
            userid=hashMap.get("userid");
            System.out.println("user id"+userid);




        }


        ambu=(ImageView)findViewById(R.id.bus);

        animRotate = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animRotate.reset();

        // The translate animation replaces the fade_in one just loaded, so translate is the one
        // started below.
        animRotate = AnimationUtils.loadAnimation(this, R.anim.translate);
        animRotate.reset();
        ambu=(ImageView)findViewById(R.id.bus);

        ambu.clearAnimation();
        ambu.startAnimation(animRotate);



        // The delay runs on a background thread so the UI thread can draw the animation meanwhile.
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for half a second
                    sleep(500);

                    // Then redirect to the next screen
                    if(session.isLoggedIn()){

                        Intent mypage = new Intent(MainActivity.this, Indentitfy_Case.class);
                        mypage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(mypage);
                    // Finishing removes the splash, so Back does not return to it.
                    finish();
                    }else {

                        Intent i = new Intent(MainActivity.this, Login_Activity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    finish();
                    }

                } catch (Exception e) {

                }
            }
        };

// start thread
        background.start();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
