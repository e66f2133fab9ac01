/*
 * Shows the user's insurance policy and lets them edit and save it. onCreate reads the user id
 * from the session and binds the form. It then sets up two date pickers that write dd/MM/yyyy into
 * the read-only date fields, and forinsaurance() loads the saved policy from the server into the
 * form through Volley. Pressing continue copies the seven fields, marks empty ones through
 * validation() and, when none is empty, runs SignUpCheck. That AsyncTask posts the values with
 * ServiceHandler off the main thread and reacts to the result code. The str* copies are the state
 * shared between the click handler and the task.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AddInsaurance extends AppCompatActivity implements View.OnClickListener  {
    String loguserid;
    String strlang,sessionnm,strotp,stremailid;
    String strcreateddate,stremail,strmobno;
    private Button continue_registration;
    TextView registration_back;
    String strphn;
    Session session ;
    HashMap<String,String> hashMap = new HashMap<String,String>();
    /**
     * Values received from get_insurance, used only to fill the form in forinsaurance().
     */
    String strprovidershow,strpolicynmshow,strsdateshow,stredateshow,strcamtshow,strcphnshow,strpolicynoshow;
    String straddress;
    /**
     * Values taken from the form; SignUpCheck reads the policy ones when it builds the save
     * request.
     */
    String strstate,strcity,strpin,strcountry,strname,
            strpolicyno,strpolicyprovider,strpolicynm,strpolicystartdate,strpolicyenddate,strcovrageamt,strclaimphn;
    /**
     * Save endpoint used by SignUpCheck; loading uses a separate get_insurance URL built in
     * forinsaurance().
     */
    private static final String url_edit_insurance = Constants.BASE_URL+"/passenger/edit_insurance";
    EditText policyno;
    EditText poliprovider;
    EditText policynm;
    EditText startdate,enddate;
    EditText covrageamt;
    EditText claimphn;

    ImageView cal;
    ImageView calenddate;
    /**
     * Shared by both date pickers. It is set in onCreate before any picker can call format().
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog startdatedialog,enddatedialog;
    String strfinan=null;
     String strstatus,rowid;

    String country,zip_code,licen_plate_num,year_manufacture,vehicle_make,vehicle_model,vehicle_color,vehicle_type,driv_license,insure_comp_name=null;
    JSONArray ja;
    JSONObject jobj;
    /**
     * Shared by SignUpCheck's onPreExecute, which creates it, and onPostExecute, which dismisses
     * it.
     */
    ProgressDialog prodialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insaurance);
        session = new Session(getApplicationContext());
        System.out.println("strlang"+strlang +"is lang" + session.isLogLan());
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();

            loguserid = hashMap.get("userid");
            stremail = hashMap.get("emailid");
            strmobno = hashMap.get("mobile");
            sessionnm = hashMap.get("otp");

        }

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // init() must bind the views first: the picker setup hooks onto cal and calenddate, and
        // forinsaurance() writes into the EditTexts.
        init();
        setDateTimeField();
        setDateTimeFieldEndDate();//enddate timepicker
        // Needs loguserid, which is read from the session above, because the id goes into the
        // request URL.
        forinsaurance();
        onthis();
    }

    public void init() {
        // Only the continue button is registered with this activity's onClick (in onthis()); the
        // back label gets its own listener below.
        continue_registration = (Button) findViewById(R.id.continue_registration);
        registration_back = (TextView) findViewById(R.id.registration_back);

        policyno = (EditText) findViewById(R.id.policyno);
        poliprovider = (EditText) findViewById(R.id.provider);
        policynm = (EditText) findViewById(R.id.policynm);
        startdate = (EditText) findViewById(R.id.startdate);
        enddate = (EditText) findViewById(R.id.enddate);
        covrageamt = (EditText) findViewById(R.id.covrageamt);
        claimphn = (EditText) findViewById(R.id.claimphn);

        cal = (ImageView) findViewById(R.id.cal);
        calenddate = (ImageView) findViewById(R.id.calend);

        registration_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddInsaurance.this, ProfileTabs.class);
                startActivity(i);

            }
        });
        // The date fields can't be typed into, so their text comes only from the pickers or from
        // the loaded policy.
        startdate.setEnabled(false);
        enddate.setEnabled(false);

    }


    /**
     * The dialog opens on today's date. monthOfYear is 0-based, as Calendar.set expects, and the
     * formatter prints it 1-based, so month 0 with day 5 becomes "05/01/…" in the start-date
     * field.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        startdatedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                startdate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Returning false leaves the touch event unconsumed, and the picker is shown from this
        // listener for each touch event it receives.
        cal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    startdatedialog.show();



                }
                return false;
            }
        });


    }

    /**
     * Same setup as setDateTimeField(), but the picked date goes into the end-date field and the
     * calenddate icon opens it.
     */
    private void setDateTimeFieldEndDate() {

        Calendar newCalendar = Calendar.getInstance();
        enddatedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                enddate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        calenddate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    enddatedialog.show();



                }
                return false;
            }
        });


    }

    public void onthis(){

        continue_registration.setOnClickListener(this);

    }
    /**
     * Same pattern as the contact form uses; it is not called anywhere on this screen's save path.
     */
    private boolean isValidEmail(String emailid) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(emailid);
        return matcher.matches();

    }


    /**
     * Checks emptiness only, with no format, date-order or number checks. It marks each empty
     * field and copies the non-empty ones.
     */
    public void validation(){
        if (policyno.getText().toString().length() == 0) {
            policyno.setError(" Policy no. is Required");
        } else {

            strpolicyno = policyno.getText().toString();

        }
        if (poliprovider.getText().toString().length() == 0) {
            poliprovider.setError("Policy Provider is Required");
        } else {
            strpolicyprovider = poliprovider.getText().toString();
        }
        if (policynm.getText().toString().length() == 0) {
            policynm.setError("Policy Name is Required");
        } else {
            strpolicynm = policynm.getText().toString();
        }
        if (startdate.getText().toString().length() == 0) {
            startdate.setError("Start Date is Required");
        } else {
            strpolicystartdate = startdate.getText().toString();
        }
        if (enddate.getText().toString().length() == 0) {
            enddate.setError("End Date is Required");
        } else {
            strpolicyenddate = enddate.getText().toString();
        }
        if (claimphn.getText().toString().length() == 0) {
            claimphn.setError("Phone no. is Required");
        } else {
            strclaimphn = claimphn.getText().toString();
        }
        if (covrageamt.getText().toString().length() == 0) {
            covrageamt.setError("Covrage Amount is Required");
        } else {
            strcovrageamt = covrageamt.getText().toString();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.continue_registration:
                // Fields are copied as typed. validation() marks each empty one, and the save
                // request is sent only when none is empty.
                strpolicyno = policyno.getText().toString();
                strpolicyprovider = poliprovider.getText().toString();
                strpolicynm = policynm.getText().toString();
                strpolicystartdate = startdate.getText().toString();
                strpolicyenddate = enddate.getText().toString();
                strclaimphn = claimphn.getText().toString();
                strcovrageamt = covrageamt.getText().toString();

                validation();
                // Any empty field stops the save here, and the errors set by validation() stay
                // visible on the form.
                if (strpolicyno.isEmpty() || strpolicyprovider.isEmpty() || strpolicynm.isEmpty() || strpolicystartdate.isEmpty()
                        || strpolicyenddate.isEmpty() || strclaimphn.isEmpty() || strcovrageamt.isEmpty()) {
                    break;
                }
                        // The task reads the str* fields from its background thread; they were all
                        // set just above, before execute().
                        new SignUpCheck().execute();
                break;
            case R.id.startdate:
                startdatedialog.show();
                break;
            case R.id.enddate:
                enddatedialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Saves the policy. The progress dialog appears on the main thread, the network call runs in
     * doInBackground, and onPostExecute turns the returned result string into a toast or
     * navigation.
     */
    public class SignUpCheck extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user waits until onPostExecute dismisses it.
            prodialog = new ProgressDialog(AddInsaurance.this);
            prodialog.setMessage("Please wait...");
            prodialog.setCancelable(false);
            prodialog.show();
        }

        /**
         * Sends the seven policy values plus the session user id as "id". The method returns the
         * server's "result" string.
         */
        protected String doInBackground(String... args) {

            ServiceHandler shsign = new ServiceHandler();
            String result="";

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("policy_no", strpolicyno));
            nameValuePair.add(new BasicNameValuePair("policy_provider", strpolicyprovider));
            nameValuePair.add(new BasicNameValuePair("policy_name", strpolicynm));
            nameValuePair.add(new BasicNameValuePair("policy_start", strpolicystartdate));
            nameValuePair.add(new BasicNameValuePair("policy_end", strpolicyenddate));
            nameValuePair.add(new BasicNameValuePair("coverage_amount", strcovrageamt));
            nameValuePair.add(new BasicNameValuePair("claim_phoneno", strclaimphn));
            nameValuePair.add(new BasicNameValuePair("id", loguserid));




            // Blocking call made with ServiceHandler.POST and the form pairs; it runs off the main
            // thread because this is doInBackground.
            String jsonstrr = shsign.makeServiceCall(url_edit_insurance, ServiceHandler.POST, nameValuePair);
            System.out.println("Resonse:>" + jsonstrr);
            try {

                // If the reply can't be parsed or has no "result" key, the exception is printed
                // and result stays "", which onPostExecute treats as "Not Added".
                JSONObject  jsonobject = new JSONObject(jsonstrr);
                result=jsonobject.getString("result");

                System.out.println("Result Mayank:--"+result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            // The dialog is closed first, so it is gone whichever result branch runs below.
            if (prodialog.isShowing()){
                prodialog.dismiss();
            }

            if (result.equals(1)) {
                Toast.makeText(getApplicationContext(), "Successfully Updated ", Toast.LENGTH_LONG).show();
                Intent conti = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(conti);


            }
            if (result.equals(0)) {

                Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_LONG).show();
            }
            if (prodialog.isShowing()){
                prodialog.dismiss();
            }
            // "0" (or "" after a failed call or parse) shows a toast only, "1" opens ProfileTabs,
            // and "2" shows the email toast. Any other value just closes the dialog.
            if (result.equalsIgnoreCase("0") || result.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("1")) {

                Intent conti = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(conti);
                Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_LONG).show();

            }else if (result.equalsIgnoreCase("2")) {
                Toast.makeText(getApplicationContext(), "Email Id Already Exists .. ", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Loads the saved policy for the session user and fills the form. Cancelling the dialog
     * doesn't stop the request. When the reply comes back, each entry in "data" overwrites the
     * fields in turn, so with several entries the last one stays shown, and an empty array leaves
     * the form as it was.
     */
    public void forinsaurance() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Cancelable, unlike the save dialog, because the form can still be used while it loads.
        ProgressDialog progressDialog = new ProgressDialog(AddInsaurance.this);
        progressDialog.setMessage("Please wait..."); // Setting Message
        progressDialog.setCancelable(true);
        progressDialog.show();


        // The user id travels in the path rather than in the body, e.g. id 42 gives
        // ".../passenger/get_insurance/42".
        String URL = Constants.BASE_URL + "/passenger/get_insurance/" + loguserid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    final JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    System.out.println("Insaurance result" + result);
                    // A missing "data" or a missing key in an entry throws JSONException, which
                    // ends the loop and leaves the fields filled so far.
                    ja = jsonObject.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        jobj = ja.getJSONObject(i);
                        jobj.getString("id");
                       strpolicynoshow = jobj.getString("policy_no");
                       strprovidershow = jobj.getString("policy_provider");
                        strpolicynmshow = jobj.getString("policy_name");
                        strsdateshow = jobj.getString("policy_start");
                        stredateshow = jobj.getString("policy_end");
                        strcamtshow = jobj.getString("coverage_amount");
                        strcphnshow = jobj.getString("claim_phoneno");

                        policyno.setText(strpolicynoshow);
                        poliprovider.setText(strprovidershow );
                        policynm.setText(strpolicynmshow);
                        startdate.setText(strsdateshow);
                        enddate.setText(stredateshow);
                        covrageamt.setText(strcamtshow);
                        claimphn.setText(strcphnshow);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so the dialog closes on a parse failure as well as on
                // success.
                progressDialog.cancel();


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.cancel();
            }
        }) {

            // Returns Volley's default, so the POST carries no form fields.
            protected Map<String, String> getParams() throws AuthFailureError {
                // you can leave it blank if you dont post something




                return super.getParams();
            }
        };

        // A queue is made for this one load; its threads stop once the request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);


    }

    /**
     * Opens ProfileTabs, then super.onBackPressed() closes this screen.
     */
    public  void onBackPressed()

    {
        Intent i = new Intent(getApplicationContext(), ProfileTabs.class);
        startActivity(i);
        super.onBackPressed();

    }

}
