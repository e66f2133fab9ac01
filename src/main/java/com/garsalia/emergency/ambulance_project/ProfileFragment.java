/*
 * Loads the signed-in passenger's profile from the server and shows it in this fragment. Once the
 * activity exists, onActivityCreated reads the user id from the Session, init binds fourteen text
 * views, and forprofileload posts to the passenger-details endpoint for that id. Each entry of the
 * reply's "data" array fills the views with name, birth date, contact and address data, language,
 * marital and finance status and company name. A cancelable progress dialog covers the load and is
 * closed when a response or an error arrives.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    /**
     * Session values; loguserid builds the request URL, and stremail is later overwritten by the
     * email from the reply.
     */
    String loguserid,stremail,strmobno,sessionnm,strshowlang,rowid,strlang;
    HashMap<String ,String> hashMap =new HashMap<>();
    Session session;
    JSONObject jobj;
    JSONArray ja;

    /**
     * One string per profile field, overwritten by each entry of the "data" array in turn.
     */
    String strname,strdob,strgender,strphn,straddress,strcity,strstate,strcountry,strpin,strmarital,strfinan,strcompanynm;
    TextView txtname,txtdob,txtgender,txtemail,txtphn,txtaddress,txtcity;
    /**
     * Second group of display views, for state through company name; like the first group they are
     * bound in init and filled by the response handler.
     */
    TextView edstate,edcountry,edpin,edlang,edmarital,edfinan,edcompanynm;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached here; the fragment adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_profile,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = new Session(getActivity());
        System.out.println("strlang" + strlang + "is lang" + session.isLogLan());

        // Only a logged-in session fills the user values; otherwise loguserid stays null when the
        // URL is built.
        if (session.isLoggedIn()){
            session.checkLogin();
            hashMap= session.getUserDetails();

            loguserid = hashMap.get("userid");
            stremail = hashMap.get("emailid");
            strmobno = hashMap.get("mobile");
            sessionnm = hashMap.get("otp");

        }
        // init has to come before forprofileload, since the response handler writes into the views
        // it binds; getView() is non-null because onCreateView already returned the layout.
        init();
        forprofileload();
    }

    /**
     * Each id has to exist in fragment_profile, or the matching field stays null.
     */
    public void init(){
        txtname = (TextView) getView().findViewById(R.id.txtname);
        txtdob = (TextView) getView().findViewById(R.id.txtdob);
        txtgender = (TextView) getView().findViewById(R.id.txtgender);
        txtemail = (TextView) getView().findViewById(R.id.txtemail);
        txtphn = (TextView) getView().findViewById(R.id.txtphn);
        txtaddress = (TextView) getView().findViewById(R.id.txtaddress);
        txtcity = (TextView) getView().findViewById(R.id.txtcity);

        edstate = (TextView) getView().findViewById(R.id.edstate);
        edcountry = (TextView) getView().findViewById(R.id.edcountry);
        edpin = (TextView) getView().findViewById(R.id.edpin);
        edlang = (TextView) getView().findViewById(R.id.edlang);
        edmarital = (TextView) getView().findViewById(R.id.edmarital);
        edfinan = (TextView) getView().findViewById(R.id.edfinan);
        edcompanynm = (TextView) getView().findViewById(R.id.edcompanynm);
    }

    public void forprofileload() {
        // A fresh queue for each load; the finished listener added below stops it after this one
        // request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Uploading please wait...");
        progressDialog.setMax(50);
        progressDialog.show();
        // Cancelable, so the back key can dismiss the dialog while the request keeps running.
        progressDialog.setCancelable(true);
        // With loguserid "42" this gives BASE_URL + "/passenger/getpassengerdetails/42"; the id is
        // sent in the path, not in a body.
        String URL = Constants.BASE_URL + "/passenger/getpassengerdetails/" + loguserid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The value does not change the flow; it is only logged, but a missing
                            // "result" key still throws and skips all view updates.
                            String result = jsonObject.getString("result");
                            System.out.println("profile data" + result);
                            ja = jsonObject.getJSONArray("data");
                            // Each entry overwrites the same strings and views, so the last entry
                            // is what stays on screen; an empty array leaves every view unchanged.
                            for (int i = 0; i < ja.length(); i++) {
                                jobj = ja.getJSONObject(i);
                                strname  =  jobj.getString("name");
                                strdob  =  jobj.getString("dob");
                                strgender  =  jobj.getString("gender");
                                // Replaces the email read from the session with the one from the
                                // server reply.
                                stremail  =  jobj.getString("email");
                                strphn  =  jobj.getString("mobno");
                                straddress  =  jobj.getString("address");
                                strcity  =  jobj.getString("city");
                                strstate  =  jobj.getString("state");
                                strcountry  =  jobj.getString("country");
                                strpin  =  jobj.getString("pincode");
                                // The language value goes to strshowlang and then to edlang.
                                strshowlang  =  jobj.getString("language");
                                strmarital  =  jobj.getString("marital_status");
                                strfinan  =  jobj.getString("finance_status");
                                strcompanynm  =  jobj.getString("company_name");


                                // All fourteen keys are read before any view is written, so an
                                // entry that lacks a key throws first and changes no view for that
                                // entry.
                                txtname.setText(strname);
                                txtdob.setText(strdob);
                                txtgender.setText(strgender);
                                txtemail.setText(stremail);
                                txtphn.setText(strphn);
                                txtaddress.setText(straddress);
                                txtcity.setText(strcity);

                                edstate.setText(strstate);
                                edcountry.setText(strcountry);
                                edpin.setText(strpin);
                                edlang.setText(strshowlang);
                                edmarital.setText(strmarital);
                                edfinan.setText(strfinan);
                                edcompanynm.setText(strcompanynm);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the views keep what they showed
                            // before, and the dialog is still closed below.
                            e.printStackTrace();
                        }
                        progressDialog.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only closes the dialog; no view is changed.
                        progressDialog.cancel();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley's base getParams returns no parameters, so the POST carries no form
                // fields.
                return super.getParams();
            }
        };

        // A queue is made for this one load; its threads stop once the request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Queues the request and returns at once; Volley later runs the listeners on the main
        // thread, which is why they can set the views directly.
        requestQueue.add(stringRequest);
    }
}
