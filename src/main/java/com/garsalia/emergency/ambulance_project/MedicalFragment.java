/*
 * Loads the signed-in user's medical record from the server and shows it in this fragment. Once
 * the activity exists, onActivityCreated reads the user id from the Session, init looks up the
 * text views, and formedical posts to the medical-record endpoint for that id. The reply's "data"
 * array is parsed on the main thread. Each entry's eleven fields are written into matching text
 * views, or, when every field is empty, the table and fields are hidden and the no-data text is
 * shown. A progress dialog covers the load and is closed on a response and on an error.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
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

public class MedicalFragment extends Fragment {
    /**
     * Values copied from the session map when logged in; loguserid is the one appended to the
     * request URL in formedical.
     */
    String loguserid,stremail,strmobno,sessionnm,rowid,strlang;
    /**
     * Replaced by the map from session.getUserDetails() when the session is logged in; otherwise
     * it stays empty.
     */
    HashMap<String ,String> hashMap =new HashMap<>();
    Session session;
    /**
     * jobj and ja are fields so the anonymous listener can assign them; after a load they hold the
     * last parsed entry and array.
     */
    JSONObject jobj;
    JSONArray ja;
    TextView nodata;
    /**
     * One string per medical field, each overwritten by every entry of the "data" array in turn.
     */
    String strbldgrp,strmedicondition,strallergy,strmedication,strmediallergy,strfoodhabit,strdonatebld,strdonateorgan,strprehospi,strfamily,strremark;
    /**
     * Table that holds the record rows; it is hidden together with the fields whenever the no-data
     * text is shown.
     */
    private TableLayout ll_come;
    TextView txtbldgrp,txtmedicondition,txtallergy,txtmedication,txtmediallergy,txtfoodhabit,txtdonatebld,txtdonateorgan,txtprehospi,txtfamily,txtremark;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached here; the fragment adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_medical,container,false);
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
        // init must run before formedical, because the response callbacks write into the views it
        // looks up; getView() is non-null here since onCreateView has already returned the layout.
        init();
        formedical();
    }

    /**
     * Binds every view the response handler touches; each id has to exist in fragment_medical or
     * the matching field stays null.
     */
    public void init(){
        ll_come = getView().findViewById(R.id.ll_come);
        nodata = (TextView) getView().findViewById(R.id.nodata);
        txtbldgrp = (TextView) getView().findViewById(R.id.txtbldgrp);
        txtmedicondition = (TextView) getView().findViewById(R.id.txtmedicondition);
        txtallergy = (TextView) getView().findViewById(R.id.txtallergy);
        txtmedication = (TextView) getView().findViewById(R.id.txtmedication);
        txtmediallergy = (TextView) getView().findViewById(R.id.txtmediallergy);
        txtfoodhabit = (TextView) getView().findViewById(R.id.txtfoodhabit);
        txtdonatebld = (TextView) getView().findViewById(R.id.txtdonatebld);
        txtdonateorgan = (TextView) getView().findViewById(R.id.txtdonateorgan);
        txtprehospi = (TextView) getView().findViewById(R.id.txtprehospi);
        txtfamily = (TextView) getView().findViewById(R.id.txtfamily);
        txtremark = (TextView) getView().findViewById(R.id.txtremark);
    }

    public void formedical(){
        // A fresh queue for each load; the finished listener added below stops it after this
        // single request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setMax(50);
        // Cancelable, so the back key can dismiss the dialog, while the request itself keeps
        // running.
        progressDialog.setCancelable(true);
        // With loguserid "42" this gives BASE_URL + "/passenger/get_medicalrecord/42"; the id
        // travels in the path, not in a body.
        String URL = Constants.BASE_URL + "/passenger/get_medicalrecord/" + loguserid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("medical frag" + response);
                            // A body that is not a JSON object throws here and goes to the catch,
                            // which shows the no-data text.
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            // A result of "0" hides every field and shows the no-data text, but
                            // parsing still continues below. If "data" is absent, getJSONArray
                            // throws and the catch shows the no-data text and closes the dialog.
                            if(result.equals("0") ){
                                ll_come.setVisibility(View.GONE);
                                txtbldgrp.setVisibility(View.GONE);
                                txtmedicondition.setVisibility(View.GONE);
                                txtallergy.setVisibility(View.GONE);

                                txtmedication.setVisibility(View.GONE);
                                txtmediallergy.setVisibility(View.GONE);
                                txtfoodhabit.setVisibility(View.GONE);

                                txtdonatebld.setVisibility(View.GONE);
                                txtdonateorgan.setVisibility(View.GONE);
                                txtprehospi.setVisibility(View.GONE);

                                txtfamily.setVisibility(View.GONE);
                                txtremark.setVisibility(View.GONE);

                                nodata.setVisibility(View.VISIBLE);
                            }
                            System.out.println("profile data" + result);
                            ja = jsonObject.getJSONArray("data");
                            // Every entry overwrites the same strings and views, so with several
                            // entries the last one is what stays on screen; an empty array leaves
                            // the views as the layout set them.
                            for (int i = 0; i < ja.length(); i++) {
                                jobj = ja.getJSONObject(i);
                                // The value is discarded, but a missing "id" key still throws and
                                // sends the reply to the catch.
                                jobj.getString("id");
                                strbldgrp  =  jobj.getString("bloodgrp");
                                strmedicondition  =  jobj.getString("medical_condition");
                                strallergy  =  jobj.getString("allergies");
                                strmedication  =  jobj.getString("medication");
                                strmediallergy  =  jobj.getString("medical_allergy");
                                strfoodhabit  =  jobj.getString("food_habits");
                                strdonatebld  =  jobj.getString("will_donate_blood");
                                strdonateorgan  =  jobj.getString("will_donate_organ");
                                strprehospi  =  jobj.getString("preferred_hospital");
                                strfamily  =  jobj.getString("family_history");
                                strremark =  jobj.getString("remarks");
                                System.out.println("medical fragment data" + strbldgrp + strfamily + strmedicondition + strmedication);
                                // The record counts as empty only when all eleven strings are
                                // empty; a single non-empty field, say bloodgrp "O+", takes the
                                // else branch instead.
                                if (strbldgrp.equals("")  && strmedicondition.equals("") && strallergy.equals("") && strmedication.equals("") && strmediallergy.equals("") &&
                                    strfoodhabit.equals("") && strdonatebld.equals("") && strdonateorgan.equals("") && strprehospi.equals("") && strfamily.equals("") && strremark.equals("")){
                                    txtbldgrp.setVisibility(View.GONE);
                                    txtmedicondition.setVisibility(View.GONE);
                                    txtallergy.setVisibility(View.GONE);

                                    txtmedication.setVisibility(View.GONE);
                                    txtmediallergy.setVisibility(View.GONE);
                                    txtfoodhabit.setVisibility(View.GONE);

                                    txtdonatebld.setVisibility(View.GONE);
                                    txtdonateorgan.setVisibility(View.GONE);
                                    txtprehospi.setVisibility(View.GONE);

                                    txtfamily.setVisibility(View.GONE);
                                    txtremark.setVisibility(View.GONE);

                                   ll_come.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);

                                } else {
                                    // Writes each value as received; visibility is not touched in
                                    // this branch.
                                    txtbldgrp.setText(strbldgrp);
                                    txtmedicondition.setText(strmedicondition);
                                    txtallergy.setText(strallergy);

                                    txtmedication.setText(strmedication);
                                    txtmediallergy.setText(strmediallergy);
                                    txtfoodhabit.setText(strfoodhabit);

                                    txtdonatebld.setText(strdonatebld);
                                    txtdonateorgan.setText(strdonateorgan);
                                    txtprehospi.setText(strprehospi);

                                    txtfamily.setText(strfamily);
                                    txtremark.setText(strremark);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that lacks a field or is not JSON shows the no-data text.
                            ll_come.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                        // Reached after a parsed reply and after a JSONException alike, so the
                        // dialog closes in both cases.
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

        // Volley delivers both callbacks on the main thread, which is why they can touch the views
        // directly. The queue is made for this one load; its threads stop once the request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Queues the request and returns at once; the listeners above run later, after
        // onActivityCreated has finished.
        requestQueue.add(stringRequest);
    }
}
