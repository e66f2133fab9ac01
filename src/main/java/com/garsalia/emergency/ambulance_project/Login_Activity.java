/*
 * Runs a login and sign-up screen with three routes. The first posts a name, mobile and email form
 * to a registration endpoint; on success a password dialog posts to a login endpoint, and a result
 * of "1" there opens a dialog that creates a password for the returned user id. The second uses
 * Facebook login through the SDK's LoginButton, then a Graph "me" request, then a background POST.
 * The third uses Google sign-in through a GoogleApiClient, which also tries a silent sign-in on
 * every start. The steps pass data through shared instance fields, and the chosen language is
 * written to Session before each navigation.
 */
package com.garsalia.emergency.ambulance_project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.android.volley.AuthFailureError;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the radio group's checked-change listener and as the Google
 * client's connection-failed listener. Its own onClick and onConnectionFailed bodies are empty, so
 * clicks are handled by the anonymous listeners set in onCreate, onResume and the dialogs.
 */
public class Login_Activity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {

    public String url = "https://api.example/ambu/api/index.php/passenger/fb_google_login";
    /**
     * Both FacebokLogin and GoogleLogin post to this endpoint. The server tells them apart by the
     * "action" parameter, "facebook" or "gmail", and by the differently named name, email and id
     * keys.
     */
    public String googleurl = "https://api.example/ambu/api/index.php/passenger/fb_google_login";
    /**
     * Shown only in the fallback branch of each background task's onPostExecute, when the result
     * string is none of "1", "-1" or "0".
     */
    Alertdialoglogin alert = new Alertdialoglogin();
    /**
     * Login endpoint posted by registerUser with mobile_no and the password typed into the
     * showLoinDialog dialog.
     */
    private String serviceUrl = "https://api.example/ambu/api/index.php/passenger/login";


    /**
     * Password-creation endpoint posted by OtpRegister with the user_id taken from the login
     * response and the new password.
     */
    private String serviceUrlOTP = "https://api.example/ambu/api/index.php/passenger/create_password";

    /**
     * Registration endpoint posted by binaimgregister with the name, mobile and email from the
     * form.
     */
    private String serviceUrlregister = "https://api.example/ambu/api/index.php/passenger/registration";

    /**
     * Created only inside the llface click handler, so it stays null until the first Facebook
     * click. onResume wraps its dismiss in a try block so that the null case is absorbed.
     */
    private ProgressDialog progressDialog;
    static String tempnm;
    private TextView btnLogin;
    /**
     * Request code that ties requestPermission to the case checked in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    public static final String PROFILE_USER_ID = "USER_ID";
    public static final String PROFILE_USER_EMAIL = "USER_PROFILE_EMAIL";
    public static final String PROFILE_DISPLAY_NAME = "PROFILE_DISPLAY_NAME";
    public static final String PROFILE_IMAGE_URL = "PROFILE_IMAGE_URL";
    private static final String TAG = "GooglePlus";

    /**
     * Matched in onActivityResult to pick out the Google sign-in result. It has the same value as
     * RequestPermissionCode, but permission results arrive through onRequestPermissionsResult, so
     * the two never meet in the same callback.
     */
    private static final int RC_SIGN_IN = 1;
    /*
     * Declare all variables to connect with Google Api Client
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Taken from MyApplication in onCreate. Its scope array configures the Google sign-in button.
     */
    private GoogleSignInOptions gso;
    String displayedGoogleUsername, userGoogleId, userGoogleEmail, userProfileGooglePhoto;
    String regmob;
    /**
     * Replaced on every onResume. onActivityResult forwards every result to it so the Facebook SDK
     * can complete a login started by the LoginButton.
     */
    private CallbackManager callbackManager;
    Button Login;
    /**
     * Otp holds the password typed into the login dialog. registerUser reads it as the "password"
     * POST parameter.
     */
    static String Mobile, Otp;
    private LoginButton loginButton;
    EditText mobile;
    Context ctx;
    TextView txtskip, register, forget;
    EditText names, edemail, password;
    EditText input_pas;
    /**
     * Holds form values and server response values across the steps, from the Login click, through
     * the registration and login requests, to password creation.
     */
    String strnm, strlognm, stremail, strlogemail, strmobno, strlogmob, strpassword, strotp, strconfirmotp, strstatus, strcreateddate;
    JSONObject jo;
    /**
     * loguserid is filled from the "user_id" of the last data row in the login response.
     * OtpRegister later sends it as "user_id", so password creation depends on a prior successful
     * login response.
     */
    String rowid, loguserid;
    Session session;
    AlertDialog alertDialog;
    static String _id;
    RelativeLayout colorsignin, colorsignup;
    TextView psignin, psignup;
    TextView signin1, signup1;
    RadioGroup rglang;
    RadioButton rden, rdhi;
    LinearLayout google;

