/*
 * Runs a login screen with two routes: a mobile number with a one-time code, or an email and
 * password. On the mobile route, submitlinear1 calls registerUserS, which posts the number. A "1"
 * result opens the code dialog from showLoinDialog, and registerloginbadForDialog then posts the
 * number and code. On the email route, submitlinear2 validates both fields and calls
 * registerUsersonali. On either route, a "1" result stores the user in Session and starts
 * Indentitfy_Case. Each request copies its inputs into fields that getParams reads at send time,
 * and pDialog is shown before every request and hidden in each of its listeners.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Loginbadwala extends AppCompatActivity {
    TextView forgetpass;
    LinearLayout linear1,linear2,linear3;
    TextView moblogmob,moblog,loginemail;
    RadioGroup rglang;
    Context ctx;
    /**
     * strphn, strpaas and stremailid hold input copied from the text fields just before a request,
     * because each getParams override reads these fields instead of the views.
     */
    EditText edmobile;String strphn,strpaas,stremailid;EditText edpass,edemail,input_pas;String language = "en";
    /**
     * These are filled from the "data" array of a login response; with several array entries, the
     * values of the last one remain.
     */
    String  strpassword,strstatus,strcreateddate,strnm,stremail,strmobno,loguserid,rowid;
    /**
     * strotpOtp and strotpmob come from a successful mobile_login response, while Otp holds the
     * code typed into the dialog.
     */
    String strotpOtp,strotpmob,Otp;
    JSONObject jo;
    RadioButton rden,rdhi;
    private ProgressDialog pdialog;Button submitlinear1,submitlinear2;

    /**
     * mobile_login asks for a code for a number, check_otp verifies number plus code, and login
     * checks email plus password.
     */
    private String serviceUrlS = "https://ambulance-api.example/ambu/api/index.php/passenger/mobile_login";
    private String serviceUrlbadwalaotp = "https://ambulance-api.example/ambu/api/index.php/passenger/check_otp";
    private String serviceUrlemail = "https://ambulance-api.example/ambu/api/index.php/passenger/login";
    Session session;private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginbadwala);
        edmobile = (EditText)findViewById(R.id.edmobile);
        edemail = (EditText)findViewById(R.id.edemail);
        edpass = (EditText)findViewById(R.id.input_pas);
        submitlinear1 = (Button) findViewById(R.id.submitlinear1);
        submitlinear2 = (Button) findViewById(R.id.submitlinear2);

        moblog = (TextView) findViewById(R.id.moblog);
        moblogmob = (TextView) findViewById(R.id.moblogmob);

        forgetpass = (TextView)findViewById(R.id.forget);

        linear1 = (LinearLayout)findViewById(R.id.linear1);
        linear2 = (LinearLayout)findViewById(R.id.linear2);

        linear3 = (LinearLayout)findViewById(R.id.linear3);
        session = new Session(this);
        System.out.println(session.isLoggedIn()+"session");
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The dialog is not cancelable, so it stays up until hideProgressDialog runs in a response
        // or error listener.
        pDialog.setCancelable(false);

        forgetpass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The handler acts only on ACTION_UP, so ForgetPass opens once per touch rather
                // than on every move event; returning false leaves the event to the view's own
                // handling.
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                Intent i = new Intent(Loginbadwala.this,ForgetPass.class);
                startActivity( i );
                return false;
            }
        });
        submitlinear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // The progress dialog is shown before validation, so each early return must hide
                // it again.
                showProgressDialog();
                if (edmobile.getText().toString().length() == 0) {
                    edmobile.setError("Enter Mobile no");
                    hideProgressDialog();
                    return;
                } else {
                    strphn = edmobile.getText().toString();
                }
                registerUserS();
            }
        });
        submitlinear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                showProgressDialog();
                stremailid = edemail.getText().toString();
                // The two fields are checked separately so both error marks can appear at once;
                // for example, a valid email with an empty password marks only the password and
                // then returns at the combined check.
                if (!isValidEmail(stremailid)) {
                    edemail.setError("Enter Email id");
                } else {
                    stremailid = edemail.getText().toString();
                }
                if (edpass.getText().toString().length() == 0) {
                    edpass.setError("Enter Password");
                } else {
                    strpaas = edpass.getText().toString();
                }
                if (!isValidEmail(stremailid) || edpass.getText().toString().length() == 0) {
                    hideProgressDialog();
                    return;
                }
                registerUsersonali();
            }
        });
        moblog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This switches to the email and password panel; linear3 is not changed by either
                // toggle.
                moblog.setVisibility(View.GONE);
                moblogmob.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.GONE);
                linear2.setVisibility(View.VISIBLE);
                submitlinear1.setVisibility(View.GONE);
                submitlinear2.setVisibility(View.VISIBLE);

            }
        });
        moblogmob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This restores the mobile-number panel, reversing every visibility change made by
                // the moblog handler.
                moblogmob.setVisibility(View.GONE);
                moblog.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.VISIBLE);
                linear2.setVisibility(View.GONE);

                submitlinear1.setVisibility(View.VISIBLE);
                submitlinear2.setVisibility(View.GONE);
            }
        });



    }

    private boolean isValidEmail(String emailid) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(emailid);
        return matcher.matches();
    }
    /**
     * Posts email and password to the login endpoint and, on result "1", stores the session and
     * opens Indentitfy_Case.
     */
    private void registerUsersonali() {
        try {
            showProgressDialog();
            // The inputs are re-read here because getParams sends whatever the fields hold when
            // Volley builds the request body.
            stremailid = edemail.getText().toString();

            strpaas = edpass.getText().toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrlemail,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String resultregi = jsonobject.getString("result");
                                // A "0" result shows the alert here and a toast further down. If
                                // "data" is then missing, getJSONArray throws first, so only the
                                // alert appears.
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");

                                    showAlertDialogErr(Loginbadwala.this, "Invalid", "Not Registered",false);
                                }
                                System.out.println(resultregi + "login id register:---");
                                System.out.println("In IF");
                                JSONArray productarray = jsonobject.getJSONArray("data");
                                // Each entry overwrites the same fields, so an empty array leaves
                                // whatever values earlier responses stored.
                                for (int i = 0; i < productarray.length(); i++) {
                                    //Getting user details in the JSONObject
                                    jo = productarray.getJSONObject(i);
                                    rowid = jo.getString("id");
                                    loguserid = jo.getString("user_id");
                                    stremail = jo.getString("email");
                                    strmobno = jo.getString("mobno");
                                    strpassword = jo.getString("password");
                                    strstatus = jo.getString("status");
                                    strcreateddate = jo.getString("created");
                                    strnm = jo.getString("name");
                                }
                                // The session is created only on "1", using the email, user id,
                                // mobile and name just parsed.
                                if (resultregi.equalsIgnoreCase("1"))
                                    session.createLoginSession(stremail, loguserid, strmobno, strnm);
                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("success");
                                    Toast.makeText(getApplicationContext(), "Successfully Logged in", Toast.LENGTH_LONG).show();

                                    // This activity is not finished, so it stays on the back stack
                                    // beneath Indentitfy_Case.
                                    Intent i = new Intent(Loginbadwala.this, Indentitfy_Case.class);
                                    startActivity(i);

                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");
                                    Toast.makeText(Loginbadwala.this, "Please Try again Later", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                // Parse errors are printed, and execution still reaches
                                // hideProgressDialog below.
                                e.printStackTrace();

                            }

                            hideProgressDialog();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failures end up here; the toast is generic and the
                            // progress dialog is released.
                            VolleyLog.d("TAG", "Error: " + error.getMessage());
                            Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when the request is sent, producing form fields "email"
                    // and "password".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", stremailid);
                    params.put("password", strpaas);
                    return params;
                }
            };

            // Volley sends the request asynchronously, and both listeners run on the main thread,
            // which is why they can update views.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }
    }
    /**
     * Posts the mobile number to mobile_login; on result "1", reads the returned mobile and code
     * and opens the code-entry dialog.
     */
    private void registerUserS() {
        try {
            showProgressDialog();
            strphn = edmobile.getText().toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrlS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String resultregi = jsonobject.getString("result");
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");

                                    showAlertDialogErr(Loginbadwala.this, "Invalid", "Not Registered",false);
                                }
                                System.out.println(resultregi + "login id register:---");

                                System.out.println("In IF");
                                if (resultregi.equalsIgnoreCase("1")) {

                                    // If either key is absent, getString throws, the catch prints
                                    // it, and the dialog never opens.
                                    strotpmob = jsonobject.getString("mobile");
                                    strotpOtp = jsonobject.getString("otp");
                                    // The dialog opens first, and the progress dialog is hidden
                                    // afterwards, at the end of this listener.
                                    showLoinDialog();

                                    System.out.println("checking new OTP");


                                    System.out.println("success");

                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");
                                    Toast.makeText(Loginbadwala.this, "Please Try again Later", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            hideProgressDialog();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("TAG", "Error: " + error.getMessage());
                            Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the form field "mobile" is sent on this first step.
                    params.put("mobile", strphn);
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the code-entry layout into a dialog that the back key and outside taps cannot
     * dismiss, and wires its submit button to registerloginbadForDialog.
     */
    protected void showLoinDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.showloginbadwalatop, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);
        // input_pas is kept in a field so registerloginbadForDialog can read the typed code; each
        // new dialog replaces it.
        input_pas=(EditText)promptView.findViewById(R.id.input_pas);
        Button  btnsubmitotp=(Button)promptView.findViewById(R.id.submitotp);
        btnsubmitotp.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_UP triggers submission, so one tap sends one request.
                        if (event.getAction() != MotionEvent.ACTION_UP) return false;
                        showProgressDialog();
                        // Only empty input is stopped here: for length 0 the second test (0 != 4)
                        // is also true, and any non-empty text such as "12" goes through.
                        if ((input_pas.getText().toString().length() == 0)&&(input_pas.getText().toString().length()!=4)  ) {
                            input_pas.setError("Enter Correct Password");
                            hideProgressDialog();
                            return false;

                        } else {
                            Otp = input_pas.getText().toString();

                        }



                        registerloginbadForDialog();
                        return false;

                    }
                }
        );

        // setup a dialog window
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }
    /**
     * Posts the mobile number and typed code to check_otp; a "1" result stores the session and
     * opens Indentitfy_Case, as on the email route.
     */
    private void registerloginbadForDialog() {
        try {
            showProgressDialog();
            Otp = input_pas.getText().toString();
            // The number is taken from edmobile again, not from the mobile value returned by
            // mobile_login.
            strphn = edmobile.getText().toString();

            //This string request having three parameter listener, error listener and a POST String
            // to post different kinds of values
            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrlbadwalaotp,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String resultregi = jsonobject.getString("result");
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");

                                    // On this route, a "0" result means the number or code was not
                                    // accepted, and the alert says so.
                                    showAlertDialogErr(Loginbadwala.this, "Invalid", "Mobile Number not registered",false);
                                }
                                System.out.println(resultregi + "login id register:---");
                                System.out.println("In IF");
                                JSONArray productarray = jsonobject.getJSONArray("data");
                                for (int i = 0; i < productarray.length(); i++) {
                                    //Getting user details in the JSONObject
                                    jo = productarray.getJSONObject(i);
                                    rowid = jo.getString("id");
                                    loguserid = jo.getString("user_id");
                                    stremail = jo.getString("email");
                                    strmobno = jo.getString("mobno");
                                    strpassword = jo.getString("password");
                                    strstatus = jo.getString("status");
                                    strcreateddate = jo.getString("created");
                                    strnm = jo.getString("name");
                                }
                                if (resultregi.equalsIgnoreCase("1"))
                                    session.createLoginSession(stremail, loguserid, strmobno, strnm);
                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("success");


                                    // Unlike the email route, success here shows no toast before
                                    // moving on.
                                    Intent i = new Intent(Loginbadwala.this, Indentitfy_Case.class);
                                    startActivity(i);

                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");
                                    Toast.makeText(Loginbadwala.this, "Please Try again Later", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            hideProgressDialog();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("TAG", "Error: " + error.getMessage());
                            Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", strphn);

                    // The request sends both "mobile" and "otp" as form fields.
                    params.put("otp",Otp);

                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }
    }
    private void showProgressDialog() {
        // The guard lets click handlers and request methods both call this without stacking show
        // calls.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // cancel runs only when the dialog is visible, so the repeated hides in both listeners are
        // harmless.
        if (pDialog.isShowing())
            pDialog.cancel();
    }


    /**
     * Shows a framework AlertDialog whose icon depends on status; every call in this class passes
     * false, so the fail icon is used.
     */
    public void showAlertDialogErr(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }


}
