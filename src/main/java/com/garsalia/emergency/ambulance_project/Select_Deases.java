/*
 * Lets the user pick the kind of emergency, after Self_Stranger has chosen who it is for. onCreate
 * first sets the language from the session, or "en" when no one is logged in, then binds seven
 * category rows and a back arrow. It reads "forperson" from the launching intent, and each
 * category row starts Current_AmbuLocation with that value and a fixed "bimari" label naming the
 * category. Most rows start the next screen from a touch listener that does not look at the event
 * type. Only the "Other" row waits for the finger to lift.
 */
package com.garsalia.emergency.ambulance_project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.langhelper.LocaleHelper;

import java.util.HashMap;

public class Select_Deases extends AppCompatActivity {

    ImageView police, pregnency, fire, accident, brain, attack, arrow;
    LinearLayout llother, llcarAcci, llfire, llpragn, llnature, llheadinjury, llheart;
    /**
     * Taken from the launching intent ("self" or "stranger" when Self_Stranger starts this screen)
     * and passed on unchanged to every Current_AmbuLocation launch.
     */
    String forperson;
    Session session;
    String userid,strlang;
    HashMap<String, String> hashMap = new HashMap<String, String>();
    HashMap<String, String> hashMaplang = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__deases);
        // The session is built on the application context, so it does not hold a reference to this
        // activity.
        session=new Session(getApplicationContext());
        if (session.isLoggedIn())
        {
            // For a logged-in user, the user id and the stored language are read from the session
            // after checkLogin.
            session.checkLogin();
            hashMap = session.getUserDetails();
            userid = hashMap.get("userid");
            hashMaplang=session.getlangUser();
            // hashMaplang.get returns null when the session map has no "language" entry, and that
            // null is passed on as is.
            strlang=hashMaplang.get("language");
            System.out.println("strlang"+strlang+"is lang"+session.isLogLan());
            updateViewsbylanguage(strlang);
        }
        else
        {
            // Users who are not logged in always get English.
            updateViewsbylanguage("en");
        }
        arrow = (ImageView) findViewById(R.id.arrow);
        llother = (LinearLayout) findViewById(R.id.llother);
        llheadinjury = (LinearLayout) findViewById(R.id.llheadinjury);
        llheart = (LinearLayout) findViewById(R.id.llheart);
        llcarAcci = (LinearLayout) findViewById(R.id.llcarAcci);
        llnature = (LinearLayout) findViewById(R.id.llnature);
        llpragn = (LinearLayout) findViewById(R.id.llpragn);
        llfire = (LinearLayout) findViewById(R.id.llfire);
        brain = (ImageView) findViewById(R.id.brain);
        attack = (ImageView) findViewById(R.id.attack);
        accident = (ImageView) findViewById(R.id.accident);
        police = (ImageView) findViewById(R.id.police);
        pregnency = (ImageView) findViewById(R.id.pregency);
        fire = (ImageView) findViewById(R.id.fire);
        //get value from another activity

        forperson=getIntent().getStringExtra("forperson");
        Log.e("forperson",forperson);
        // Starts Self_Stranger as a new activity on top of the back stack rather than finishing
        // this one.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Select_Deases.this,Self_Stranger.class);
                startActivity(i);
            }
        });
        // onTouch runs for every MotionEvent of a gesture, not only for a finished tap. llother is
        // clickable (it has a click listener below), so it gets the whole gesture: it starts the
        // next screen only when the finger lifts, and consumes the events so that a tap does not
        // also fire the click.
        llother.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // ACTION_CANCEL also lands here, for example when a parent takes over a drag, so a
                // cancelled touch opens nothing.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Other");
                startActivity(i);
                return true;
            }
        });
        // This listener does not check the event type, so the first event it gets, ACTION_DOWN,
        // already starts Current_AmbuLocation. Returning false hands each event on to the row, and
        // the row's own handling decides whether more events of the same gesture reach this
        // listener.
        llheadinjury.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","HeadInjury");
                startActivity(i);



                return false;
            }
        });
        // Same pattern as the head-injury row, with the label "Heart Attack".
        llheart.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Heart Attack");
                startActivity(i);
                return false;
            }
        });
        // Same pattern, with the label "Car Accident"; each label is sent exactly as written,
        // spaces included.
        llcarAcci.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Car Accident");
                startActivity(i);
                return false;
            }
        });
        // Same pattern, with the label "Nature".
        llnature.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Nature");
                startActivity(i);
                return false;
            }
        });
        // Same pattern, with the label "Pragnancy", spelled exactly as the receiving screen will
        // get it.
        llpragn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Pragnancy");
                startActivity(i);
                return false;
            }
        });
        // Same pattern, with the label "Fire".
        llfire.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Fire");
                startActivity(i);
                return false;
            }
        });

        // llother has both this click listener and the touch listener above. Both start
        // Current_AmbuLocation with the same "Other" extras; a tap reaches only the touch listener,
        // a click made without touch (e.g. by accessibility) only this one.
        llother.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i= new Intent(Select_Deases.this,Current_AmbuLocation.class);
                i.putExtra("forperson",forperson);
                i.putExtra("bimari","Other");
                startActivity(i);
            }
        });




    }
    /**
     * Runs before onCreate, so all resources of this activity come from the context that
     * LocaleHelper.onAttach returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Passes the chosen language to LocaleHelper.setLocale for this activity. It is called after
     * setContentView, and this method itself does not reload any text already shown by the layout.
     */
    private void updateViewsbylanguage(String languageToLoad)
    {
        Context context = LocaleHelper.setLocale(Select_Deases.this,languageToLoad);
        context.getResources();

        System.out.println("sona");
    }
}
