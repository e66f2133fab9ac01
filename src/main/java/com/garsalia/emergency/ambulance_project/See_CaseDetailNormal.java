/*
 * Lists the logged-in passenger's bookings returned by one server endpoint. onCreate reads the
 * user id from Session, wires the back label and calls Call_Volley. Call_Volley posts the id and,
 * on result "1", turns each data row into a Getter_Setter in arraylist, then binds that list to a
 * See_Details adapter through setDataInAdapter. The nolist label is shown for result "0", for an
 * empty list, or for a network error. Back navigation always ends by starting Indentitfy_Case.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Adapter.See_Details;
import com.garsalia.emergency.ambulance_project.Bean.Getter_Setter;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class See_CaseDetailNormal  extends AppCompatActivity {
    /**
     * Rows from the reply, added in server order. The list is never cleared, so a second call to
     * Call_Volley would append to it.
     */
    ArrayList<Getter_Setter> arraylist = new ArrayList<Getter_Setter>();
    HashMap<String, String> hashMap=new HashMap<String, String>();
    String userid;
    Session session;
    ListView listView;
    String value;
    TextView recent_back,nolist;
    Getter_Setter getter_setter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see__case__details);
        value = getIntent().getExtras().getString("_id");
        System.out.println("Check value " +value);
        nolist=(TextView)findViewById(R.id.nolist);
        listView = (ListView) findViewById(R.id.listview);
        session = new Session(getApplicationContext());
        // When the session is not logged in, userid stays null, and that null is what getParams
        // puts under passenger_id.
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap=session.getUserDetails();
            userid=hashMap.get("userid");
        }

        recent_back=(TextView)findViewById(R.id.recent_back);
        recent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(See_CaseDetailNormal.this,Indentitfy_Case.class);
                startActivity(i);
            }
        });
        Call_Volley();
    }

    /**
     * Posts passenger_id to the endpoint and fills arraylist from the reply. The activity's views
     * and userid must already be set, as onCreate does before calling it.
     */
    public void Call_Volley() {

        final ProgressDialog progressDialog = new ProgressDialog(See_CaseDetailNormal.this);
        // Cancelable, so the user can dismiss the dialog with back. The request still runs and its
        // listener still updates the views.
        progressDialog.setCancelable(true);
        progressDialog.show();
        final String Case_URl = Constants.BASE_URL+ "/passenger/get_normal_bookingDetails";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Case_URl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Check_URl "+Case_URl);
                            System.out.println("check"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            System.out.println("see case normal"+ result);
                            // Read before result is checked, so a reply with no data key throws
                            // here and neither the "1" nor the "0" branch runs.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (result.equalsIgnoreCase("1")) {
                                // Each row needs all six keys. A missing key throws JSONException
                                // out of the loop: rows added so far stay in arraylist, but
                                // setDataInAdapter is skipped, so nothing is bound and nolist
                                // stays hidden.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Getter_Setter getter_setter = new Getter_Setter();

                                    getter_setter.setPick_location(jsonObject1.getString("pick_location"));

                                    getter_setter.setPickup_time(jsonObject1.getString("pickup_time"));

                                    getter_setter.setDrop_hospital_name(jsonObject1.getString("drop_hospital_name"));

                                    getter_setter.setDrop_time(jsonObject1.getString("drop_time"));

                                    getter_setter.setPrice(jsonObject1.getString("price"));

                                    getter_setter.setType(jsonObject1.getString("type"));

                                    arraylist.add(getter_setter);
                                    int arr=arraylist.size();
                                    if (arr==0)
                                    {
                                        nolist.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The adapter is bound once, after the loop, so the ListView sees
                                // every row of this reply together.
                                setDataInAdapter();
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            }
                            // Checked separately from "1". Any other result value skips both
                            // branches, leaving only the trailing empty-list check.
                            if (result.equalsIgnoreCase("0"))
                            {
                                nolist.setVisibility(View.VISIBLE);
                                Toast.makeText(See_CaseDetailNormal.this,"No Data Found",Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every HTTP success, including a caught JSONException. The
                        // dialog is cancelled, and the empty-list label is shown when no row was
                        // loaded.
                        if (arraylist.isEmpty()) {
                            nolist.setVisibility(View.VISIBLE);
                        }
                        progressDialog.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // On error the empty label is shown without a toast, whether or not rows
                        // were loaded before.
                        nolist.setVisibility(View.VISIBLE);
                        error.getMessage();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                System.out.println("user_id "+ userid);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("passenger_id",userid);
                return params;
            }
        };
        // A new RequestQueue is created for every call; its threads stop once the request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Creates a new See_Details adapter over the shared arraylist each call, replacing any earlier
     * adapter.
     */
    public void setDataInAdapter() {
        See_Details see_details = new See_Details(this, arraylist);
        listView.setAdapter(see_details);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and then Indentitfy_Case is started as
        // a new screen.
        super.onBackPressed();
        Intent i=new Intent(this,Indentitfy_Case.class);
        startActivity(i);
    }
}
