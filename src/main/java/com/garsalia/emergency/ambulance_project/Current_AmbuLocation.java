/*
 * Collects a pickup and, for a booking, a destination, an ambulance type and a time, then starts
 * the next screen with string extras. currentLocation fills the pickup from the device's last
 * known fix. findPickup geocodes the typed pickup text only when it differs from that address,
 * which keeps picklat, picklong and strpickaddress in step. On the booking path, callVolley fills
 * the type spinner from the server, and bookingIntent validates the inputs, geocodes the
 * destination and derives a distance and an estimated time. The emergency path skips the type and
 * destination and forwards only the pickup together with forperson and bimari.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garsalia.emergency.ambulance_project.URL.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pickup, destination, ambulance type and date/time for a booking. Opened with "forperson" and
 * "bimari" from Select_Deases (emergency: Find hospital opens HospitalByAdmin) or with no extras
 * from home (Book now opens FareCostActivity, Book later PreFareCostActivity).
 */
public class Current_AmbuLocation extends AppCompatActivity {
    EditText pickup, destination, pick_date, pick_time;
    Spinner car_type;
    Button btn_hospital, btn_book_now, btn_book_later;
    LinearLayout llbook;
    /**
     * strpickaddress is the text that matches the current picklat and picklong. findPickup
     * compares the field's text with it to decide whether to geocode again.
     */
    String forperson, bimari, strpickaddress;
    /**
     * These coordinates stay at 0.0 until a location fix or a geocode sets them, so they mean
     * something only after currentLocation or findPickup has succeeded.
     */
    double picklat, picklong, droplat, droplong;
    Geocoder geocoder;
    /**
     * carlist backs caradapter, so it must be filled before notifyDataSetChanged is called.
     */
    ArrayList<String> carlist = new ArrayList<String>();
    ArrayAdapter<String> caradapter;
    /**
     * This URL is posted to, and its rows supply the ambulance_type values for the spinner.
     */
    private static final String url_ambulance_type = Constants.BASE_URL + "/latlong/get/all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current__ambu_location);
        pickup = (EditText) findViewById(R.id.pickup);
        destination = (EditText) findViewById(R.id.destination);
        pick_date = (EditText) findViewById(R.id.pick_date);
        pick_time = (EditText) findViewById(R.id.pick_time);
        car_type = (Spinner) findViewById(R.id.car_type);
        btn_hospital = (Button) findViewById(R.id.btn_hospital);
        btn_book_now = (Button) findViewById(R.id.btn_book_now);
        btn_book_later = (Button) findViewById(R.id.btn_book_later);
        llbook = (LinearLayout) findViewById(R.id.llbook);
        geocoder = new Geocoder(this, Locale.getDefault());

        Intent i = getIntent();
        forperson = i.getStringExtra("forperson");
        bimari = i.getStringExtra("bimari");

        // This runs before the branch so that both paths start with the pickup filled whenever a
        // fix exists.
        currentLocation();