    User user;
    private ProgressDialog pDialog;
    private String facebook_id;
    private String f_name;
    private String m_name;
    private String l_name;
    private String gender;
    private String email_id;
    private String profile_image;
    private String full_name;

    /**
     * Sets up the screen in this order: permission request, a one-time connectivity check, view
     * binding, the Google client, a redirect when a stored Facebook user exists, and the button
     * listeners.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before setContentView inflates the layout, which holds
        // the LoginButton that onResume looks up.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login);

        // Asks for all permissions at once as soon as the activity is created. The answer arrives
        // later in onRequestPermissionsResult.
        requestPermission();

        // The no-connection dialog uses internet_layout as its view. It is decided once here from
        // checkinternetconnection and is not rechecked later in this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.internet_layout);
        alertDialog = builder.create();
        status = checkinternetconnection();
        if (status) {
            if (alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        } else {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
        // Only bound here. Its click listener is set in onResume, because it needs the LoginButton
        // and CallbackManager that onResume creates.
        llface = (LinearLayout) findViewById(R.id.llface);

        // A single non-cancellable dialog shared by every Volley request through
        // showProgressDialog and hideProgressDialog, whose isShowing checks stop it being shown or
        // cancelled twice.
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
        // The same field is looked up again below with R.id.mobile. That later lookup is the one
        // every handler reads.
        mobile = (EditText) findViewById(R.id.input_password);
        password = (EditText) findViewById(R.id.input_pas);

        colorsignin = (RelativeLayout) findViewById(R.id.signup2);
        colorsignup = (RelativeLayout) findViewById(R.id.signin2);

        Login = (Button) findViewById(R.id.next);

        register = (TextView) findViewById(R.id.register);
        txtskip = (TextView) findViewById(R.id.txtskip);
        forget = (TextView) findViewById(R.id.forget);
        names = (EditText) findViewById(R.id.names);

        mobile = (EditText) findViewById(R.id.mobile);
        edemail = (EditText) findViewById(R.id.edemail);
        // Session stores the language code chosen by the radio group and, after a social login,
        // the login session.
        session = new Session(this);
        System.out.println(session.isLoggedIn() + "session");

        Intent i = getIntent();
        // Extras from the launching intent. Each is null when the caller did not put that key.
        tempnm = i.getStringExtra("tmpnm");
        regmob = i.getStringExtra("mobno");
        System.out.println("robin mobile from registration" + regmob);
        // The options and client come from the application object. This activity is passed in as
        // both the lifecycle owner and the failure listener, whose body is empty.
        gso = ((MyApplication) getApplication()).getGoogleSignInOptions();
        mGoogleApiClient = ((MyApplication) getApplication()).getmGoogleApiClient(this, this);

        // Customizing G+ button
        SignInButton mSignInButton = (SignInButton) findViewById(R.id.google_sign_in_button);
        assert mSignInButton != null;
        mSignInButton.setSize(SignInButton.SIZE_STANDARD);
        // The button shows the same scopes that the shared GoogleSignInOptions request.
        mSignInButton.setScopes(gso.getScopeArray());
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Google account picker. The result returns through onActivityResult
                // with RC_SIGN_IN and goes on to handleSignInResult. The current language is saved
                // first, because a successful sign-in navigates away without saving it again.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                System.out.println("Alex data-->" + signInIntent + "==" + RC_SIGN_IN);
                System.out.println("lang login" + language);
                session.createlang(language);
            }
        });

        // PrefUtils holds a user only after a Facebook Graph response was parsed in full. In that
        // case the user skips this screen and the activity finishes. The listeners below are still
        // attached to the finishing activity.
        if (PrefUtils.getCurrentUser(this) != null) {

            Intent homeIntent = new Intent(this, Indentitfy_Case.class);
            startActivity(homeIntent);
            finish();
        }

        // Continues to Indentitfy_Case without any login. The language is saved first so the next
        // screen sees the current choice. Any exception from starting the activity is ignored.
        txtskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("lang login" + language);
                session.createlang(language);
                try {
                    Intent i = new Intent(Login_Activity.this, Indentitfy_Case.class);
                    startActivity(i);
                } catch (Exception ex) {

                }
            }
        });

        // Opens Loginbadwala after saving the language. It is the same target the password-created
        // dialog uses.
        register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("lang login" + language);
                session.createlang(language);
                try {
                    Intent intent = new Intent(Login_Activity.this, Loginbadwala.class);
                    startActivity(intent);
                } catch (Exception ex) {

                }
            }
        });

        // Opens the separate Registration screen after saving the language.
        signup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    System.out.println("lang login" + language);
                    session.createlang(language);
                    Intent intent = new Intent(Login_Activity.this, Registration.class);
                    startActivity(intent);
                } catch (Exception ex) {

                }
            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.createlang(language);
                strlognm = names.getText().toString();
                strlogmob = mobile.getText().toString();
                strlogemail = edemail.getText().toString();
                validation();
                // The mobile check counts characters only, so any 10 characters pass. The email
                // check uses the same regex as validation.
                if (strlognm.length() != 0 && mobile.getText().toString().length() == 10 && isValidEmail(strlogemail)) {
                    binaimgregister();
                }else{
                    Toast.makeText(Login_Activity.this,"Fill All Field Correctly",Toast.LENGTH_LONG).show();
                }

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
     * Marks each invalid field with setError and copies each valid value into its strlog* field.
     * It returns nothing, so callers must test the fields themselves before acting.
     */
    public void validation() {

        if (names.getText().toString().length() == 0) {
            names.setError("Name is Required");

        } else {
            strlognm = names.getText().toString();
        }
        if (mobile.getText().toString().length() != 10) {
            mobile.setError("Enter 10 digit Number");

        } else {
            strlogmob = mobile.getText().toString();
        }
        if (!isValidEmail(edemail.getText().toString())) {
            edemail.setError("Invalid Email");
        } else {
            strlogemail = edemail.getText().toString();
        }

    }


