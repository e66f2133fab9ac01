/*
 * Runs the sign-in screen. A mobile number and password are posted with Volley to a login
 * endpoint; a result of 1 stores a session and opens a dialog where the user sets a new password,
 * which a second Volley call sends with the returned user id. Facebook and Google sign-in run
 * beside it: each collects profile fields from its SDK and hands them to an AsyncTask that posts
 * them through ServiceHandler, writes the session from the reply and opens Indentitfy_Case on
 * success. A language radio group writes "en" or "hi" into Session, and the Login, Google,
 * Facebook and skip taps write it again. Results from both social SDKs arrive through
 * onActivityResult, and the Google client is connected in onStart and disconnected in onStop.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.AlertDialogManage.Alertdialoglogin;
import com.garsalia.emergency.ambulance_project.Bean.PrefUtils;
import com.garsalia.emergency.ambulance_project.Bean.User;
import com.garsalia.emergency.ambulance_project.SessionManagement.MyApplication;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the language RadioGroup listener and as the Google client's
 * connection-failure listener; its own onClick is empty, so each button gets an anonymous listener
 * instead.
 */
public  class LoginOtpKBad extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so these values are shared by every instance and outlive this one; registerUser
     * refills Mobile and Otp from the text fields right before the request reads them in
     * getParams.
     */
    static String tempnm, Otp, Mobile, _id;
    Button Login;
    private TextView btnLogin;
    TextView register, forget, signup1, signin1;
    EditText mobile, password;

    RelativeLayout colorsignin, colorsignup;
    TextView psignin, psignup;

    /**
     * Both fields hold the same endpoint; the Facebook and Google tasks both post to googleurl and
     * tell the provider apart by the action parameter.
     */
    public String url = "https://backend.example/ambu/api/index.php/passenger/fb_google_login";
    public String googleurl = "https://backend.example/ambu/api/index.php/passenger/fb_google_login";
    Alertdialoglogin alert = new Alertdialoglogin();
    private ProgressDialog pDialog;
    /**
     * Password login endpoint used by registerUser; serviceUrlOTP receives the new password from
     * OtpRegister.
     */
    private String serviceUrl = "https://backend.example/ambu/api/index.php/passenger/login"; // URL service to post parameters
    private String serviceUrlOTP = "https://backend.example/ambu/api/index.php/passenger/create_password"; // URL service to post parameters

    String regmob;
    /**
     * Holds login and language data; it is written on the main thread by the Volley listeners and
     * on background threads by the social AsyncTasks.
     */
    Session session;
    /**
     * progressDialog is created only when the Facebook layout is tapped, and pdialog is rebuilt by
     * each social AsyncTask in onPreExecute; pDialog, made in onCreate, covers the two Volley
     * calls.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog pdialog;
    /**
     * Shared cursor over JSON rows; each response loop overwrites it, so after a loop it holds the
     * last row.
     */
    JSONObject jo;
    /**
     * Filled from the login response's user_id and later sent by OtpRegister, so setting a
     * password only works after registerUser has had a result of 1.
     */
    String loguserid;
    String strnm, stremail, strmobno, strpassword, strstatus, strcreateddate;
    String rowid;
    String strotp, strconfirmotp;
    LinearLayout google;
    Context ctx;
    RadioGroup rglang;
    RadioButton rden, rdhi;
    TextView txtskip;

    LinearLayout llface;
    /**
     * Request code for the Google sign-in intent; it equals RequestPermissionCode, but the two
     * results arrive through different callbacks (onActivityResult and
     * onRequestPermissionsResult), so they do not meet.
     */
    private static final int RC_SIGN_IN = 1;
    private static final String TAG = "GooglePlus";


    public static final String PROFILE_USER_ID = "USER_ID";
    public static final String PROFILE_DISPLAY_NAME = "PROFILE_DISPLAY_NAME";
    public static final String PROFILE_USER_EMAIL = "USER_PROFILE_EMAIL";
    public static final String PROFILE_IMAGE_URL = "PROFILE_IMAGE_URL";
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;

    String displayedGoogleUsername;
    String userGoogleEmail;
    String userGoogleId;
    String userProfileGooglePhoto;

    private String email_id;
    private String f_name;
    private String m_name;
    private String l_name;
    private String full_name;
    private String facebook_id;
    private String gender;
    private String profile_image;
    User user;

    String gid = null, gemail = null, gfname = null;
    String strmob = null;
    String gmobile = null;

    String fid = null, femail = null, ffname = null;
    String fmob = null;

    String userfbid = null;
    String fbname = null;
    String fbemail = null;
    String fbgender = null;
    /**
     * English is used until the radio group reports a change.
     */
    String language = "en";
    public static final int RequestPermissionCode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout holding the Facebook LoginButton is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login);
        // Asks for all nine runtime permissions on every creation; the answer comes back in
        // onRequestPermissionsResult.
        requestPermission();

        llface = (LinearLayout) findViewById(R.id.llface);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        ctx = this;

        rglang = (RadioGroup) findViewById(R.id.radio_group_lang);
        rden = (RadioButton) findViewById(R.id.radio_eng);
        rdhi = (RadioButton) findViewById(R.id.radio_hindi);
        rglang.setOnCheckedChangeListener(this);
        signin1 = (TextView) findViewById(R.id.signin1);
        signup1 = (TextView) findViewById(R.id.signup1);

        // mobile is bound to the view input_password and password to input_pas; registerUser reads
        // the number from the first and the secret from the second.
        mobile = (EditText) findViewById(R.id.input_password);
        password = (EditText) findViewById(R.id.input_pas);
        colorsignin = (RelativeLayout) findViewById(R.id.signup2);
        colorsignup = (RelativeLayout) findViewById(R.id.signin2);
        Login = (Button) findViewById(R.id.next);
        register = (TextView) findViewById(R.id.register);
        txtskip = (TextView) findViewById(R.id.txtskip);
        forget = (TextView) findViewById(R.id.forget);

        session = new Session(this);

        System.out.println(session.isLoggedIn() + "session");


        // REGISTER TEMP ACTIVITY
        Intent i = getIntent();
        // Extras from the registration screen; a non-null mobno takes precedence over the typed
        // number when registerUser builds its parameters.
        tempnm = i.getStringExtra("tmpnm");
        regmob = i.getStringExtra("mobno");
        System.out.println("Priya mobile from registration" + regmob);

        // Sign-in options and the GoogleApiClient come from the shared MyApplication instance
        // rather than being built here; onStart connects and onStop disconnects that client.
        gso = ((MyApplication) this.getApplication()).getGoogleSignInOptions();
        mGoogleApiClient = ((MyApplication) this.getApplication()).getmGoogleApiClient(this, this);

        SignInButton mSignInButton = (SignInButton) findViewById(R.id.google_sign_in_button);

        assert mSignInButton != null;
        mSignInButton.setSize(SignInButton.SIZE_STANDARD);
        // Scopes are copied from the same options, so the button shows the scopes the client
        // requests.
        mSignInButton.setScopes(gso.getScopeArray());
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen account comes back in onActivityResult under RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                System.out.println("Ravi data-->" + signInIntent + "==" + RC_SIGN_IN);
                System.out.println("lang login" + language);

                session.createlang(language);

            }
        });


        // A stored user, such as the one the Facebook callback saves, skips straight to
        // Indentitfy_Case; finish() does not end onCreate, so the listener setup below still runs.
        if (PrefUtils.getCurrentUser(LoginOtpKBad.this) != null) {
            Intent homeIntent = new Intent(this, Indentitfy_Case.class);
            startActivity(homeIntent);
            finish();
        }

        txtskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("lang login" + language);
                session.createlang(language);
                // Skip proceeds without any login; a failure to start the next activity is
                // swallowed.
                try {

                    Intent i = new Intent(LoginOtpKBad.this, Indentitfy_Case.class);
                    startActivity(i);
                } catch (Exception e) {

                }
            }
        });
        // register and signup1 both open the same Registration screen.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginOtpKBad.this, Registration.class);
                startActivity(intent);
            }
        });
        signup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginOtpKBad.this, Registration.class);
                startActivity(intent);
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginOtpKBad.this, ForgetPass.class);
                startActivity(i);

            }
        });

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // With a length of 0 the second test is also true, so only an empty field is
                // rejected; a two-character entry passes and is sent as typed. The spinner is
                // hidden on this path because registerUser is never reached.
                if (password.getText().toString().length() == 0 && password.getText().toString().length() != 4) {
                    password.setError("Enter Correct Password");
                    hideProgressDialog();
                    return;
                } else {
                    Otp = password.getText().toString();

                }
                System.out.println("lang login" + language);
                // Language is saved before the network call, so it is stored whether or not the
                // login succeeds.
                session.createlang(language);
                registerUser();


            }
        });


    }


    private void requestPermission() {
        ActivityCompat.requestPermissions(LoginOtpKBad.this, new String[]
                {
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.WAKE_LOCK,
                        android.Manifest.permission.SYSTEM_ALERT_WINDOW,
                        android.Manifest.permission.READ_CONTACTS,
                        android.Manifest.permission.READ_PHONE_STATE,


                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // The nine results are read by position, in the order requestPermission listed
                // them; an empty array skips every check.
                if (grantResults.length > 0) {

                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean AccessFinelocation = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean AccessCoarseLocation = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean WakeLock = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean SystemAlertWindow = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadContact = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_PHONE_STATE = grantResults[8] == PackageManager.PERMISSION_GRANTED;

                    // A toast appears only when all nine are granted; any refusal is only logged.
                    if (CameraPermission && ReadExternalStorage && WriteExternalStorage && AccessFinelocation && AccessCoarseLocation &&
                            WakeLock && SystemAlertWindow && ReadContact && READ_PHONE_STATE) {

                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();

                    } else {
                        System.out.println("Permission Denied");
                    }
                }

                break;

        }
    }

    /**
     * Posts the mobile number and password to serviceUrl. A result of 1 stores a session from the
     * data rows and opens the password dialog; a result of 0 shows two failure toasts; a transport
     * error shows one toast.
     */
    private void registerUser() {
        try {
            // The click handler has already shown the spinner, and showProgressDialog skips a
            // second show.
            showProgressDialog();
            Mobile = mobile.getText().toString();
            Otp = password.getText().toString();
            // REGISTER TEMP ACTIVITY
            Intent i = getIntent();
            // Extras are read again so getParams uses the intent's current values.
            tempnm = i.getStringExtra("tmpnm");
            regmob = i.getStringExtra("mobno");


            // Volley asks for the body through getParams at send time, and delivers both listeners
            // on the main thread, which is why they can touch toasts and dialogs directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String resultregi = jsonobject.getString("result");
                                // A 0 result toasts here and again below, and parsing carries on;
                                // if that reply lacks a data array, getJSONArray throws and the
                                // catch only prints it.
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If Priya");
                                    Toast.makeText(getApplicationContext(), "Not Registerd", Toast.LENGTH_LONG).show();
                                }
                                System.out.println(resultregi + "login id register:---");
                                System.out.println("In IF");
                                JSONArray productarray = jsonobject.getJSONArray("data");
                                // Each row overwrites the same fields, so with several rows the
                                // session is built from the last one; with zero rows the fields
                                // keep earlier values.
                                for (int i = 0; i < productarray.length(); i++) {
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
                                // The session is stored as soon as the login reports 1, before the
                                // user picks a new password in showOTPDialog.
                                if (resultregi.equalsIgnoreCase("1"))
                                    session.createLoginSession(stremail, loguserid, strmobno, strnm);

                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("success");
                                    showOTPDialog();
                                    Toast.makeText(getApplicationContext(), "Please Create Password", Toast.LENGTH_LONG).show();
                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If Priya");
                                    Toast.makeText(LoginOtpKBad.this, "Please Try again Later", Toast.LENGTH_LONG).show();

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after both a parsed reply and a caught parse error, so any
                            // reply closes the spinner.
                            hideProgressDialog();


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // hide the progress dialog
                    Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                    hideProgressDialog();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The registration extra wins when present, so a number passed from
                    // Registration is sent even if a different one was typed.
                    params.put("mobile_no", regmob != null ? regmob : Mobile);
                    params.put("password", Otp);
                    return params;
                }

            };


            // A new RequestQueue is created for each call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Guarded so that calling it twice, from the click handler and then registerUser, shows one
     * dialog.
     */
    private void showProgressDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * cancel() also dismisses the dialog; when nothing is showing the call does nothing.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.cancel();
    }

    ///Facebook code//////////////////////////////////////////////////
    private LoginButton loginButton;
    /**
     * Replaced on every onResume; onActivityResult forwards to whichever instance is current.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // progressDialog is null until the Facebook layout is tapped; the empty catch absorbs
            // the NullPointerException on the first resume.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {

        }
        // A new manager on each resume means mCallBack must be registered again, which happens
        // each time llface is tapped.
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button);

        loginButton.setReadPermissions("public_profile", "email", "user_friends");
        // The custom layout forwards its click to the Facebook login button
        llface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("lang login" + language);
                session.createlang(language);

                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {

                }
                // Created but not shown here; mCallBack dismisses it when Facebook answers, which
                // needs it to exist by then.
                progressDialog = new ProgressDialog(LoginOtpKBad.this);
                progressDialog.setMessage("Loading...");


                // Forwards the tap so the SDK starts its login flow; the pressed toggles and
                // invalidate calls only redraw the button's pressed state.
                loginButton.performClick();

                loginButton.setPressed(true);

                loginButton.invalidate();

                // Attaches mCallBack to the current callbackManager, so the result passed in
                // through onActivityResult reaches it.
                loginButton.registerCallback(callbackManager, mCallBack);

                loginButton.setPressed(false);

                loginButton.invalidate();
            }

        });


    }



    /**
     * Facebook login outcome. On success it asks the Graph API for the profile, saves it through
     * PrefUtils and starts FacebokLogin; cancel and error only dismiss the dialog.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            progressDialog.dismiss();
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.e("response: ", response + "");
                            try {
                                user = new User();
                                // A missing field makes getString throw; fields read before it
                                // keep their values, and the toast and FacebokLogin below still
                                // run with whatever was set.
                                userfbid = user.facebookID = object.getString("id");
                                fbemail = user.email = object.getString("email");
                                fbname = user.name = object.getString("name");
                                user.gender = object.getString("gender");
                                PrefUtils.setCurrentUser(user, LoginOtpKBad.this);
                                System.out.println("ll:." + user.email + "...." + user.name + "...." + user.facebookID);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(LoginOtpKBad.this, "welcome " + user.name, Toast.LENGTH_LONG).show();
                            // FacebokLogin reads userfbid, fbname and fbemail, so it has to start
                            // after these assignments.
                            new FacebokLogin().execute();
                        }
                    });
            Bundle parameters = new Bundle();
            // These are the fields the Graph callback reads; gender and birthday are asked for but
            // only gender is stored.
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            progressDialog.dismiss();

        }

        @Override
        public void onError(FacebookException e) {
            progressDialog.dismiss();

        }
    };

//FaceBook code end/////////////////////////////////////////////////////////////////////////

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every result goes to the Facebook manager first; only RC_SIGN_IN is also read as a
        // Google sign-in result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Copies id, name and email from a successful account and starts GoogleLogin; a failed result
     * is only logged. It is called from onActivityResult and from the silent sign-in in onStart.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount userAccount = result.getSignInAccount();

            System.out.println("Ravi-->" + userAccount);
            userGoogleId = userAccount.getId();
            displayedGoogleUsername = userAccount.getDisplayName();
            userGoogleEmail = userAccount.getEmail();


            System.out.println("Ravi Data login Priya-->" + userGoogleId + "->" + displayedGoogleUsername + "-->" + userGoogleEmail + "--->" + userProfileGooglePhoto);
            // GoogleLogin reads the three fields set just above.
            new GoogleLogin().execute();
        } else {
            System.out.println("Ravi Data when else fail wala-->");
        }
    }

    @Override
    protected void onStart() {
        // The client is connected before the silent sign-in below uses it.
        mGoogleApiClient.connect();
        super.onStart();

        // A cached sign-in is handled at once; otherwise the callback handles it when ready.
        // Either way a success runs GoogleLogin, so a user already signed in to Google is sent to
        // the backend again on each start.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the connect in onStart.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The second parameter is the checked button's view id, not an index; it is matched against
     * the two radio ids, and any other id leaves language unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position) {
        switch (position) {
            case R.id.radio_eng:
                language = "en";
                System.out.println("en");
                session.createlang(language);
                break;
            case R.id.radio_hindi:
                language = "hi";
                System.out.println("hi");
                session.createlang(language);
                break;
        }
    }



    /**
     * Posts the Facebook profile to the shared social-login endpoint on a background thread, then
     * turns the reply's result into a screen change or a message in onPostExecute.
     */
    public class FacebokLogin extends AsyncTask<String, String, String> {
        /**
         * Kept as a field, so whatever was read before a parse failure is what doInBackground
         * returns.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh dialog per run; it is not cancellable, so it stays until onPostExecute
            // closes it.
            pdialog = new ProgressDialog(LoginOtpKBad.this);
            pdialog.setMessage("Login please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
        }


        @Override
        protected String doInBackground(final String... params) {
            System.out.println(password);

            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            System.out.println("Ravi facebook Data login Priya-->" + userfbid + "->" + fbname + "-->" + fbemail + "--->" + userProfileGooglePhoto);
            nameValuePairs.add(new BasicNameValuePair("fbname", fbname));
            nameValuePairs.add(new BasicNameValuePair("fbemail", fbemail));
            nameValuePairs.add(new BasicNameValuePair("fbid", userfbid));
            nameValuePairs.add(new BasicNameValuePair("action", "facebook"));
            // The reply text comes back directly from makeServiceCall, so the whole exchange
            // happens inside doInBackground.
            String jsonStr = sh.makeServiceCall(googleurl, ServiceHandler.POST, nameValuePairs);


            System.out.println("Response: > " + jsonStr);

            try {
                final JSONObject jsonobject = new JSONObject(jsonStr);
                // result is read before id and data, so a reply with a result of 0 but no id still
                // returns 0 and shows the incorrect-credentials toast.
                result = jsonobject.getString("result");

                String frowid = jsonobject.getString("id");

                System.out.println(result + "user id :---");

                System.out.println("In IF");
                JSONArray productarray = jsonobject.getJSONArray("data");
                System.out.println("In IF" + productarray);
                for (int i = 0; i < productarray.length(); i++) {
                    jo = productarray.getJSONObject(i);
                    System.out.println("In IF222" + jo);
                    fid = jo.getString("fbid");
                    System.out.println("In IF333" + fid);
                    femail = jo.getString("fbemail");
                    ffname = jo.getString("fbname");
                    System.out.println("All Data from Database for facebook" + fid + ",,.." + femail + " " + ffname);
                    // The session is written once per data row with the top-level id, so the last
                    // row's email and name win; this runs on the background thread.
                    if (result.equalsIgnoreCase("1"))
                        session.createLoginSession(femail, frowid, "", ffname);
                    System.out.println("Session is :--" + session.isLoggedIn());
                }

                if (result.equalsIgnoreCase("1")) {
                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing failed before result was read, it keeps its initial value, which matches
            // none of 1, -1 or 0, so onPostExecute shows the connection alert.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing())
                    pdialog.dismiss();
                pdialog.cancel();
                // Maps 1 to a toast and Indentitfy_Case, -1 and 0 to toasts, and anything else to
                // the alert dialog.
                if (s.equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Succesfully Login", Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(LoginOtpKBad.this, Indentitfy_Case.class);
                    startActivity(login);

                } else if (s.equalsIgnoreCase("-1")) {
                    Toast.makeText(getApplicationContext(), "Problem in Login", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Username or Password is Incorrect", Toast.LENGTH_LONG).show();
                } else {
                    alert.showAlertDialog(getApplicationContext(), "Login failed..", "Please connect to Internet or enter correct emailid or password", false);
                }

            } catch (Exception e) {
            }

        }
    }


    /**
     * Same flow as FacebokLogin with the Google fields and action "gmail"; here result is a local
     * variable, so a failure before it is read returns its initial value.
     */
    public class GoogleLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdialog = new ProgressDialog(LoginOtpKBad.this);
            pdialog.setMessage("Login please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
        }


        @Override
        protected String doInBackground(final String... params) {
            String result = "";
            System.out.println(password);

            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            System.out.println("Ravi Data login Priya-->" + userGoogleId + "->" + displayedGoogleUsername + "-->" + userGoogleEmail + "--->" + userProfileGooglePhoto);
            // String.valueOf turns a null field into the text "null" instead of leaving the
            // parameter out.
            nameValuePairs.add(new BasicNameValuePair("gname", String.valueOf(displayedGoogleUsername)));
            nameValuePairs.add(new BasicNameValuePair("gemail", String.valueOf(userGoogleEmail)));
            nameValuePairs.add(new BasicNameValuePair("gid", String.valueOf(userGoogleId)));
            nameValuePairs.add(new BasicNameValuePair("action", "gmail"));
            String jsonStr = sh.makeServiceCall(googleurl, ServiceHandler.POST, nameValuePairs);

            System.out.println("Response: > " + jsonStr);
            try {
                final JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");

                // As in the Facebook task, a reply with a result but no id still returns that
                // result.
                String growid = jsonobject.getString("id");

                System.out.println(result + "user id :---");
                System.out.println("In IF");
                JSONArray productarray = jsonobject.getJSONArray("data");
                System.out.println("In IF" + productarray);
                for (int i = 0; i < productarray.length(); i++) {
                    jo = productarray.getJSONObject(i);

                    gid = jo.getString("gid");
                    gemail = jo.getString("gemail");
                    gfname = jo.getString("gname");
                    System.out.println("All Data from Database for google" + gid + ",,.." + gemail + " " + gfname);
                    if (result.equalsIgnoreCase("1"))
                        session.createLoginSession(gemail, growid, "", gfname);
                    System.out.println("Session is :--" + session.isLoggedIn());
                }

                if (result.equalsIgnoreCase("1")) {
                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing())
                    pdialog.dismiss();

                // Unlike the Facebook task, success opens Indentitfy_Case without a toast.
                if (s.equalsIgnoreCase("1")) {
                    Intent login = new Intent(getApplicationContext(), Indentitfy_Case.class);
                    startActivity(login);

                } else if (s.equalsIgnoreCase("-1")) {
                    Toast.makeText(getApplicationContext(), "Problem in Login", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Username or Password is Incorrect", Toast.LENGTH_LONG).show();
                } else {
                    alert.showAlertDialog(getApplicationContext(), "Login failed..", "Please connect to Internet or enter correct emailid or password", false);
                }

            } catch (Exception e) {
            }

        }
    }

    /**
     * Shown after a password login that reports 1: the user types a new password twice, and the
     * button sends it through OtpRegister. setCancelable(false) keeps back and outside taps from
     * closing the dialog.
     */
    protected void showOTPDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.otpkbad, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        final EditText edtotppass = (EditText) promptView.findViewById(R.id.edtotppass);
        final EditText edtconfirmpass = (EditText) promptView.findViewById(R.id.edtconfirmpass);
        final Button btnotp = (Button) promptView.findViewById(R.id.btnotp);
        btnotp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only when the finger lifts, so one tap runs the checks once; returning
                // false lets the button also handle the touch in the usual way.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;

                // Three characters or fewer are flagged; for example "abc" gets the error and
                // strotp keeps its previous value.
                if (edtotppass.getText().toString().length() <= 3) {
                    edtotppass.setError("Password should be minimum 4 characters.");
                } else {
                    strotp = edtotppass.getText().toString();

                }
                if (edtconfirmpass.getText().toString().length() == 0) {
                    edtconfirmpass.setError("Invalid Confirm Password");
                } else {
                    strconfirmotp = edtconfirmpass.getText().toString();

                }
                if (!edtotppass.getText().toString().equals(edtconfirmpass.getText().toString())) {
                    edtconfirmpass.setError("Enter Correct Password");
                }

                // Sends only when the first field has at least four characters and both fields
                // match exactly. For example "abcd" and "abcd" call OtpRegister, while "abcd" and
                // "abce" show the toast. In the passing case strotp was set above, so OtpRegister
                // sends the current text.
                if (!(edtotppass.getText().toString().length() == 0) && (edtotppass.getText().toString().length() >= 4) && edtotppass.getText().toString().equals(edtconfirmpass.getText().toString())) {
                    OtpRegister();
                } else {
                    Toast.makeText(LoginOtpKBad.this, "Please fill empty Field", Toast.LENGTH_SHORT).show();

                }


                return false;
            }


        });
        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
    }

    /**
     * Sends loguserid and strotp to serviceUrlOTP; a result of 1 toasts and opens Indentitfy_Case,
     * a result of 0 is only logged, and a transport error toasts.
     */
    private void OtpRegister() {
        try {
            showProgressDialog();
            System.out.println("Priya dialog otp userid" + loguserid);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrlOTP,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String resultregi = jsonobject.getString("result");
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If Priya");

                                    System.out.println("Invalid User Id");
                                }


                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("success");

                                    Toast.makeText(getApplicationContext(), "Successfully Signed in", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(LoginOtpKBad.this, Indentitfy_Case.class);
                                    startActivity(i);
                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If Priya");

                                    System.out.println("Please Try again Later");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // hide the progress dialog
                    Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                    hideProgressDialog();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // loguserid comes from the data rows of registerUser's reply.
                    params.put("user_id", loguserid);
                    params.put("password", strotp);
                    return params;
                }
            };


            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {


        }


    }

}
