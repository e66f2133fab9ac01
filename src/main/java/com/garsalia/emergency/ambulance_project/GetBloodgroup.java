/*
 * Lists the logged-in passenger's saved friend blood-group entries and lets the user add more,
 * starting from a phone contact. onCreate reads the passenger id from the session and calls
 * registerUser. That method posts the id to get_bloodgroup_detail, fills slist with BloodBean
 * items and puts them in a BloodAdapter; an empty or failed load opens the contacts picker. A
 * picked contact returns in onActivityResult, which opens the add dialog from showaddBlood filled
 * with the contact's name and number; its add button calls addcontact, which posts the entry to
 * friend_bloodgroup. A successful add restarts the activity so the list loads again, and fields
 * such as bname, bmob, bgender and bstrgrp carry the dialog's values to the request's getParams.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Adapter.BloodAdapter;
import com.garsalia.emergency.ambulance_project.Bean.BloodBean;
import com.garsalia.emergency.ambulance_project.Constants.Constanttp;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the add row and as the selection listener for the add dialog's
 * blood group spinner.
 */
public class GetBloodgroup extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    /**
     * Request code used by every contact-picker launch; onActivityResult only handles results that
     * carry it.
     */
    private static final int RESULT_PICK_CONTACT =1001;
    ListView  lv_blood;
    LinearLayout lladdblood;
    TextView recent_back;
    TextView nolist;
    ProgressDialog pDialog;
    String rowid;
    /**
     * Holds the add dialog that is currently shown; both the close control and a successful add
     * cancel it through this field.
     */
    AlertDialog alert;
    EditText edtname,edtmobile,edtbloodgrp,edtgender;
    BloodBean fetchcatBean;
    BloodAdapter adapter;
    JSONObject jo;
    private ProgressDialog pDialog1;

    private static final String url_get_Blood= Constants.BASE_URL + "/passenger/get_bloodgroup_detail";
    private static final String url_add_blood= Constants.BASE_URL + "/passenger/friend_bloodgroup";

    /**
     * Scratch values shared across callbacks: addcontact copies the dialog's texts into bname,
     * bmob and bgender, onItemSelected sets bstrgrp, and onCreate fills loguserid and the other
     * user values from the session.
     */
    String bstrgrp,bmob,bgender,bname,bgroup,activityname,activityno,strcreateddate,strmobno,strotp,stremail,strstatus,loguserid;
    HashMap<String,String> hashMap=new HashMap<String,String>();
    Session session;
    TextView txtcross;
    /**
     * Entries for the add dialog's spinner. onItemSelected stores the chosen text, so position 3
     * gives "B+".
     */
    String []grups={"Select Blood Group","A+","A-","B+","B-","O+","O-","AB+","AB-"};
    /**
     * Grows by one bean for each item in a list response. A new activity instance starts with it
     * empty, so restarting the activity reloads the list from scratch.
     */
    ArrayList<BloodBean> slist=new ArrayList<BloodBean>();
    Spinner spinbrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_bloodgroup);
        session =new Session(this);
        // When no one is logged in, loguserid and the other user values stay null, and both
        // requests still send that id.
        if (session.isLoggedIn())
        {


            hashMap=session.getUserDetails();
            loguserid=hashMap.get("userid");
            stremail=hashMap.get("emailid");
            strmobno=hashMap.get("mobile");
            strotp=hashMap.get("otp");

        }


        lv_blood = (ListView) findViewById(R.id.lv_blood);
        nolist=(TextView)findViewById(R.id.nolist);
        lladdblood = (LinearLayout)findViewById(R.id.lladdblood);
        lladdblood.setOnClickListener(this);
        // Created before registerUser runs, because showProgressDialog calls isShowing on this
        // instance.
        pDialog1 = new ProgressDialog(this);
        pDialog1.setMessage("Loading...");
        pDialog1.setCancelable(false);
        registerUser();

        recent_back = (TextView) findViewById(R.id.recent_back);
        // onTouch runs for every touch event of a gesture; the screen opens once, when the finger
        // lifts. Returning false leaves the event unconsumed.
        recent_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent i = new Intent(GetBloodgroup.this, Indentitfy_Case.class);
                    startActivity(i);
                }
                return false;
            }
        });

    }


    protected void showaddBlood(){


        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.activity_add_blood_group, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        // The activity is the spinner's listener, so each selection updates bstrgrp.
        spinbrop = (Spinner)promptView.findViewById(R.id.spbloodgrp);
        spinbrop.setOnItemSelectedListener(this);

        edtname = (EditText)promptView.findViewById(R.id.edtname);
        edtmobile = (EditText)promptView.findViewById(R.id.edtmobile);
        // The group and gender fields are read in addcontact, but the group sent to the server
        // comes from the spinner.
        edtbloodgrp = (EditText)promptView.findViewById(R.id.edtbloodgrp);
        edtgender=(EditText)promptView.findViewById(R.id.edtgender);
        Button btnadd=(Button)promptView.findViewById(R.id.btnadd);
        txtcross = (TextView)promptView.findViewById(R.id.txtcross);

        // simple_spinner_dropdown_item is used both for the closed spinner and for its dropdown
        // rows.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,grups);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinbrop.setAdapter(arrayAdapter);

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation checks the spinner, whose choice the request sends as bstrgrp: its
                // first entry is the placeholder.
                if(edtname.getText().toString().equals("")||edtmobile.getText().toString().length()==0||spinbrop.getSelectedItemPosition()==0){
                    Toast.makeText(GetBloodgroup.this, "Please Fill All Fields correctly", Toast.LENGTH_LONG).show();
                }
                else {

                    addcontact();
                }
            }
        });
        // Once per tap, closes the dialog and replaces this activity with a new instance, which
        // loads the list again from the server.
        txtcross.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    alert.cancel();
                    Intent i  = new Intent(GetBloodgroup.this,GetBloodgroup.class);
                    startActivity(i);
                    finish();
                }
                return false;
            }
        });

        alert = alertDialogBuilder.create();
        alert.show();
        // Applied after show; only the close control or a successful add dismisses the dialog, not
        // back or an outside tap.
        alert.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the add row is handled. It opens the contacts picker on phone entries, so the
        // result points at a single phone-number row.
        switch (v.getId()){
            case R.id.lladdblood :
                try {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                }
                catch (Exception e){

                }
        }

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled pick does not return RESULT_OK, so it is ignored and no dialog opens.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case (RESULT_PICK_CONTACT):
                    try {
                        Uri contactData = data.getData();
                        Cursor cur = getContentResolver().query(contactData, null, null, null, null);
                        // The query returns the picked phone row. Any failure here, such as a null
                        // cursor, is caught below and no dialog opens.
                        cur.moveToFirst();

                        int column = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int columnName = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String scontactNmae = cur.getString(columnName);
                        String scontactMobNo = cur.getString(column);
                        cur.close();
                        // The dialog must exist first: showaddBlood binds edtname and edtmobile,
                        // which the next lines fill with the contact's name and number.
                        showaddBlood();
                        activityname = scontactNmae;
                        activityno  = scontactMobNo;
                        System.out.println("getblood contact"+activityname+activityno);
                        edtname.setText(scontactNmae);
                        edtmobile.setText(scontactMobNo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void addcontact() {
        try {


            // Copied into fields because getParams runs later, when Volley builds the request
            // body, and it reads these fields, not the views.
            bname = edtname.getText().toString();
            bmob = edtmobile.getText().toString();
            bgroup = edtbloodgrp.getText().toString();
            bgender = edtgender.getText().toString();

            // A new progress dialog is made for each add, and both the response and error
            // listeners cancel it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait");
            pDialog.setCancelable(false);

            if (!pDialog.isShowing()){
                pDialog.show();
            }
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,url_add_blood,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // A body that is not JSON or has no "result" throws here. The
                                // catch then skips both branches, and the progress dialog is still
                                // cancelled below.
                                String strdash = new JSONObject(response).getString("result");

                                System.out.println(strdash+"user id :---"+Constanttp.user_id);

                                System.out.println("In IF");
                                // "1" closes the dialog and replaces this activity with a new one
                                // to reload the list, "0" shows a toast, and other codes only close
                                // the progress dialog.
                                if ( strdash.equalsIgnoreCase("1")) {

                                    System.out.println("Friends detail inserted successfully");
                                    Toast.makeText(GetBloodgroup.this, "Friends detail added successfully", Toast.LENGTH_LONG).show();
                                    alert.cancel();
                                    Intent i  = new Intent(GetBloodgroup.this,GetBloodgroup.class);
                                   startActivity(i);
                                    finish();
                                    System.out.print("res id");

                                }
                                if ( strdash.equalsIgnoreCase("0")) {

                                    System.out.println("In Else If");
                                    Toast.makeText(GetBloodgroup.this, "No User Found", Toast.LENGTH_LONG).show();
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Kept outside the try so it runs whether or not parsing succeeded.
                            if(pDialog.isShowing())
                                pDialog.cancel();

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    if(pDialog.isShowing())
                        pDialog.cancel();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                    // passenger_id comes from the session and blood_group from the spinner's text,
                    // e.g. "O+". String.valueOf turns a null field into the text "null".
                    params.put("passenger_id",loguserid);
                    params.put("friend_name",bname);
                    params.put("blood_group",String.valueOf(bstrgrp));
                    params.put("gender", String.valueOf(bgender));
                    params.put("phone_no",String.valueOf(bmob));
                    return params;
                }
            };
            // Builds a new request queue on every call; its threads stop once the request is done.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(jsonObjReq);}
        catch (Exception e){

        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the text of the chosen entry; position 5 gives "O+".
        bstrgrp = parent.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



    private void registerUser() {
        try {

            // Shown before the request is queued, and hidden in both the response and error
            // listeners.
            showProgressDialog();
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,url_get_Blood,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject=new JSONObject(response);
                                String resultregi = jsonobject.getString("result");
                                // A "0" result shows the empty-list text and opens the contacts
                                // picker so the user can add a first entry. Parsing then
                                // continues, and if "data" is missing the JSON exception is caught
                                // below.
                                if ( resultregi.equalsIgnoreCase("0")) {
                                    System.out.println("In Else If sonla");
                                    nolist.setVisibility(View.VISIBLE);
                                    try {
                                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                                    }
                                    catch (Exception e){

                                    }
                                }
                                System.out.println(resultregi+"user id register:---");
                                System.out.println("In IF");

                                // Items are added to slist whatever the result code is, but only a
                                // "1" result puts them on screen.
                                JSONArray productarray=jsonobject.getJSONArray("data");
                                for (int i=0;i<productarray.length();i++)
                                {
                                    jo=productarray.getJSONObject(i);
                                    // getString throws when a key is missing. That stops parsing
                                    // at this item and skips the adapter step, though beans added
                                    // earlier stay in slist.
                                    jo.getString("id");

                                    fetchcatBean = new BloodBean();
                                    fetchcatBean.setId(jo.getString("id"));
                                    fetchcatBean.setPassenger_id(jo.getString("passenger_id"));
                                    fetchcatBean.setFriend_name(jo.getString("friend_name"));
                                    fetchcatBean.setBlood_group(jo.getString("blood_group"));
                                    fetchcatBean.setGender(jo.getString("gender"));
                                    fetchcatBean.setPhone_no(jo.getString("phone_no"));
                                    fetchcatBean.setCreated(jo.getString("created"));

                                    System.out.println("Catfeatch name123 :--"+fetchcatBean.getBlood_group()+fetchcatBean.getCreated()+"Product Url:--"+fetchcatBean.getFriend_name());
                                    System.out.println("Array Length :--"+productarray.length());
                                    slist.add(fetchcatBean);

                                    System.out.println("Session is :--"+ session.isLoggedIn());
                                }
                                if ( resultregi.equalsIgnoreCase("1")) {

                                    System.out.println("success");

                                    String bloodgrp;
                                    String created;
                                    // This loop only logs each entry's group and creation time.
                                    for ( int i=0;i<slist.size();i++){


                                        slist.get(i).getPassenger_id();
                                        bloodgrp = slist.get(i).getBlood_group();
                                        created=slist.get(i).getCreated();
                                        System.out.println("get blood"+bloodgrp+" "+created);

                                    }



                                   // Compares the count as text: "0" means a "1" result with an
                                   // empty data array, which is handled like the "0" case, and
                                   // then the adapter is still set on the empty list.
                                   String size = String.valueOf(slist.size());
                                    if(size.equals("0")){
                                        nolist.setVisibility(View.VISIBLE);
                                        try {
                                            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                            startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                                        }
                                        catch (Exception e){

                                        }
                                    }


                                    adapter = new BloodAdapter(slist,getApplicationContext());
                                    lv_blood.setAdapter(adapter);
                                    lv_blood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        }

                                    });}
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Kept outside the try so the progress dialog closes even when parsing
                            // fails.
                            hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // A network or server error is handled like an empty list: the empty-list text
                    // appears and the contacts picker opens.
                    nolist.setVisibility(View.VISIBLE);
                    try {
                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                    }
                    catch (Exception e){

                    }
                    hideProgressDialog();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<String, String>();
                    // The list is requested by passenger id alone.
                    params.put("passenger_id",loguserid);
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(jsonObjReq);}
        catch (Exception e){

        }
    }

    private void showProgressDialog(){
        // Guarded so that a second show call while the dialog is visible does nothing.
        if(!pDialog1.isShowing()){
            pDialog1.show();
        }
    }

    private void hideProgressDialog(){
        // Cancels only while visible, so calling hide twice does no harm.
        if(pDialog1.isShowing()){
            pDialog1.cancel();
        }
    }





    @Override
    public void onBackPressed() {
        // Starts a new Indentitfy_Case before the default back handling finishes this activity, so
        // back leads there instead of simply returning to the previous screen.
        Intent i = new Intent(this, Indentitfy_Case.class);
        startActivity(i);
        super.onBackPressed();
    }
}