        // The bimari extra alone chooses the path; forperson is only passed along.
        if (bimari != null) {
            // emergency path: the hospital is the destination
            btn_hospital.setVisibility(View.VISIBLE);
            llbook.setVisibility(View.GONE);
        } else {
            // The adapter is created only on this path, so caradapter stays null on the emergency
            // path, and callVolley must not run there.
            caradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carlist);
            caradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            car_type.setAdapter(caradapter);
            callVolley();
        }

        btn_hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findPickup may geocode the typed text and update picklat and picklong before
                // they are sent.
                if (findPickup()) {
                    Intent ih = new Intent(Current_AmbuLocation.this, HospitalByAdmin.class);
                    // Coordinates are sent as strings via String.valueOf, so the receiving screen
                    // has to parse them back into numbers.
                    ih.putExtra("strpicklat", String.valueOf(picklat));
                    ih.putExtra("strpicklong", String.valueOf(picklong));
                    ih.putExtra("strpickaddress", strpickaddress);
                    ih.putExtra("forperson", forperson);
                    ih.putExtra("bimari", bimari);
                    startActivity(ih);
                }
            }
        });

        pick_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(Current_AmbuLocation.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months run from 0 to 11, so month + 1 is written. Month 0
                        // with day 5 becomes -01-05, with zero padding.
                        pick_date.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        pick_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(Current_AmbuLocation.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // The true argument gives a 24-hour clock, and 9:05 becomes 09:05, so Book
                        // later can append :00 for the seconds.
                        pick_time.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });

        btn_book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ib = bookingIntent(FareCostActivity.class);
                if (ib != null) {
                    startActivity(ib);
                }
            }
        });

        btn_book_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strdate = pick_date.getText().toString().trim();
                String strtime = pick_time.getText().toString().trim();
                // Date and time are checked first so that no geocoding is done for an incomplete
                // request.
                if (strdate.length() == 0 || strtime.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Select date and time", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent ib = bookingIntent(PreFareCostActivity.class);
                if (ib != null) {
                    // the back end's date format, e.g. 2030-01-15 10:30:00
                    ib.putExtra("strdatetime", strdate + " " + strtime + ":00");
                    startActivity(ib);
                }
            }
        });
    }

    // last known location of the device and its address as the pickup
    private void currentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix is preferred, and the network provider is tried only when GPS has none. Both
        // calls return a cached fix and do not wait for a fresh one.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(getApplicationContext(), "Current location not found, enter pickup", Toast.LENGTH_LONG).show();
            return;
        }
        picklat = location.getLatitude();
        picklong = location.getLongitude();
        // The raw coordinates, such as "12.5, 77.25", serve as the pickup text if reverse
        // geocoding fails or finds nothing.
        strpickaddress = picklat + ", " + picklong;
        try {
            // A lookup error is caught, which leaves the coordinate text in place.
            List<Address> addresses = geocoder.getFromLocation(picklat, picklong, 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                strpickaddress = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickup.setText(strpickaddress);
    }

    // geocodes the pickup text when it is not the address found for the current location
    private boolean findPickup() {
        String strpick = pickup.getText().toString().trim();
        if (strpick.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter pickup location", Toast.LENGTH_LONG).show();
            return false;
        }
        // Unchanged text means the stored coordinates still match. When there was no fix,
        // strpickaddress is null and equals returns false, so any typed text is geocoded.
        if (!strpick.equals(strpickaddress)) {
            Address address = getAddress(strpick);
            if (address == null) {
                Toast.makeText(getApplicationContext(), "Pickup location not found", Toast.LENGTH_LONG).show();
                return false;
            }
            picklat = address.getLatitude();
            picklong = address.getLongitude();
            // Storing the resolved text stops a later tap from geocoding the same pickup again.
            strpickaddress = strpick;
        }
        return true;
    }

    private Address getAddress(String name) {
        try {
            // Only the first match is used, and both no match and a lookup error give null.
            List<Address> addresses = geocoder.getFromLocationName(name, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // the extras FareCostActivity and PreFareCostActivity read, or null after a toast
    private Intent bookingIntent(Class<?> target) {
        String strdestiny = destination.getText().toString().trim();
        if (strdestiny.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter destination", Toast.LENGTH_LONG).show();
            return null;
        }
        // getSelectedItem stays null until callVolley has added at least one type.
        if (car_type.getSelectedItem() == null) {
            Toast.makeText(getApplicationContext(), "Select ambulance type", Toast.LENGTH_LONG).show();
            return null;
        }
        // The pickup is resolved after the cheap checks and before the destination lookup, so each
        // failure shows its own toast and stops early.
        if (!findPickup()) {
            return null;
        }
        Address address = getAddress(strdestiny);
        if (address == null) {
            Toast.makeText(getApplicationContext(), "Destination not found", Toast.LENGTH_LONG).show();
            return null;
        }
        droplat = address.getLatitude();
        droplong = address.getLongitude();
        float[] results = new float[1];
        Location.distanceBetween(picklat, picklong, droplat, droplong, results);
        // distanceBetween writes metres into results[0]. For example, 12,300 m becomes 12.3 km,
        // and 12.3 * 60 / 40 = 18.45, which rounds to 18 minutes.
        double km = results[0] / 1000.0;
        // minutes at an average speed of 40 km/h
        long minutes = Math.round(km * 60 / 40);

        Intent ib = new Intent(Current_AmbuLocation.this, target);
        // This is the resolved pickup text, which may be raw coordinates when reverse geocoding
        // failed.
        ib.putExtra("pick", strpickaddress);
        ib.putExtra("destiny", strdestiny);
        ib.putExtra("picklat", String.valueOf(picklat));
        ib.putExtra("picklong", String.valueOf(picklong));
        ib.putExtra("droplat", String.valueOf(droplat));
        ib.putExtra("droplong", String.valueOf(droplong));
        // The key is spelled distancce, and receivers must read that exact spelling. Locale.US
        // formats with two decimals, giving for example 12.30, so the separator is a dot on every
        // device.
        ib.putExtra("distancce", String.format(Locale.US, "%.2f", km));
        // The time is sent as text such as "18 mins", not as a number.
        ib.putExtra("estimateTime", minutes + " mins");
        // getSelectedItem was checked for null above, so toString here yields a type name.
        ib.putExtra("car", car_type.getSelectedItem().toString());
        return ib;
    }

    // the ambulance types the back end's drivers carry
    private void callVolley() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_ambulance_type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any result other than "1" leaves the spinner empty. A missing key
                            // makes getString throw, and the catch below absorbs that.
                            if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String type = jsonArray.getJSONObject(i).getString("ambulance_type");
                                    // Several drivers can carry the same type, so duplicates are
                                    // skipped and the list keeps the order in which types were
                                    // first seen.
                                    if (!carlist.contains(type)) {
                                        carlist.add(type);
                                    }
                                }
                                caradapter.notifyDataSetChanged();
                                if (carlist.size() > 0) {
                                    // Selecting the first type means getSelectedItem is set even
                                    // if the user never picks one.
                                    car_type.setSelection(0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is discarded, so after a failure the spinner stays empty and
                        // booking stops at the type check.
                        error.getMessage();
                    }
                });

        // A new RequestQueue is created on each call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
