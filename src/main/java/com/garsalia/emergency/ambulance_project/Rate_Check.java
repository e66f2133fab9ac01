/*
 * Shows a table of four ambulance types and their rates, fetched from a server once each time the
 * screen is created. onCreate binds the four type/rate label pairs and two back controls, then
 * calls callVolley, which shows a progress dialog and posts the request. Volley delivers the reply
 * to the listener, which fills the label pairs by array position and closes the dialog. On a
 * network or HTTP error a toast is shown instead.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rate_Check  extends AppCompatActivity {
    /**
     * Four type/rate label pairs, filled by the index of each entry in the reply's data array (0
     * to als, 1 to bls, 2 to trans, 3 to mortuarytype), plus a label that leads back.
     */
    TextView als, als_rate, bls, bls_rate, trans, trans_rate, mortuarytype,rate4,registration_back;
    LinearLayout llback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate__check);

        als = (TextView) findViewById(R.id.ambu_type);
        als_rate = (TextView) findViewById(R.id.rate);

        bls = (TextView) findViewById(R.id.ambu_type2);
        bls_rate = (TextView) findViewById(R.id.rate2);

        trans = (TextView) findViewById(R.id.transport3);
        trans_rate = (TextView) findViewById(R.id.rate3);

        mortuarytype = (TextView) findViewById(R.id.mortuarytype);
        rate4=(TextView)findViewById(R.id.rate4);

        llback=(LinearLayout)findViewById(R.id.llback);
        // Both back controls start Indentitfy_Case without calling finish, so this screen stays on
        // the back stack underneath it.
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Rate_Check.this,Indentitfy_Case.class);
                startActivity(i);
            }
        });

        registration_back=(TextView)findViewById(R.id.registration_back);
        registration_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Rate_Check.this,Indentitfy_Case.class);
                startActivity(i);
            }
        });

        // The request is sent on every onCreate, so recreating the activity, for example after a
        // rotation, fetches the rates again.
        callVolley();

    }

    private void callVolley() {
        String URL_Rate_Check = "https://api.example/ambu/api/index.php/passenger/mileage";

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // POST with no getParams override, so the request carries no form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_Rate_Check,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            // The data array is read before result is checked, so a reply without
                            // a data key throws JSONException here and no label changes.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (result.equalsIgnoreCase("1")) {
                                progressDialog.cancel();
                                // Entries past index 3 are ignored, and a shorter array leaves the
                                // remaining labels as the layout set them. For example, a
                                // three-entry array fills als, bls and trans, and the mortuary
                                // pair keeps its layout text.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    if (i == 0) {
                                        als.setText(jsonObject1.getString("type"));
                                        als_rate.setText(jsonObject1.getString("mileage"));

                                    }
                                    if (i == 1) {
                                        bls.setText(jsonObject1.getString("type"));
                                        bls_rate.setText(jsonObject1.getString("mileage"));

                                    }
                                    if (i==2)
                                    {
                                        trans.setText(jsonObject1.getString("type"));
                                        trans_rate.setText(jsonObject1.getString("mileage"));
                                    }
                                    if (i==3)
                                    {
                                        mortuarytype.setText(jsonObject1.getString("type"));
                                        rate4.setText(jsonObject1.getString("mileage"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closed on every reply, also when no rates were shown.
                        progressDialog.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // Any VolleyError, including a timeout or a non-2xx status, ends here,
                        // with no retry.
                        Toast.makeText(Rate_Check.this, "Problem in loading rates", Toast.LENGTH_LONG).show();
                        error.getMessage();
                    }
                });

        // Its threads stop once the request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