    /**
     * Posts the form and maps the "result" code to a dialog: "0" means not registered, "1" means
     * the mobile exists, "3" means the email exists, and "2" means success. Only "2" leads on,
     * through showAlertDialog's OK button, to the password dialog. The progress dialog is hidden
     * after both success and failure responses.
     */
    public void binaimgregister() {
        try {
            showProgressDialog();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrlregister,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);

                                // getString throws when the key is missing or the body is not
                                // JSON. The catch below only logs, and hideProgressDialog still
                                // runs because it comes after the try block.
                                String resultregi = jsonobject.getString("result");

                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If robin");
                                    showAlertDialogErr(Login_Activity.this, "Confirmation", "Not Registred Succesfully.", false);
                                }

                                System.out.println(resultregi + " register:---");
                                System.out.println("In IF");
                                if (resultregi.equalsIgnoreCase("2")) {
                                    System.out.println("success");
                                    showAlertDialog(Login_Activity.this, "Confirmation", "You will receive otp soon", true);

                                }
                                if (resultregi.equalsIgnoreCase("3")) {
                                    System.out.println("In Else If robin");
                                    showAlertDialogErr(Login_Activity.this, "Confirmation", "Email already exists.", false);
                                }
                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("In Else If robin");
                                    showAlertDialogErr(Login_Activity.this, "Confirmation", "Mobile number already exists.", false);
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
                    Toast.makeText(getApplicationContext(), "Problem in Registration", Toast.LENGTH_LONG).show();
                    hideProgressDialog();

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // the POST parameters:

