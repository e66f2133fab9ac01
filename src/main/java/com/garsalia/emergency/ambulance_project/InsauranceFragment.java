/*
 * Loads and shows the logged-in passenger's insurance policy. Once the activity exists, it reads
 * the user id from the session and binds the layout's text views. It then posts to the
 * get_insurance endpoint with that id in the URL path. The JSON reply either switches the screen
 * to its no-data view or fills seven text views from the records in its "data" array. The progress
 * dialog opened before the request is closed by both the success and the error listener.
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

public class InsauranceFragment extends Fragment {
    HashMap<String, String> hashMap = new HashMap<>();
    Session session;
    /**
     * These are filled from the session only when it reports a login; loguserid is read later to
     * build the request URL.
     */
    String stremail, strlang, strmobno, rowid, sessionnm, loguserid;
    private TableLayout ll_come;
    TextView nodata;
    TextView txtpolicyno, txtprovider, txtpolicynm, txtsdate, txtedate, txtcamt, txtclaimphn;
    /**
     * These hold the values of the record currently being read, and each pass of the response loop
     * overwrites them.
     */
    String strpolicyno,strprovider,strpolicynm,strsdate,stredate,strcamt,strcphn;
    /**
     * After the response handler returns, ja and jobj keep the last parsed array and record.
     */
    JSONObject jobj;
    JSONArray ja;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insaurance, container, false);
    }

    /**
     * This runs after onCreateView, so getView() in init returns the inflated layout. The session
     * must be read before forinsaurance, which puts loguserid into the URL.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = new Session(getActivity());
        System.out.println("strlang" + strlang + "is lang" + session.isLogLan());
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();
            // The keys are the session object's own field values, so these reads depend on
            // getUserDetails filling the map under those same keys.
            loguserid = hashMap.get(session.userid);
            stremail = hashMap.get(session.emailid);
            strmobno = hashMap.get(session.mobile);
            sessionnm = hashMap.get(session.otp);
        }
        // init must come before forinsaurance, because the response handler writes to the views it
        // binds.
        init();
        forinsaurance();
    }
    public void init()
    {
        ll_come = (TableLayout) getView().findViewById(R.id.ll_come);
        nodata = (TextView) getView().findViewById(R.id.nodata);
        txtpolicyno=(TextView)getView().findViewById(R.id.txtpolicyno);
        txtprovider=(TextView)getView().findViewById(R.id.txtprovider);
        // The policy name, coverage amount and claim phone are shown in views with the ids
        // type_emgence, txtpicktime and txtprice, so renaming those ids in the layout must be
        // matched here.
        txtpolicynm=(TextView)getView().findViewById(R.id.type_emgence);
        txtsdate=(TextView)getView().findViewById(R.id.txtsdate);
        txtedate=(TextView)getView().findViewById(R.id.txtedate);
        txtcamt=(TextView)getView().findViewById(R.id.txtpicktime);
        txtclaimphn=(TextView)getView().findViewById(R.id.txtprice);
    }
    public void forinsaurance() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setMax(50);
        progressDialog.setCancelable(true);
        // The URL is BASE_URL plus the path plus the session's user id; for id 42 it ends in
        // /passenger/get_insurance/42.
        String URL = Constants.BASE_URL+"/passenger/get_insurance/"+loguserid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    System.out.println("Insaurance result" + result);
                    // A "0" result hides the table and shows the no-data text. The code then still
                    // reads "data", and if that array is missing, control goes to the catch, which
                    // sets the same views.
                    if (result.equals("0")) {
                        ll_come.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }

                    ja = jsonObject.getJSONArray("data");
                    // Every record writes to the same seven views, so only the last one stays
                    // visible; with three policies, the screen shows the third. An empty array
                    // leaves the views as the layout set them.
                    for (int i = 0; i <ja.length(); i++)
                    {
                        jobj=ja.getJSONObject(i);
                        jobj.getString("id");
                        strpolicyno=jobj.getString("policy_no");
                        strprovider=jobj.getString("policy_provider");
                        strpolicynm=jobj.getString("policy_name");
                        strsdate=jobj.getString("policy_start");
                        stredate=jobj.getString("policy_end");
                        strcamt=jobj.getString("coverage_amount");
                        strcphn=jobj.getString("claim_phoneno");
                        txtpolicyno.setText(strpolicyno);
                        txtprovider.setText(strprovider);
                        txtpolicynm.setText(strpolicynm);
                        txtsdate.setText(strsdate);
                        txtedate.setText(stredate);
                        txtcamt.setText(strcamt);
                        txtclaimphn.setText(strcphn);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that lacks a field or is not JSON shows the no-data view, as "0" does.
                    ll_come.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
                // This is reached after the loop or the catch, so a malformed reply still
                // dismisses the dialog.
                progressDialog.cancel();
            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only closes the dialog; the views keep their
                        // layout state and the no-data text is not shown.
                        progressDialog.cancel();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returning the default params sends no form fields; the user id is carried only
                // in the URL path.
                return super.getParams();
            }
        };
        // A queue is made for this one load; its threads stop once the request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
