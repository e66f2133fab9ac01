/*
 * Manages the passenger's list of emergency contacts through three server endpoints. On create, it
 * posts the session's user id to fetch the contacts and fills a ListView through ContactAdapter.
 * When the server returns no contacts, it opens the phone's contact picker. A picked contact is
 * read from the Contacts provider into activityname and activityno, and confirming the dialog
 * posts them as a new contact. Tapping a list row confirms and posts a delete by row id. After a
 * successful add or delete, the activity starts a fresh copy of itself and finishes, so the list
 * is rebuilt by a new fetch rather than edited in place.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Adapter.ContactAdapter;
import com.garsalia.emergency.ambulance_project.Bean.ContactBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ListContact extends AppCompatActivity implements View.OnClickListener {
    HashMap<String, String> hashMap = new HashMap<>();
    Session session;
    /**
     * activityname and activityno carry the picked contact from onActivityResult to the request
     * body built in addcontact's getParams.
     */
    String loguserid, strotp, stremail, strmobno, bmob, bname, bgender, bgroup, activityname, activityno;
    JSONObject jo;
    EditText edtbloodgrp, edtname, edtgender, edtmobile;
    TextView nolist, recent_back;
    /**
     * This request code ties the picker started in onClick and registerUser to its branch in
     * onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT = 1001;
    /**
     * Each endpoint path is joined to BASE_URL once, when the class loads.
     */
    private static final String url_add_blood = Constants.BASE_URL + "/passenger/friend_bloodgroup";
    private static final String url_get_contact = Constants.BASE_URL + "/passenger/get_emergency_contact";
    private static final String url_add_contact = Constants.BASE_URL + "/passenger/add_emergency_contact";
    ContactBean fetchcatBean;
    /**
     * Only the fetch in registerUser fills this list. The item click handler indexes it by list
     * position, which matches the adapter because the adapter is built on this same list.
     */
    ArrayList<ContactBean> slist = new ArrayList<ContactBean>();
    LinearLayout lladdblood;
    ProgressDialog pDialog;
    AlertDialog alert;
    ListView lv_blood;
    ContactAdapter adapter;
    String rowid, bstrgrp, strcreateddate, strstatus;
    Spinner spinbrop;
    private ProgressDialog pDialog1;
    String[] grups = new String[]{
            "Select Blood Group",
            "A+",
            "A-",
            "B+",
            "B-",
            "O+",
            "O-",
            "AB+",
            "AB-",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_contact);
        session = new Session(this);
        // The user id read here is the passenger_id sent by the fetch and by the add request, so
        // it must be set before registerUser runs at the end of onCreate.
        if (session.isLoggedIn()) {
            hashMap = session.getUserDetails();
            loguserid = hashMap.get(session.userid);
            stremail = hashMap.get(session.emailid);
            strmobno = hashMap.get(session.mobile);
            strotp = hashMap.get(session.otp);
        }
        lv_blood = (ListView) findViewById(R.id.lv_blood);
        nolist = (TextView) findViewById(R.id.nolist);
        lladdblood = (LinearLayout) findViewById(R.id.lladdblood);
        recent_back = (TextView) findViewById(R.id.recent_back);
        recent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens the case screen without finishing this one, unlike onBackPressed,
                // which also lets the default back handling close this activity.
                Intent i = new Intent(ListContact.this, Indentitfy_Case.class);
                startActivity(i);
            }
        });
        lladdblood.setOnClickListener(this);
        // A single non-cancelable dialog is shared by the fetch. showProgressDialog and
        // hideProgressDialog check isShowing, so repeated calls neither show it twice nor cancel a
        // dialog that is already hidden.
        pDialog1 = new ProgressDialog(this);
        pDialog1.setMessage("Loading...");
        pDialog1.setCancelable(false);
        registerUser();
    }

    @Override
    public void onClick(View view) {
        // Only the add row is registered with this listener, so the switch has just that case.
        switch (view.getId()) {
            case R.id.lladdblood:
                try {


                    // The picker lists phone-number rows, so the returned URI points at one number
                    // along with its contact's display name. Any failure to start the picker is
                    // ignored.
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check whether the result is ok
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK code, and nothing happens; only the contact request
        // code is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    try {
                        Uri uri = data.getData();
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        // The picked URI names a single row, so the first row holds the number and
                        // the name. A null data intent or cursor throws and is caught below,
                        // leaving the fields unchanged.
                        cursor.moveToFirst();
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        String contactNumber = cursor.getString(phoneIndex);
                        String contactName = cursor.getString(nameIndex);
                        cursor.close();
                        // The dialog does not block here: show returns at once, and the two fields
                        // are assigned before the user can press Ok, so addcontact sees the new
                        // contact.
                        showaddBlood();
                        activityname = contactName;
                        activityno = contactNumber;
                        System.out.println("getblood contact" + activityname + activityno);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * This asks for confirmation before anything is posted; Cancel closes the dialog without
     * sending a request.
     */
    protected void showaddBlood() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListContact.this);
        alertDialog.create();
        alertDialog.setTitle("Add Contact");
        alertDialog.setMessage("Are You sure?");
        alertDialog.setIcon(R.drawable.success);
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                addcontact();
            }
        });
        alertDialog.show();
    }

    private void registerUser() {
        try {
            showProgressDialog();
            // Posts passenger_id and expects JSON with a "result" flag and a "data" array of
            // contacts, each holding id, passenger_id, name, email, phone and created.
            StringRequest strReq = new StringRequest(Request.Method.POST, url_get_contact, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        String resultregi = jsonobject.getString("result");
                        // With "0", the empty-list text is shown and the picker opens so the user
                        // can add a first contact. Parsing still goes on, and a missing "data"
                        // array ends in the outer catch.
                        if (resultregi.equalsIgnoreCase("0")) {
                            System.out.println("In Else If sonla");
                            nolist.setVisibility(View.VISIBLE);
                            try {
                                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                            } catch (Exception e) {

                            }
                        }
                        System.out.println(resultregi + "user id register:---");
                        System.out.println("In IF");
                        JSONArray productarray = jsonobject.getJSONArray("data");
                        // Each record becomes a ContactBean appended to slist. A record missing
                        // any of the six keys throws and stops the loop, leaving the earlier beans
                        // in the list but skipping the adapter setup.
                        for (int i = 0; i < productarray.length(); i++) {
                            jo = productarray.getJSONObject(i);
                            jo.getString("id");
                            fetchcatBean = new ContactBean();
                            fetchcatBean.setId(jo.getString("id"));
                            fetchcatBean.setPassenger_id(jo.getString("passenger_id"));
                            fetchcatBean.setName(jo.getString("name"));
                            fetchcatBean.setEmail(jo.getString("email"));
                            fetchcatBean.setPhone(jo.getString("phone"));
                            fetchcatBean.setCreated(jo.getString("created"));
                            System.out.println("contact list name123 :--" + fetchcatBean.getId() + "  " + fetchcatBean.getPassenger_id() +
                                    fetchcatBean.getName() + fetchcatBean.getCreated() + "Product Url:--" +
                                    fetchcatBean.getPhone());
                            System.out.println("Array Length :--" + productarray.length());
                            slist.add(fetchcatBean);
                            System.out.println("Session is :--" + session.isLoggedIn());
                        }
                        String result = jsonobject.getString("result");
                        if (result.equalsIgnoreCase("1")) {
                            System.out.println("success");
                            // A size of zero is checked through its string form. So a "1" result
                            // with an empty array also shows the empty text and opens the picker,
                            // and an empty adapter is still set.
                            String ver = String.valueOf(slist.size());
                            if (ver.equals("0")) {
                                nolist.setVisibility(View.VISIBLE);
                                try {
                                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                    startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
                                } catch (Exception e) {

                                }
                            }
                            try {
                                adapter = new ContactAdapter(slist, getApplicationContext());
                                lv_blood.setAdapter(adapter);
                                // The row position indexes slist directly, and the chosen row's id
                                // and passenger_id go to the delete confirmation.
                                lv_blood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String srid = slist.get(position).getId();
                                        String passengerid = slist.get(position).getPassenger_id();
                                        showDeleteAlert(srid, passengerid);
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is reached after parsing succeeds or is caught, so the loading dialog
                    // closes for any reply body.
                    hideProgressDialog();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // On a network failure, the empty-list text is shown, but the picker is not
                    // opened.
                    nolist.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("passenger_id", loguserid);
                    return params;
                }

            };
            // Adding request to request queue; its threads stop once the request is done
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(strReq);
        } catch (Exception e) {
        }
    }

    /**
     * Confirms before deleting; the id pair is passed unchanged to deleteContact.
     */
    public void showDeleteAlert(final String rowid, final String passengerid) {
        new AlertDialog.Builder(ListContact.this).setIcon(R.drawable.fail).setTitle("Delete Contact").setMessage("Are you sure you want to delete!").setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteContact(rowid, passengerid);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    public void deleteContact(final String rowid, final String passengerid) {
        // Each delete gets its own cancelable dialog, and either listener closes it.
        final ProgressDialog progressDialog = new ProgressDialog(ListContact.this);
        progressDialog.setMessage("Deleting....");
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Posts the row id and its passenger_id to the delete endpoint.
        String url_delete = Constants.BASE_URL + "/passenger/delete_emergencycontact";
        StringRequest strrequest1 = new StringRequest(Request.Method.POST, url_delete, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("delete response", response);
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String resultregi = jsonobject.getString("result");

                    // Only "1" counts as success: the activity restarts itself and finishes, so
                    // the list is fetched again. Any other result just closes the dialog and keeps
                    // the current list.
                    if (resultregi.equalsIgnoreCase("1")) {
                        Toast.makeText(getApplicationContext(), "Successfully deleted", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(ListContact.this, ListContact.class);
                        startActivity(i);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("err delete", error.toString());
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                System.out.println("contact ok" + rowid + "  " + passengerid);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", rowid);
                params.put("passenger_id", passengerid);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(strrequest1);
    }

    private void showProgressDialog() {
        if (!pDialog1.isShowing())
            pDialog1.show();
    }

    private void hideProgressDialog() {
        if (pDialog1.isShowing())
            pDialog1.cancel();
    }

    /**
     * Sends the contact stored by onActivityResult. getParams reads activityname and activityno
     * when Volley builds the body, so both must be set before the request is queued.
     */
    public void addcontact() {
        try {
            System.out.println(activityname + activityno + loguserid + "lstconnew");
            // A new dialog is made on each call and kept in pDialog, which both listeners read to
            // close it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait");
            pDialog.setCancelable(true);
            if (!pDialog.isShowing())
                pDialog.show();
            StringRequest strReq = new StringRequest(Request.Method.POST, url_add_contact, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        String result = jsonobject.getString("result");
                        System.out.println(result + "user id :---" + Constanttp.user_id);
                        System.out.println("In IF");
                        // Success restarts the activity just as a delete does, so the new contact
                        // appears through a fresh fetch. A "0" result only logs and leaves the
                        // screen as it was.
                        if (result.equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Contact detail inserted successfully",
                                    Toast.LENGTH_LONG).show();
                            Intent i = new Intent(ListContact.this, ListContact.class);
                            startActivity(i);
                            finish();
                            System.out.println("Contact detail inserted successfully");
                            System.out.print("res id");
                        }
                        if (result.equalsIgnoreCase("0")) {
                            System.out.println("In Else If");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pDialog.isShowing())
                        pDialog.cancel();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    if (pDialog.isShowing())
                        pDialog.cancel();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("passenger_id", loguserid);
                    params.put("name", activityname);
                    params.put("phone", String.valueOf(activityno));

                    return params;
                }
            };
            // Adding request to request queue; its threads stop once the request is done
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(strReq);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ListContact.this, Indentitfy_Case.class);
        startActivity(i);
        super.onBackPressed();
    }
}