                    params.put("user_name", strlognm);
                    params.put("mobile_no", strlogmob);
                    params.put("email", strlogemail);

                    return params;
                }
            };
            // A new RequestQueue is created for each call rather than one shared queue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * The success dialog for registration. Its OK button copies the name and mobile from the form
     * into strlognm and strmobno, then opens the password dialog. registerUser copies the mobile
     * again before posting. status only picks the icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                strlognm = names.getText().toString();
                strmobno = mobile.getText().toString();
                showLoinDialog();

            }

        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * The error dialog for registration. OK only refreshes strlognm and strlogmob from the form,
     * so the user stays on the form to correct it.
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
            public void onClick(DialogInterface dialog, int which) {
                strlognm = names.getText().toString();
                strlogmob = mobile.getText().toString();

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Requests nine permissions under one request code. The order of this array is the order in
     * which onRequestPermissionsResult reads grantResults by index.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(Login_Activity.this, new String[]
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE
                }, RequestPermissionCode);

    }

    /**
     * grantResults can be empty when the permission interaction is cancelled, which the length
     * check skips. Otherwise each position is read in the order requestPermission listed the
     * permissions. Only when all are granted does a toast appear; a denial is just printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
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
                    if (CameraPermission && ReadExternalStorage && WriteExternalStorage && AccessFinelocation && AccessCoarseLocation && WakeLock && SystemAlertWindow && ReadContact && READ_PHONE_STATE) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        System.out.println("Permission Denied");
                    }
                }
                break;
        }
    }

    //Facebook Login Starts-------------------------------------------------

    LinearLayout llface;
    /**
     * Registered on the LoginButton from the llface click handler. On success it fetches the
     * profile with a Graph "me" request. The completion handler stores a User in PrefUtils, which
     * onCreate later uses to skip this screen, fills userfbid, fbname and fbemail, and starts
     * FacebokLogin.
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

                            System.out.println("response facebook   " + response);
                            Log.e("response facebook: ", response + "");
                            try {
                                user = new User();
                                // Each chained assignment fills the User field and the field that
                                // FacebokLogin posts. If "email" is absent, getString throws
                                // there, so fbemail keeps its old value and setCurrentUser is
                                // skipped. The toast and FacebokLogin below still run.
                                userfbid = user.facebookID = object.getString("id");
                                fbname = user.name = object.getString("name");
                                fbemail = user.email = object.getString("email");
                                user.gender = object.getString("gender");
                                String bday = object.getString("birthday");
                                PrefUtils.setCurrentUser(user, Login_Activity.this);

                                System.out.println("response facebook" + userfbid + "  " + fbemail + "  " + fbname);
                                System.out.println("ll:." + user.email + "...." + user.name + "...." + user.facebookID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(Login_Activity.this, "welcome " + user.name, Toast.LENGTH_LONG).show();
                            new FacebokLogin().execute();

                        }
                    });
            Bundle parameters = new Bundle();
            // The fields asked for here are the keys the completion handler reads. Any key the
            // account does not return makes the handler stop at that getString.
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();

        }

        // A cancelled or failed Facebook login only dismisses the dialog created by the click.
        // Nothing is posted to the backend.
        @Override
        public void onCancel() {
            progressDialog.dismiss();
        }

        @Override
        public void onError(FacebookException e) {
            progressDialog.dismiss();
        }
    };

    //Facebook Login Ends------------------------------------------------


    private void registerUser() {
        // Logs in with the mobile number and the password typed into showLoinDialog's field.
        // input_pas is assigned only when that dialog is built, so this must be called from it. A
        // result of "1" opens the password-creation dialog; a result of "0" shows two toasts.
        try {
            showProgressDialog();
            strlognm = names.getText().toString();
            strmobno = mobile.getText().toString();
            Otp = input_pas.getText().toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);

                                String resultregi = jsonobject.getString("result");

                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If robin");
                                    Toast.makeText(getApplicationContext(), "Invalid Credential", Toast.LENGTH_LONG).show();
                                }

                                System.out.println(resultregi + "login id register:---");
                                System.out.println("In IF");
                                // The loop keeps only the last row's values. A response without a
                                // "data" array throws here, so even a result of "1" then never
                                // reaches showOTPDialog.
                                JSONArray productarray = jsonobject.getJSONArray("data");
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
                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("success");
                                    showOTPDialog();
                                    Toast.makeText(getApplicationContext(), "Please Create Password", Toast.LENGTH_LONG).show();
                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If robin");
                                    Toast.makeText(Login_Activity.this, "Please Try again Later", Toast.LENGTH_LONG).show();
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
                    Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                    hideProgressDialog();

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // the POST parameters:

                    params.put("mobile_no", strmobno);
                    params.put("password", Otp);

                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {

        }
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The isShowing check lets showLoinDialog and then registerUser both call this without showing
     * the dialog twice.
     */
    private void showProgressDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.cancel();
    }

    /**
     * Dismisses any leftover Facebook progress dialog and creates a fresh CallbackManager. A
     * result from a Facebook login reaches onActivityResult before this runs again, so the manager
     * registered at click time is still the one the result is forwarded to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {

        }

        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button);
        // These permissions are asked for when the LoginButton starts the Facebook login.
        loginButton.setReadPermissions("public_profile", "email", "user_friends");

        // The llface layout acts as the visible Facebook button and forwards clicks to the
        // LoginButton. Registering the callback after performClick still works, because the login
        // result arrives later through onActivityResult, after this handler returns.
        llface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("lang login" + language);
                session.createlang(language);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {

                }
                // A fresh dialog replaces any earlier one, so the mCallBack methods always have a
                // non-null dialog to dismiss.
                progressDialog = new ProgressDialog(Login_Activity.this);
                progressDialog.setMessage("Loading...");

                loginButton.performClick();

                // Toggles the pressed state and redraws, so the LoginButton briefly shows as
                // pressed even though the user touched llface.
                loginButton.setPressed(true);

                loginButton.invalidate();

                loginButton.registerCallback(callbackManager, mCallBack);

                loginButton.setPressed(false);

                loginButton.invalidate();
            }
        });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * @param requestCode : call the result and compare the result type with integer value
     * @param resultCode  : Got the result state as Approved (Successfully) or Cancel
     * @param data        : return sign in intent data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook CallbackManager first, whatever its request code. Then
        // the Google request code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

        }
    }

    /**
     * @param result : Process the result comes through Intent to check the user have valid state or no
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // Called from onActivityResult and from the silent sign-in in onStart. On success it
        // copies the account's id, display name and email into fields and starts GoogleLogin. So
        // every start with a cached Google account repeats the backend login and the navigation
        // that follows. A failure only prints.
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show auto authenticated Gmail Account and profile information
            GoogleSignInAccount userAccount = result.getSignInAccount();
            System.out.println("Alex-->" + userAccount);

            userGoogleId = userAccount.getId();
            displayedGoogleUsername = userAccount.getDisplayName();
            userGoogleEmail = userAccount.getEmail();

            System.out.println("Alex Data login robin-->" + userGoogleId + "->" + displayedGoogleUsername + "-->" + userGoogleEmail + "--->" + userProfileGooglePhoto);
            new GoogleLogin().execute();

        } else {
            System.out.println("Alex Data when else fail wala-->");
            // If Sign In not updated and fail to check the valid state
        }
    }

    @Override
    protected void onStart() {
        // The client is connected before silentSignIn uses it, and onStop disconnects it, so the
        // pair follows the visible lifetime.
        mGoogleApiClient.connect();
        super.onStart();

        // silentSignIn is already done when a cached account is valid, and the result is handled
        // at once. Otherwise the same handler runs when the pending result arrives.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If user's account got cached then we can now get the user their info
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Defaults to English until the radio group changes it. Each navigation writes this value to
     * Session before leaving.
     */
    String language = "en";

    /**
     * The second argument is the checked button id, despite its name. Only the two language ids
     * are handled, each storing its code at once. Any other id leaves the language unchanged.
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
     * Builds the non-cancellable password-creation dialog. Its button acts only on ACTION_UP, and
     * returning false lets the button process the touch normally. For example, "abc"/"abc" fails
     * the minimum length, "abcd"/"abce" fails the match, and "abcd"/"abcd" calls OtpRegister.
     */
    protected void showOTPDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.otpkbad, null);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        alertDialogBuilder.setCancelable(false);
        final EditText edtotppass = (EditText) promptView.findViewById(R.id.edtotppass);
        final EditText edtconfirmpass = (EditText) promptView.findViewById(R.id.edtconfirmpass);
        final Button btnotp = (Button) promptView.findViewById(R.id.btnotp);

        btnotp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;

                // strotp is set only when the length is above three. The final condition also
                // requires that length, so OtpRegister always sends the value typed in this touch.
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
                // The length check here matches the first check, so a password that was marked as
                // too short never reaches OtpRegister.
                if (edtotppass.getText().toString().length() == 0 || edtotppass.getText().toString().length() <= 3 || !edtotppass.getText().toString().equals(edtconfirmpass.getText().toString())) {
                    Toast.makeText(Login_Activity.this, "Please fill empty Field", Toast.LENGTH_SHORT).show();
                } else {
                    OtpRegister();
                }
                return false;
            }
        });
        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Posts the loguserid from the login response together with the new password. A result of "1"
     * shows the success dialog, whose OK button opens Loginbadwala. A result of "0" is only
     * printed.
     */
    private void OtpRegister() {
        try {
            showProgressDialog();
            System.out.println("robin dialog otp userid" + loguserid);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrlOTP,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);

                                String resultregi = jsonobject.getString("result");

                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If robin");
                                    System.out.println("Invalid User Id");
                                }
                                if (resultregi.equalsIgnoreCase("1")) {
                                    System.out.println("success");
                                    showAlertDialogsuccess(Login_Activity.this, "Success", "Successfully Registered", true);

                                }
                                if (resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If robin");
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
                    Toast.makeText(getApplicationContext(), "Problem in login", Toast.LENGTH_LONG).show();
                    hideProgressDialog();

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // the POST parameters:
                    params.put("user_id", loguserid);
                    params.put("password", strotp);

                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {

        }
    }


    /**
     * Builds the non-cancellable dialog where the password is typed. It stores the field in
     * input_pas so that registerUser can read it after the button handler calls it.
     */
    protected void showLoinDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.showloginotp, null);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        alertDialogBuilder.setCancelable(false);

        input_pas = (EditText) promptView.findViewById(R.id.input_pas);
        Button btnsubmitotp = (Button) promptView.findViewById(R.id.submitotp);


        btnsubmitotp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                showProgressDialog();
                // The two tests together pass only for an empty field. For example, "" shows the
                // error and hides the progress dialog, while "12" goes on to registerUser.
                if (input_pas.getText().toString().length() == 0 && input_pas.getText().toString().length() != 4) {
                    input_pas.setError("Enter Correct Password");
                    hideProgressDialog();
                    return false;
                } else {
                    Otp = input_pas.getText().toString();
                }
                System.out.println("lang login" + language);
                session.createlang(language);
                registerUser();
                return false;
            }
        });

        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Shown after a password is created. Its OK button opens Loginbadwala; status only picks the
     * icon.
     */
    public void showAlertDialogsuccess(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Login_Activity.this, Loginbadwala.class);
                startActivity(intent);

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service is
     * unavailable, when no network info is returned, or when none is connected.
     */
    public boolean checkinternetconnection() {
        ConnectivityManager check = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (check != null) {
            NetworkInfo[] network = check.getAllNetworkInfo();

            if (network != null) {
                for (int i = 0; i < network.length; i++) {
                    if (network[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * finishAffinity closes this activity and the ones below it in the same task, so Back leaves
     * the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        super.onBackPressed();
    }

    /**
     * Holds the connectivity result from onCreate.
     */
    private boolean status = false;
    /**
     * Shared by both background tasks. Each onPreExecute replaces it with a new dialog, and
     * onPostExecute dismisses it.
     */
    private ProgressDialog pdialog;
    /**
     * The fb* fields are filled by the Graph response handler and posted by FacebokLogin. The f*
     * fields hold the values read back from the server response.
     */
    String fid = null, femail = null, ffname = null, fmob = null, userfbid = null, fbname = null, fbemail = null, fbgender = null;

    /**
     * Posts the Facebook profile to the social-login endpoint on a background thread. It stores a
     * login session when the server answers "1" and navigates or reports on the UI thread. The
     * result field starts empty, so a response that cannot be parsed ends in the generic alert.
     */
    public class FacebokLogin extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(Login_Activity.this);
            pdialog.setMessage("Login please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println(password);

            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            System.out.println("Alex facebook Data login robin-->" + userfbid + "->" + fbname + "-->" + fbemail + "--->" + userProfileGooglePhoto);

            nameValuePairs.add(new BasicNameValuePair("fbname", fbname));
            nameValuePairs.add(new BasicNameValuePair("fbemail", fbemail));
            nameValuePairs.add(new BasicNameValuePair("fbid", userfbid));
            nameValuePairs.add(new BasicNameValuePair("action", "facebook"));
            // makeServiceCall blocks, which is why it runs in doInBackground and not on the UI
            // thread.
            String jsonStr = sh.makeServiceCall(googleurl, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            if (true) {
                try {
                    JSONObject jsonobject = new JSONObject(jsonStr);

                    // result is assigned before "id" is read. A body like {"result":"0"} therefore
                    // keeps "0" even though the missing "id" throws, and onPostExecute shows the
                    // incorrect-credentials toast.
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

                        // A session is stored for each data row, using the top-level id, so the
                        // last row wins. onPostExecute navigates on "1" alone, whether or not any
                        // row was stored.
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
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                pdialog.cancel();
                // "1" opens Indentitfy_Case with a toast, "-1" and "0" show toasts, and anything
                // else, including the empty default, shows the Alertdialoglogin dialog with the
                // application context.
                if (s.equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Succesfully Login", Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(Login_Activity.this, Indentitfy_Case.class);
                    startActivity(login);
                } else if (s.equalsIgnoreCase("-1")) {
                    Toast.makeText(getApplicationContext(), "Problem in Login", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Username or Password is Incorrect", Toast.LENGTH_LONG).show();
                } else {
                    alert.showAlertDialog(getApplicationContext(), "Login failed..", "Please connect to Internet or enter correct emailid or password", false);
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Posts the Google account fields to the social-login endpoint with action "gmail". It stores
     * a session per data row when the result is "1" and navigates on that same result. It has the
     * same structure and result codes as FacebokLogin.
     */
    public class GoogleLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(Login_Activity.this);
            pdialog.setMessage("Login please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            System.out.println(password);

            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            System.out.println("Alex Data login robin-->" + userGoogleId + "->" + displayedGoogleUsername + "-->" + userGoogleEmail + "--->" + userProfileGooglePhoto);


            // String.valueOf turns a null field into the text "null", so the request always
            // carries all three keys even if the account lacked a value.
            nameValuePairs.add(new BasicNameValuePair("gname", String.valueOf(displayedGoogleUsername)));
            nameValuePairs.add(new BasicNameValuePair("gemail", String.valueOf(userGoogleEmail)));
            nameValuePairs.add(new BasicNameValuePair("gid", String.valueOf(userGoogleId)));
            nameValuePairs.add(new BasicNameValuePair("action", "gmail"));
            String jsonStr = sh.makeServiceCall(googleurl, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            if (true) {
                try {
                    JSONObject jsonobject = new JSONObject(jsonStr);

                    // As in FacebokLogin, the result is kept even if the later "id" or "data"
                    // lookups throw, and an unparsed response leaves it empty.
                    result = jsonobject.getString("result");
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

                        // The top-level id becomes the session's id for each row, and the last row
                        // overwrites the earlier ones.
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
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // Unlike the Facebook task, success navigates without a toast. The other codes map
                // to the same messages as FacebokLogin.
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
            } catch (Exception ex) {

            }
        }
    }

    /**
     * gid, gemail and gfname are filled from the server's data rows in GoogleLogin and passed to
     * createLoginSession.
     */
    String gid = null, gemail = null, gfname = null, strmob = null, gmobile = null;
}
