/*
 * Lets a logged-in passenger view and edit their profile on one form. onCreate reads the user id
 * and contact details from the session, wires the fields and pickers, then fetches the stored
 * profile with a Volley POST and fills the form from the reply. Tapping continue copies every
 * field's text into the activity's string fields, and the SignUpCheck background task posts them
 * to the profile endpoint. Its result code decides which toast appears and whether ProfileTabs
 * opens; the back link opens ProfileTabs directly.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProfile extends AppCompatActivity implements View.OnClickListener {

    JSONArray ja;
    JSONObject jobj;
    /**
     * Session values (loguserid, stremail, strmobno, sessionnm) are filled in onCreate; loguserid
     * also goes into the load URL and the "id" form field of the update request.
     */
    String  strstatus, strmobno, strcreateddate,rowid, sessionnm, strlang, loguserid, stremail,stremailid;
    private Button continue_registration;
    private TextView registration_back,driver_trems_of_services;
    private EditText edname, eddob,edgender,edemail, edphn, edaddress, edcity, edstate, edcountry, edpin, edmarital, edfinancial, edcompany,edlang;
    private DatePickerDialog dobdialog;
    private SimpleDateFormat dateFormatter;
    Session session;
    /**
     * Replaced by the map from session.getUserDetails() when the user is logged in; the empty
     * initial map is only used otherwise.
     */
    HashMap<String, String> hashMap = new HashMap<String, String>();
    ProgressDialog prodialog;
    String strotp;
    /**
     * Fields ending in "show" hold values parsed from the load reply; the shorter names hold the
     * values read from the form and sent in the update.
     */
    String strphnshow, strnameshow, strdobshow, strgendershow, stremailshow, straddressshow,strcityshow
            ,strstateshow,strcountryshow,strpinshow,strshowlangshow,strmaritalshow,strfinanshow,strcompanynmshow,strphn, country, strname, strdob, straddress,strcity,strstate,
            strpin, strmarital, strgender, strcompany, strcountry, zip_code,
            vehicle_model,vehicle_type,vehicle_color,vehicle_make,year_manufacture,licen_plate_num,driv_license;
    /**
     * Shared by the marital, financial and gender pickers; each touch builds a new dialog and
     * overwrites this reference.
     */
    AlertDialog alertDialog;
    ArrayAdapter arrayAdapter;
    private Spinner car_type;
    private Spinner spin_country_name;
    /**
     * Update endpoint that SignUpCheck posts the edited fields to.
     */
    private static final String url_edit_profile = Constants.BASE_URL +"/passenger/profile";
    String strfinan = null;
    String insure_comp_name = null;
    ImageView cal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_profile);
        session = new Session(getApplicationContext());
        System.out.println("strlang" + strlang + "is lang" + session.isLogLan());
        // The session values must be read before forprofileload runs, since it appends loguserid
        // to its request URL.
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();
            loguserid = hashMap.get("userid");
            stremail = hashMap.get("emailid");
            strmobno = hashMap.get("mobile");
            sessionnm = hashMap.get("otp");

        }


        try {
            // Used by the date picker to write eddob, e.g. 5 March 2001 becomes "05/03/2001";
            // Locale.US keeps the digits and layout the same whatever the device locale.
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        } catch (Exception e) {
        }
        // Order matters: init binds the views that setDateTimeField (the calendar icon),
        // forprofileload (the fields it fills) and onthis (the buttons) then use.
        init();
        setDateTimeField();
        forprofileload();
        onthis();
    }

    public void init() {
        edname = (EditText) findViewById(R.id.name);
        eddob = (EditText) findViewById(R.id.dob);
        edgender=(EditText)findViewById(R.id.gender);
        edemail = (EditText) findViewById(R.id.email);
        edphn = (EditText) findViewById(R.id.phn);
        edaddress = (EditText) findViewById(R.id.address);
        edmarital = (EditText) findViewById(R.id.marital);
        edfinancial = (EditText) findViewById(R.id.financial);
        edcity = (EditText) findViewById(R.id.city);
        edstate = (EditText) findViewById(R.id.state);
        edcountry = (EditText) findViewById(R.id.country);
        edpin = (EditText) findViewById(R.id.pin);
        edlang= (EditText) findViewById(R.id.edlanuage);
        edcompany = (EditText) findViewById(R.id.companynm);



        cal=(ImageView)findViewById(R.id.cal);
        // Email, phone and date of birth are disabled so they can't be typed into; the date is
        // changed only through the calendar icon's picker.
        edemail.setEnabled(false);
        edphn.setEnabled(false);
        eddob.setEnabled(false);

        registration_back = (TextView) findViewById(R.id.registration_back);
        continue_registration = (Button) findViewById(R.id.continue_registration);
        spin_country_name = (Spinner) findViewById(R.id.spin_country_name);
        car_type = (Spinner) findViewById(R.id.car_type);
                    // On ACTION_DOWN this opens a list dialog of statuses, and the chosen entry
                    // becomes the field text. Returning true consumes every touch, so the
                    // EditText's own handling such as focus and the soft keyboard never runs, and
                    // the value can only come from the list.
                    edmarital.setOnTouchListener(new View.OnTouchListener() {
                final  CharSequence[] items = {"Single", "Married", "Widowed", "Divorced"};
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddProfile.this);
                        View storemetitle = getLayoutInflater().inflate(R.layout.marital,null);
                        builder.setCustomTitle(storemetitle);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // i is the tapped row's index into items, e.g. tapping the second
                                // row writes "Married".
                                edmarital.setText(items[i]);
                            }
                        });

                        alertDialog = builder.create();
                        alertDialog.show();
                    }

                    return true;
                }
            });

                    // Same pattern as the marital field: a touch opens a list, and the chosen
                    // index picks from items2, so the field can only hold one of those four
                    // values.
                    edfinancial.setOnTouchListener(new View.OnTouchListener() {
                        final CharSequence[] items2={"Well-off","Middle class","Poor","Very Poor"};
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(AddProfile.this);
                        View fainancetitle=getLayoutInflater().inflate(R.layout.financial,null);
                        builder1.setCustomTitle(fainancetitle);
                        builder1.setItems(items2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                edfinancial.setText(items2[i]);
                            }
                        });
                        alertDialog = builder1.create();
                        alertDialog.show();
                    }
                    return true;
                }
            });
                    // Same picker pattern for gender: the value comes only from items1, and the
                    // consumed touch keeps the keyboard from opening.
                    edgender.setOnTouchListener(new View.OnTouchListener() {
                        final CharSequence[] items1 = {"Male", "Female", "Other" };
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction()==MotionEvent.ACTION_DOWN){
                                AlertDialog.Builder builder = new AlertDialog.Builder(AddProfile.this);
                                View  storetitle=getLayoutInflater().inflate(R.layout.gender,null);
                                builder.setCustomTitle(storetitle);
                                builder.setItems(items1,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        edgender.setText(items1[which]);

                                    }
                                });
                                alertDialog=builder.create();
                                alertDialog.show();
                            }
                            return true;
                        }
                    });

    }
    public void onthis(){
        continue_registration.setOnClickListener(this);
        registration_back.setOnClickListener(this);
    }

    /**
     * Builds the date-of-birth dialog once, opening on today's date, and hooks it to the calendar
     * icon.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        dobdialog=new  DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's months, so it is passed through
                // unchanged; picking March gives 2 here and "03" in the text.
                newDate.set(year, monthOfYear, dayOfMonth);
                eddob.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));




        cal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dobdialog.show();


                // Returning false leaves the touch unconsumed, so the icon's other touch handling
                // still runs after the dialog is shown.
                return false;
            }
        });

    }

    private boolean isValidEmail(String emailid) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(emailid);
        return matcher.matches();
    }

    /**
     * Checks each field in turn: an empty one gets an inline error, and a filled one is copied
     * into its string field. Nothing is returned, so errors are only shown on the views and the
     * earlier string values stay when a field fails.
     */
    public void validation() {
        if (edname.getText().toString().length() == 0) {
            edname.setError(" Name is Required");
        } else {
            strname = edname.getText().toString();
        }

        if (eddob.getText().toString().length() == 0) {
            eddob.setError("Date Of Birth is Required");
        } else {
            strdob = eddob.getText().toString();
        }

        if (!isValidEmail(edemail.getText().toString())) {
            edemail.setError("Email id is Required");
        } else {
            stremailid = edemail.getText().toString();
        }

        // Only length is checked: "98765" (5 characters) gets the error, while any text of 10 or
        // more characters passes, with no upper bound and no digit check.
        if (edphn.getText().toString().length() < 10) {
            edphn.setError("Mobile Number Required");
        } else {
            strphn = edphn.getText().toString();
        }
        if (edaddress.getText().toString().length() == 0) {
            edaddress.setError("Address is Required");
        } else {
            straddress = edaddress.getText().toString();
        }
        if (edcity.getText().toString().length() == 0) {
            edcity.setError("City is Required");
        } else {
            strcity = edcity.getText().toString();
        }
        if (edstate.getText().toString().length() == 0) {
            edstate.setError("State is Required");
        } else {
            strstate = edstate.getText().toString();
        }
        if (edcountry.getText().toString().length() == 0) {
            edcountry.setError("Country is Required");
        } else {
            strcountry = edcountry.getText().toString();
        }
        if (edpin.getText().toString().length() == 0) {
            edpin.setError("Pin is Required");
        } else {
            strpin = edpin.getText().toString();
        }
        if(edlang.getText().toString().length()==0){
            edlang.setError("Language is Required");
        }else{
            strlang = edlang.getText().toString();
        }

        if (edmarital.getText().toString().length() == 0) {
            edmarital.setError("Marital Status is Required");
        } else {
            strmarital = edmarital.getText().toString();
        }
        if (edfinancial.getText().toString().length() == 0) {
            edfinancial.setError("Financial Status is Required");
        } else {
            strfinan = edfinancial.getText().toString();
        }
        if (edcompany.getText().toString().length() == 0) {
            edcompany.setError("Company Name is Required");
        } else {
            strcompany = edcompany.getText().toString();
        }
        if(edgender.getText().toString().length()==0){
            edgender.setError("Gender is Required");
        }else{
            strgender=edgender.getText().toString();
        }

    }
@Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; onthis registers this listener on the back
        // link and the continue button.
        switch (v.getId()) {
            case R.id.registration_back: {
                Intent back = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(back);
            }
            break;
            case R.id.continue_registration:
            {
                 // Every field is read here on the UI thread, without validation, because
                 // doInBackground reads these string fields from a worker thread, where the views
                 // must not be touched.
                 strname= edname.getText().toString();
                strdob= eddob.getText().toString();
                strgender=edgender.getText().toString();
                stremailid=edemail.getText().toString();
                strphn=edphn.getText().toString();
                straddress=edaddress.getText().toString();
                strcity=edcity.getText().toString();
                strstate=edstate.getText().toString();
                strcountry=edcountry.getText().toString();
                strpin=edpin.getText().toString();
                strlang=edlang.getText().toString();
                strmarital=edmarital.getText().toString();
                strfinan=edfinancial.getText().toString();
                strcompany=edcompany.getText().toString();
                new SignUpCheck().execute();
            }

            break;
            case  R.id.dob:{
                dobdialog.show();
            }
            default: break;

        }
    }


    /**
     * Loads the stored profile for loguserid and copies each value into its form field. The reply
     * must be a JSON object with a "result" string and a "data" array. Each element overwrites
     * every field, so with several elements the last one wins.
     */
    public void forprofileload() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading please wait...");
        progressDialog.setCancelable(true);
        String URL = Constants.BASE_URL + "/passenger/getpassengerdetails/" + loguserid;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "result" throws JSONException before any field is filled.
                            String result=jsonObject.getString("result");
                            System.out.println("profile data"+ result);
                            ja = jsonObject.getJSONArray("data");
                            // getString throws on any missing key, and the setText calls come
                            // after all the reads. So if the first element lacks "company_name",
                            // no field is filled and the exception is only printed.
                            for (int i = 0; i < ja.length(); i++) {
                                jobj = ja.getJSONObject(i);
                                strnameshow = jobj.getString("name");
                                strdobshow = jobj.getString("dob");
                                strgendershow=jobj.getString("gender");
                                stremailshow=jobj.getString("email");
                                strphnshow=jobj.getString("mobno");
                                straddressshow=jobj.getString("address");
                                strcityshow=jobj.getString("city");
                                strstateshow=jobj.getString("state");
                                strcountryshow=jobj.getString("country");
                                strpinshow=jobj.getString("pincode");
                                strshowlangshow=jobj.getString("language");
                                strmaritalshow=jobj.getString("marital_status");
                                strfinanshow=jobj.getString("finance_status");
                                strcompanynmshow=jobj.getString("company_name");


                                edname.setText(strnameshow);
                                eddob.setText(strdobshow);
                                edgender.setText(strgendershow);
                                edemail.setText(stremailshow);
                                edphn.setText(strphnshow);
                                edaddress.setText(straddressshow);
                                edcity.setText(strcityshow);
                                edstate.setText(strstateshow);
                                edcountry.setText(strcountryshow);
                                edpin.setText(strpinshow);
                                edlang.setText(strshowlangshow);
                                edmarital.setText(strmaritalshow);
                                edfinancial.setText(strfinanshow);
                                edcompany.setText(strcompanynmshow);
                                progressDialog.cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();

                    }
                }
        ) {

            // Returns the default parameters, so no form body is added; the user id travels only
            // in the URL path.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return super.getParams();

            }
        };

        // A queue is made for this one load; its threads stop once the request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the edited profile on a background thread. onPreExecute shows a blocking dialog on the
     * UI thread, doInBackground posts the fields and returns the server's "result" string, and
     * onPostExecute dismisses the dialog and reacts to that code.
     */
    public class SignUpCheck extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it; making it non-cancelable stops the
            // user dismissing it while the request is in flight.
            prodialog = new ProgressDialog(AddProfile.this);
            prodialog.setMessage("Please wait...");
            prodialog.setCancelable(false);
            prodialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            ServiceHandler shsign = new ServiceHandler();
            String jsonstrr = "";
            String result = "";

            // Field names are the keys the update endpoint receives; values come from the strings
            // set in onClick just before execute().
            List<NameValuePair> nameValuePair = new ArrayList<>();

            nameValuePair.add(new BasicNameValuePair("full_name", strname));
            nameValuePair.add(new BasicNameValuePair("email", stremailid));
            nameValuePair.add(new BasicNameValuePair("address", straddress));
            nameValuePair.add(new BasicNameValuePair("dob",strdob));
            nameValuePair.add(new BasicNameValuePair("gender", strgender));
            nameValuePair.add(new BasicNameValuePair("city", strcity));
            nameValuePair.add(new BasicNameValuePair("state", strstate));
            nameValuePair.add(new BasicNameValuePair("id", loguserid));
            nameValuePair.add(new BasicNameValuePair("mobno", strphn));
            nameValuePair.add(new BasicNameValuePair("country", strcountry));
            nameValuePair.add(new BasicNameValuePair("pincode", strpin));
                nameValuePair.add(new BasicNameValuePair("language", strlang));

            nameValuePair.add(new BasicNameValuePair("company_name", strcompany));
            nameValuePair.add(new BasicNameValuePair("finance_status", strfinan));
            nameValuePair.add(new BasicNameValuePair("marital_status", strmarital));



            // The reply string is parsed on this worker thread; the UI is only updated later in
            // onPostExecute.
            jsonstrr = shsign.makeServiceCall(url_edit_profile, ServiceHandler.POST, nameValuePair);
            System.out.println("Resonse:>" + jsonstrr);
            // If the reply is not JSON or has no "result", the exception is printed and result
            // stays "", which onPostExecute treats like "0".
            try {
                JSONObject jobj = new JSONObject(jsonstrr);
                result = jobj.getString("result");
                System.out.println("Result Devon:--" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // isShowing guards dismiss so it only runs while the dialog is still on screen.
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }

            if (s.equals(1)) {

                Toast.makeText(getApplicationContext(), "Successfully Updated ", Toast.LENGTH_LONG).show();

                Intent conti = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(conti);


            }
            if (s.equals(0)) {
                Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_LONG).show();


            }
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }


            // The server codes are "0" (toast only; "" after a failure shows the same toast), "1"
            // (toast and open ProfileTabs) and "2" (email already exists). Any other value closes
            // the dialog and shows nothing.
            if (s.equalsIgnoreCase("0") || s.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_LONG).show();
            } else if (s.equalsIgnoreCase("1")) {

                // The toasts use the application context, so the message still appears while
                // ProfileTabs is being opened.
                Intent conti = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(conti);
                Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_LONG).show();

            } else if (s.equalsIgnoreCase("2")) {

                Toast.makeText(getApplicationContext(), "Email Id Already Exists .. ", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
