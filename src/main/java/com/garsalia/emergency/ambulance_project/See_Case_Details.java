/*
 * Lists all of the logged-in passenger's bookings and opens a detail screen for a tapped one.
 * Call_Volley posts the passenger id, then copies each returned row into a Getter_Setter in
 * arraylist and the driver's full name into drivernames at the same index. setDataInAdapter binds
 * arraylist to a See_Deteils_adapter and installs a click listener. The listener reads the tapped
 * row's fields, reformats its creation time, and starts DriverConfirmFromBooking when status is
 * "2" or BookingHistoryMap otherwise. Result "0" or a network error shows the nolist label
 * instead.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Adapter.See_Deteils_adapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class See_Case_Details extends AppCompatActivity {
    /**
     * Rows in server order, indexed the same as the ListView positions and as drivernames. Never
     * cleared.
     */
    ArrayList<Getter_Setter> arraylist = new ArrayList<Getter_Setter>();
    HashMap<String, String> hashMap = new HashMap<String, String>();
    /**
     * The driver name of each row, in the order of arraylist, so that a tapped row passes its own
     * driver's name on.
     */
    ArrayList<String> drivernames = new ArrayList<String>();
    /**
     * Set only when the session reports a logged-in user. Otherwise it stays null and is posted as
     * that null value.
     */
    String userid;
    Session session;
    ListView listView;
    String value;
    TextView recent_back, nolist;
    Getter_Setter getter_setter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see__case__details);
        getIntent().getExtras();
        nolist = (TextView) findViewById(R.id.nolist);
        listView = (ListView) findViewById(R.id.listview);
        session = new Session(getApplicationContext());
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();
            userid = hashMap.get("userid");
        }


        recent_back = (TextView) findViewById(R.id.recent_back);
        recent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(See_Case_Details.this, Indentitfy_Case.class);
                startActivity(i);
            }
        });
        Call_Volley();
    }

    /**
     * Shows a cancelable progress dialog, posts passenger_id to BASE_URL plus the path, and
     * handles the reply on Volley's response listener. Views and userid must already be set, as
     * onCreate does before calling it.
     */
    public void Call_Volley() {

        final ProgressDialog progressDialog = new ProgressDialog(See_Case_Details.this);
        progressDialog.setCancelable(true);
        progressDialog.show();
        final String Case_URl = Constants.BASE_URL + "/passenger/get_all_bookingDetails";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Case_URl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Check_URl " + Case_URl);
                            System.out.println("check" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");

                            // Read before result is tested, so a reply lacking data throws
                            // JSONException and skips both branches, even for result "0".
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Only "0" and "1" are handled. For any other result, the code goes
                            // straight to the final cancel and the view is left unchanged.
                            if (result.equalsIgnoreCase("0")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                nolist.setVisibility(View.VISIBLE);
                                Toast.makeText(See_Case_Details.this, "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (result.equalsIgnoreCase("1")) {
                                // Every row must carry all twenty listed keys plus first_name and
                                // last_name. The first missing key throws JSONException out of the
                                // loop, and earlier rows stay in the lists but are never bound,
                                // because setDataInAdapter is not reached.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Getter_Setter getter_setter = new Getter_Setter();

                                    getter_setter.setPick_location(jsonObject1.getString("pick_location"));

                                    getter_setter.setPickup_time(jsonObject1.getString("pickup_time"));

                                    // The server's drop_hospital_name is stored as drop_location,
                                    // which the click listener later reads through
                                    // getDrop_location.
                                    getter_setter.setDrop_location(jsonObject1.getString("drop_hospital_name"));

                                    getter_setter.setDrop_time(jsonObject1.getString("drop_time"));

                                    getter_setter.setPrice(jsonObject1.getString("price"));

                                    getter_setter.setType(jsonObject1.getString("type"));

                                    getter_setter.setBooking_for(jsonObject1.getString("booking_for"));

                                    getter_setter.setType_of_emergency(jsonObject1.getString("type_of_emergency"));

                                    getter_setter.setId(jsonObject1.getString("id"));

                                    getter_setter.setDriverid(jsonObject1.getString("driver_id"));

                                    getter_setter.setPassengerid(jsonObject1.getString("passenger_id"));

                                    getter_setter.setFormattedid(jsonObject1.getString("formated_id"));

                                    getter_setter.setPicklat(jsonObject1.getString("pick_latitude"));

                                    getter_setter.setPicklong(jsonObject1.getString("pick_longitude"));

                                    getter_setter.setDroplat(jsonObject1.getString("drop_latitude"));

                                    getter_setter.setDroplong(jsonObject1.getString("drop_langitude"));

                                    getter_setter.setStatus(jsonObject1.getString("status"));

                                    getter_setter.setAmbuasignstatus(jsonObject1.getString("ambu_assign_status"));

                                    getter_setter.setAmburegno(jsonObject1.getString("ambu_regis_no"));

                                    getter_setter.setAmbucat(jsonObject1.getString("ambu_category"));

                                    getter_setter.setCreatedate(jsonObject1.getString("created"));

                                    // Taken from the row but kept outside the list item; see the
                                    // drivernames field.
                                    drivernames.add(jsonObject1.getString("first_name")+" "+jsonObject1.getString("last_name"));
                                    // Both name lookups run before drivernames grows, and that add
                                    // happens just before this one. A missing name key therefore
                                    // throws before either list changes, so index i refers to the
                                    // same booking in both lists.
                                    arraylist.add(getter_setter);
                                    int arr = arraylist.size();
                                    System.out.println("Emergency data" + arraylist.size());

                                    if (arr == 0) {
                                        nolist.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Bound only after the whole array is parsed, so the adapter and
                                // the click listener see the complete list.
                                setDataInAdapter();
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every successful HTTP reply, including after a caught
                        // JSONException, so the dialog never outlives the response.
                        progressDialog.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors show the empty label with no toast and no retry.
                        progressDialog.cancel();
                        nolist.setVisibility(View.VISIBLE);
                        error.getMessage();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                System.out.println("user_id " + userid);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("passenger_id", userid);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Installs a fresh adapter over arraylist and sets the item click listener. Calling it again
     * replaces both.
     */
    public void setDataInAdapter() {
        final See_Deteils_adapter see_details = new See_Deteils_adapter(this, arraylist);
        listView.setAdapter(see_details);
        see_details.notifyDataSetChanged();


        // position is the ListView row, which matches the index in arraylist and drivernames
        // because the adapter is built over arraylist in order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Each value is read straight from the Getter_Setter at the tapped position.
                    // Price and formatted id are each read twice, under two local names.
                    String ambureg = arraylist.get(position).getAmburegno();
                    String ambucat = arraylist.get(position).getAmbucat();
                    String driverid = arraylist.get(position).getDriverid();
                    String bookid = arraylist.get(position).getFormattedid();
                    String type = arraylist.get(position).getType();
                    String bookfor = arraylist.get(position).getBooking_for();
                    String typeofemergency = arraylist.get(position).getType_of_emergency();
                    String pickloc = arraylist.get(position).getPick_location();
                    String droplocation = arraylist.get(position).getDrop_location();
                    String strcreatedate = arraylist.get(position).getCreatedate();
                    String strprice=arraylist.get(position).getPrice();
                    String strpicklat=arraylist.get(position).getPicklat();
                    String strpicklong=arraylist.get(position).getPicklong();
                    String strdroplat=arraylist.get(position).getDroplat();
                    String strdroplong=arraylist.get(position).getDroplong();
                    String strpricebook=arraylist.get(position).getPrice();
                    String strbookStatus=arraylist.get(position).getStatus();
                    String strformatted=arraylist.get(position).getFormattedid();
                    // Taken from the parallel list, not from the row object. An index drivernames
                    // lacks would throw and be swallowed by the outer catch.
                    String drivername=drivernames.get(position);

                    String mStringDate = strcreatedate;
                    // Reformats the server timestamp using the device's default locale. For
                    // example, a time of 14:05:00 comes out as "02:05 PM" after the weekday, day
                    // and full month name.
                    String inputPattern = "yyyy-MM-dd HH:mm:ss";
                    String outputPattern = "E, dd MMMM, hh:mm a";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                    // Stays null when the created value does not match the input pattern, and that
                    // null is then passed as the createdate extra.
                    String str = null;
                    try {
                        Date date = inputFormat.parse(mStringDate);
                        str = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.print("pehle wali date pre====>" + mStringDate);
                    System.out.println("Formatted date pre====>" + str);

                    // Status "2" opens DriverConfirmFromBooking. Every other status, including a
                    // null-free but unknown value, opens BookingHistoryMap.
                    if (strbookStatus.equalsIgnoreCase("2")) {
                        Intent i = new Intent(See_Case_Details.this, DriverConfirmFromBooking.class);
                        i.putExtra("driverid", driverid);
                        i.putExtra("type", type);
                        i.putExtra("bookingid",bookid);
                        i.putExtra("bookfor",bookfor);
                        i.putExtra("typeemergence",typeofemergency);
                        i.putExtra("picklocation",pickloc);
                        i.putExtra("droplocation",droplocation);
                        i.putExtra("createdate",str);
                        // The price is sent twice, under contactnm and under strpricebook, and
                        // both receiving screens get both keys.
                        i.putExtra("contactnm",strprice);
                        i.putExtra("picklat",strpicklat);
                        i.putExtra("picklong",strpicklong);
                        i.putExtra("droplat",strdroplat);
                        i.putExtra("droplong",strdroplong);
                        i.putExtra("strpricebook",strpricebook);
                        i.putExtra("ambucat",ambucat);
                        i.putExtra("ambureg",ambureg);
                        // The formatted id is sent only on this path. This path uses the keys
                        // bookingid, picklocation and droplocation, and sends no driver name.
                        i.putExtra("formatted",strformatted);
                        startActivity(i);
                    } else {
                        // This path uses different keys for the same values (booking, pickloc,
                        // droploc) and adds drivername. A receiving screen must read these exact
                        // keys.
                        Intent i = new Intent(See_Case_Details.this, BookingHistoryMap.class);
                        i.putExtra("driverid", driverid);
                        i.putExtra("type", type);
                        i.putExtra("booking",bookid);
                        i.putExtra("bookfor",bookfor);
                        i.putExtra("typeemergence",typeofemergency);
                        i.putExtra("pickloc",pickloc);
                        i.putExtra("droploc",droplocation);
                        i.putExtra("createdate",str);
                        i.putExtra("contactnm",strprice);
                        i.putExtra("picklat",strpicklat);
                        i.putExtra("picklong",strpicklong);
                        i.putExtra("droplat",strdroplat);
                        i.putExtra("droplong",strdroplong);
                        i.putExtra("strpricebook",strpricebook);
                        i.putExtra("ambucat",ambucat);
                        i.putExtra("ambureg",ambureg);
                        i.putExtra("drivername",drivername);
                        startActivity(i);
                    }
                } catch (Exception e){
                }

            }
        });


    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and then Indentitfy_Case is started fresh
        // instead of returning to whatever screen opened this one.
        super.onBackPressed();
        Intent i=new Intent(this,Indentitfy_Case.class);
        startActivity(i);
    }
}
