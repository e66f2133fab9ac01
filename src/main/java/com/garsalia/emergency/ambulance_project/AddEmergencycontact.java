/*
 * Lets a logged-in user add one emergency contact (name, mobile, email) and posts it to the
 * server. onCreate reads the user id from the session, binds the form, and wires the back label
 * and the add button. The add button checks the network and runs validation() to mark bad fields.
 * Only when the name is non-empty, the mobile is exactly 10 characters and the email matches does
 * it call addcontact(). addcontact() sends a Volley POST and opens ListContact when the reply's
 * result is "1"; the back label and the Back key each open another screen.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Constants.Constanttp;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.NetworkAvailablity;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddEmergencycontact extends AppCompatActivity  {


    private ProgressDialog pDialog;
    /**
     * These session values are set only when the user is logged in; otherwise loguserid and the
     * others stay null.
     */
    String loguserid,rowid,strcreateddate,stremail,strmob,strotp,strmobno,stremailidsession,strname,strstatus;
    EditText edtname,edtmobile,edtemailadd;
    Button btnadd;
    TextView recent_back;
    Session session ;

    /**
     * Built once from Constants.BASE_URL; the contact is POSTed here as form fields produced by
     * getParams().
     */
    private static final String url_add_contact = Constants.BASE_URL+"/passenger/add_emergency_contact";

    /**
     * Starts empty and is replaced by the session's map only on the logged-in path in onCreate.
     */
    HashMap<String,String> hashMap = new HashMap<String,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emergencycontact);

        session = new Session(getApplicationContext());
        // User details are read only for a logged-in session, and checkLogin() runs before they
        // are read.
        if(session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();

            loguserid = hashMap.get("userid");
            stremailidsession = hashMap.get("emailid");
            strmobno = hashMap.get("mobile");
            strotp = hashMap.get("otp");

        }

        edtname = (EditText) findViewById(R.id.edtname);
        edtmobile = (EditText) findViewById(R.id.edtmobile);
        edtemailadd = (EditText) findViewById(R.id.edtemailadd);
        btnadd = (Button) findViewById(R.id.btnadd);
        recent_back = (TextView) findViewById(R.id.recent_back);

        recent_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onTouch runs for every touch event; the screen opens once, when the finger lifts.
                // Returning false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent i =new Intent(AddEmergencycontact.this, Indentitfy_Case.class);
                    startActivity(i);
                }
                return false;
            }
        });


        // Runs after the views are bound, because onclick() attaches its listener to btnadd.
        onclick();

    }

    private boolean isValidEmail(String emailid) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(emailid);
        return matcher.matches();

    }
    /**
     * Only marks fields and copies accepted values into strname, strmob and stremail; it does not
     * block sending. The click handler makes that decision with its own checks. The mobile error
     * is set for lengths below 10 only.
     */
    public void validation(){
        if (edtname.getText().toString().length() == 0) {
            edtname.setError("Name is Required");
        } else {
            strname = edtname.getText().toString();
        }
        if(edtmobile.getText().toString().length() < 10){
            edtmobile.setError("Mobile Number is Required and Should be 10 Digit");
        }else{
            strmob = edtmobile.getText().toString();
        }
        if(!isValidEmail(edtemailadd.getText().toString())){
            edtemailadd.setError("Proper Email id is Required");
        }else{
            stremail = edtemailadd.getText().toString();
        }

    }
    private void onclick(){

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, nothing is validated or sent; only the toast appears.
                if (NetworkAvailablity.checkNetworkStatus(getApplicationContext())) {
                    validation();
                    // Send condition: the name is non-empty, the mobile is exactly 10 characters
                    // (9 or 11 both lead to the toast), and the email passes isValidEmail.
                    if (!edtname.getText().toString().equals("") && edtmobile.getText().toString().length() ==10 &&
                            isValidEmail(edtemailadd.getText().toString())){

                        addcontact();

                    }
                    else {
                        Toast.makeText(getApplicationContext(), "fill all fields", Toast.LENGTH_LONG).show();
                    }
                    validation();
                }else {
                    Toast.makeText(getApplicationContext(), "No Internet Connections ", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Re-reads the three fields at send time and shows a blocking dialog. It then queues a POST
     * whose body comes from getParams(). Both the success and the error listener close the dialog,
     * so the screen is released however the request ends.
     */
    public void addcontact(){
        try {

            strname = edtname.getText().toString();
            strmob = edtmobile.getText().toString();
            stremail = edtemailadd.getText().toString();

            // A new dialog is made on each call, so isShowing() below is always false at this
            // point.
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making http request
            pDialog.setMessage("Please wait");
            pDialog.setCancelable(false);

            if (!pDialog.isShowing())
                pDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url_add_contact,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The reply must be a JSON object with a string "result". If
                                // parsing fails, the exception is printed and control falls
                                // through to closing the dialog.
                                JSONObject countobj = new JSONObject(response);
                                String result = countobj.getString("result");
                                System.out.println(result + "user id :---" + Constanttp.user_id );

                                System.out.println("In IF");
                                // Only "1" counts as success: it toasts and opens the contact
                                // list. "0" and any other value leave the user on this form.
                                if (result.equalsIgnoreCase("1")) {


                                    System.out.println("Contact detail inserted successfully");
                                    Toast.makeText(AddEmergencycontact.this, "Contact detail added successfully", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(AddEmergencycontact.this, ListContact.class);
                                    startActivity(i);
                                    System.out.print("res id");
                                }

                                if (result.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Placed after the try/catch so the dialog also closes when the reply
                            // can't be parsed.
                            if (pDialog.isShowing()) {
                                pDialog.cancel();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // hide the progress dialog
                    if (pDialog.isShowing()) {
                        pDialog.cancel();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("passenger_id", loguserid);
                    params.put("name", strname);
                    params.put("phone", strmob);
                    params.put("email", stremail);

                    return params;

                }
            };

            // A new request queue is created on every call; its threads stop once the request is
            // done.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }


    }



    public  void onBackPressed()

    {
        // Opens ProfileTabs, and then super.onBackPressed() closes this screen, so Back leads to
        // the profile tabs.
        Intent i = new Intent(getApplicationContext(), ProfileTabs.class);
        startActivity(i);
        super.onBackPressed();

    }
}
