/*
 * Shows hospitals the server returns for a pickup point and books an emergency ride to one of
 * them. onCreate reads the pickup coordinates from the launching intent and, when a network is up,
 * runs Hospital. Hospital fills slist1 and, on result "1", binds the list and starts a
 * three-second CountDownTimerClass. A row tap runs FinalbookingRequest for that hospital; if the
 * timer ends first, FinalbookingRequestTimer books the first hospital in the list instead.
 * isFirstfinalBooking is shared by both paths, so only the first of them sends a request, and a
 * "1" reply posts a notification and opens EmerDriverConfirm.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Adapter.MyHospitalAdapter;
import com.garsalia.emergency.ambulance_project.Bean.Hospitalbean;
import com.garsalia.emergency.ambulance_project.NetBroadcastChecker.ConnectivityReceiver;
import com.garsalia.emergency.ambulance_project.SessionManagement.MyApplication;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.SerJSONParser;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalByAdmin extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener  {
    /**
     * Set from the session only when a user is logged in; otherwise it stays null and is posted as
     * passanger_id as it is.
     */
    String userid;
    Session session;
    CountDownTimer countdowntimer;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Read and cleared by both the row tap and the timer's onFinish. Both run on the main thread,
     * so a check and the set that follows it cannot interleave, and at most one booking request
     * goes out per activity instance.
     */
    boolean isFirstfinalBooking = true;
    String bookingid;
    /**
     * Copied from the launching intent's extras by each booking task's onPreExecute, not by
     * onCreate.
     */
    String strdriver,bimari,forperson,ab,strpickaddress,strpicklat,strpicklong,strdroplat,strdroplong ;
    /**
     * pdialog is the Hospital task's spinner; each booking task has its own field of the same name
     * that shadows it.
     */
    ProgressDialog pdialog,prodialog;
    String struser;
    String strlogout;
    // Connection detector
    private boolean status = false;
    TextView txttimer;
    int count;
    int sum = 0;
    String hospitalname;
    private TextView nolist;
    View headerView;
    String mainresponse,final_response;
    Hospitalbean hospitalbean;
    ListView lv_shoppingcart;
    ArrayAdapter<String> myAdapter;
    Fragment fragment = null;
    private static int Confir_TIME_OUT = 500;
    /**
     * Most names ending in time hold the first hospital in slist1 and feed the timer booking,
     * while the same names without it hold the tapped row and feed FinalbookingRequest.
     */
    String opennow,opennowtime,drophoslattime,dropholongtime,hospitalnametime,pickadd,rdistancetime,refrence,dropholong,rdistance,refrencetime,drophoslat;
    int random;
    MyHospitalAdapter myHospitalAdapter;
    /**
     * onCreate replaces these defaults with the intent's strpicklat and strpicklong extras, which
     * are null when an extra is missing; these are the values the hospital lookup posts.
     */
    String latitude = "0.0";
    String longtitude = "0.0";
    HashMap<String, String> hashMap = new HashMap<String, String>();
    JSONObject jo;
    SerJSONParser serJsonParser = new SerJSONParser();
    /**
     * Filled by Hospital.doInBackground in the order the server sends rows and handed to
     * MyHospitalAdapter, so onItemClick positions index straight into it.
     */
    ArrayList<Hospitalbean> slist1 = new ArrayList<Hospitalbean>();
    private static final String url_all_drivers = Constants.BASE_URL
            + "/driver/getAllDriver";
    private static final String url_finalorder_request = Constants.BASE_URL
            + "/booking/emergencyBooking";
    ProgressDialog pDialog;
    /**
     * Milliseconds before the timer books on its own; with the 1000 ms tick used in onPostExecute
     * this gives about three ticks.
     */
    int starttime = 3000;
    private ImageView im_gotocart;
    private EditText et_cartsearch;
    private TextView recent_back;
    Button press;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_by_admin);
        // session class instance
        session = new Session(getApplicationContext());

        // User details are read only for a logged-in session, so for a guest userid stays null.
        if (session.isLoggedIn()) {
            session.checkLogin();
            // get User data from session
            hashMap = session.getUserDetails();
            userid = hashMap.get("userid");
        }
        // Raises a dialog when ConnectivityReceiver reports no connection; it does not stop the
        // lookup below, which makes its own check.
        checkConnection();
        nolist = (TextView) findViewById(R.id.nolist);
        lv_shoppingcart = (ListView) findViewById(R.id.lv_shoppingcart);
        Intent i = getIntent();
        latitude = i.getStringExtra("strpicklat");
        longtitude = i.getStringExtra("strpicklong");

        recent_back = (TextView) findViewById(R.id.recent_back);
        recent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is not called, so this activity stays on the back stack beneath
                // Indentitfy_Case; the user has left, so the auto-booking timer is stopped.
                if (countdowntimer != null) {
                    countdowntimer.cancel();
                }
                Intent ij=new Intent(HospitalByAdmin.this,Indentitfy_Case.class);
                startActivity(ij);
            }
        });
        // True if any network known to ConnectivityManager is CONNECTED; otherwise the lookup is
        // skipped with a toast, the list stays empty and no timer starts.
        status = checkinternetconnection();
        if (status) {
            try {
                // This catch only sees errors thrown while starting the task; failures during the
                // request are handled inside Hospital.
                new Hospital().execute();

            } catch (Exception w) {
                Toast.makeText(getApplicationContext(), "There has Slow Internet Problem" + w, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "  Internet not connected please connect", Toast.LENGTH_LONG).show();
        }
        Intent myIntent = new Intent(this, NotificationActivity.class);
        // Request code 0 and no flags; this is the content intent of every booking notification,
        // so tapping one opens NotificationActivity.
        pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


    }
    /**
     * Returns on the first network whose state is CONNECTED; a null manager, a null array or no
     * connected entry gives false.
     */
    public boolean checkinternetconnection() {
        ConnectivityManager check = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (check != null) {
            NetworkInfo[] network = check.getAllNetworkInfo();
            if (network != null)
                for (int i = 0; i < network.length; i++)
                    if (network[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    /**
     * Shows a titled dialog with an empty message whose OK button only dismisses it.
     */
    private void SimpleAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Confirm Booking");
        dialog.setMessage("");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    // Method to manually check connection status
    private void showSnack(boolean isConnected) {
        // Nothing is shown while connected; each call while disconnected raises a new dialog, and
        // its OK handler can stay empty because an AlertDialog button closes the dialog by itself.
        if (isConnected) {

        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Not connected to Internet");
            dialog.setMessage("Please make sure your Internet is connected.");
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            dialog.show();
        }

    }

    /**
     * Registering on every resume keeps this activity as the receiver of connectivity changes,
     * which then arrive at onNetworkConnectionChanged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        // A closed screen books nothing: stop the auto-booking timer.
        if (countdowntimer != null) {
            countdowntimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Changes go through the same dialog logic as the start-up check, so a drop while the list
        // is shown raises the not-connected dialog.
        showSnack(isConnected);
    }

    /**
     * Fetches hospitals near the pickup point, fills slist1 and the first-hospital fields, then
     * binds the list and starts the booking timer when the result is "1". It returns the server's
     * result field, or "" when the reply cannot be parsed.
     */
    public class Hospital extends AsyncTask<String, String, String> {
        public String url = Constants.BASE_URL
                + "/driver/get_nearhospital";
        String size;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pdialog = new ProgressDialog(HospitalByAdmin.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("latitude",latitude));
            nameValuePairs.add(new BasicNameValuePair("longitude", longtitude));

            String jsonStr = sh.makeServiceCall(url,
                    ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: for list > " + jsonStr);
            try{
                // A null or malformed reply throws here and leaves result as "", which matches no
                // branch in onPostExecute: the spinner closes and nothing else happens.
                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                System.out.println(result+"user id :---");
                System.out.println("In IF");
                JSONArray productarray = jsonobject.getJSONArray("data");
                // Rows are read with getString, so a row missing any of these keys throws and ends
                // the loop, keeping the rows already added.
                for (int i =0; i < productarray.length(); i++) {
                    jo = productarray.getJSONObject(i);
                    jo.getString("id");
                    jo = productarray.getJSONObject(i);
                    hospitalbean = new Hospitalbean();
                    hospitalbean.setDroplat(jo.getString("latitude"));
                    hospitalbean.setDroplong(jo.getString("longitude"));
                    hospitalbean.setRefrence(jo.getString("email"));
                    hospitalbean.setHospitalname(jo.getString("name"));
                    hospitalbean.setOpennow(jo.getString("address"));
                    // Every row carries the same pickup point, the coordinates that were posted.
                    hospitalbean.setPicklat(latitude);
                    hospitalbean.setPicklong(longtitude);
                    hospitalbean.setContact_mobile(jo.getString("contact_mobile"));
                    hospitalbean.setContact_person(jo.getString("contact_person"));
                    hospitalbean.setPhone(jo.getString("phone"));

                    slist1.add(hospitalbean);
                    System.out.println("Rid name :--" + hospitalbean.getContact_mobile() + "Product Url:--" + hospitalbean.getDroplat() + "   " + hospitalbean.getDroplong());
                    System.out.println("Array Length :--" + productarray.length());
                    System.out.println("Session is :--" + session.isLoggedIn());

                    // Recomputed on each pass, but index 0 is always the first row, so after the
                    // loop these fields hold the first hospital the server listed, which the timer
                    // books; with an empty data array they stay null.
                    hospitalnametime =slist1.get(0).getHospitalname();
                    // Uses i rather than 0, so after the loop it holds the last row's address.
                    opennowtime =slist1.get(i).getOpennow();
                    drophoslattime=slist1.get(0).getDroplat();
                    dropholongtime =slist1.get(0).getDroplong();
                    rdistancetime=slist1.get(0).getDistance();
                    refrencetime=slist1.get(0).getRefrence();


                }

                // The condition holds exactly when result is "0", and it only logs.
                if (!result.equalsIgnoreCase("1") && result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }

            }
            catch(Exception e)

            {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String jsonstring) {
            super.onPostExecute(jsonstring);

            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }

                // Auto-booking is armed only on this branch, that is, after a lookup the server
                // marked successful.
                if (jsonstring.equalsIgnoreCase("1"))
                {
                    // 3000 ms in total with a 1000 ms tick; onFinish then books the first hospital
                    // unless a tap has already booked one.
                    countdowntimer = new CountDownTimerClass(starttime, 1000);
                    countdowntimer.start();
                    myHospitalAdapter = new MyHospitalAdapter(slist1, getApplicationContext());
                    lv_shoppingcart.setAdapter(myHospitalAdapter);
                    lv_shoppingcart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            // pos is used as an index into slist1, the same list the adapter was
                            // built from.
                            hospitalname =slist1.get(pos).getHospitalname();
                            opennow =slist1.get(pos).getOpennow();
                            drophoslat=slist1.get(pos).getDroplat();
                            dropholong =slist1.get(pos).getDroplong();
                            rdistance=slist1.get(pos).getDistance();
                            refrence=slist1.get(pos).getRefrence();

                            // Built before the request so that FinalbookingRequest.onPostExecute
                            // can post it; it is rebuilt on each tap even when no request is sent.
                            notificationBuilder = new NotificationCompat.Builder(HospitalByAdmin.this)
                                    .setContentTitle("Ambu")
                                    .setSmallIcon(R.drawable.ambuicon)
                                    .setContentIntent(pendingIntent)
                                    .setContentText("Booking Confirmed");
                            Uri uri = RingtoneManager
                                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            notificationBuilder.setSound(uri);
                            // Vibration pattern: wait 500 ms, then vibrate for 1000 ms.
                            long[] pattern = { 500, 1000};
                            notificationBuilder.setVibrate(pattern);

                            // The notification is posted by FinalbookingRequest once the booking is
                            // confirmed. isFirstfinalBooking is shared with the timer's onFinish,
                            // so whichever of a tap or the timer comes first sends the only
                            // booking request. Later taps send nothing.
                            if (isFirstfinalBooking) {
                                new FinalbookingRequest().execute();
                                isFirstfinalBooking = false;
                            }


                        }});
                }
                else if (jsonstring.equalsIgnoreCase("-1")) {
                    // "-1" is treated as a server problem and only a toast is shown.
                    Toast.makeText(getApplicationContext(),"Problem...",Toast.LENGTH_LONG).show();
                }  else if (jsonstring.equalsIgnoreCase("0")) {
                    // "0" shows a centred custom toast built from custom_toast_layout with the
                    // fail image.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast_layout,
                            (ViewGroup) findViewById(R.id.toast_layout_root));

                    TextView txtmessage = (TextView) layout.findViewById(R.id.toastmsg);
                    txtmessage.setText("No Order found!");
                    ImageView img = (ImageView) layout.findViewById(R.id.image);
                    img.setImageResource(R.drawable.fail);

                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }

            }
            catch(Exception c)
            {

            }
        }
    }

    /**
     * Drives the auto-booking: ticks only log the seconds left, and onFinish books the first
     * listed hospital through FinalbookingRequestTimer.
     */
    public class CountDownTimerClass extends CountDownTimer {
        public CountDownTimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick( long millisUntilFinished) {
            final int secondsInMilli = 1000;
            // Integer division truncates, so 2999 ms left gives 2 and 999 ms gives 0.
            int progress = (int) (millisUntilFinished/secondsInMilli);

            System.out.println("txttimerhospital" + progress);

        }


        /**
         * isSelected reads the ListView's own view state, not the choice made in the tap handler;
         * the isFirstfinalBooking check below is what decides whether a request is sent.
         */
        @Override
        public void onFinish() {
            // No hospital picked in time: book the nearest one automatically
            if(!lv_shoppingcart.isSelected()) {
                notificationBuilder = new NotificationCompat.Builder(HospitalByAdmin.this)
                        .setContentTitle("Ambu")
                        .setSmallIcon(R.drawable.ambuicon)
                        .setContentIntent(pendingIntent)
                        .setContentText("Booking Confirmed");
                Uri uri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(uri);

                // Same pattern as the tap path: a 500 ms pause, then 1000 ms of vibration.
                long[] pattern = {500, 1000};
                notificationBuilder.setVibrate(pattern);

                // Guarded by the same flag as a list tap. If a row was already tapped, no second
                // request goes out. FinalbookingRequestTimer posts the notification once the
                // booking is confirmed.
                if (isFirstfinalBooking) {
                    new FinalbookingRequestTimer().execute();
                    isFirstfinalBooking = false;
                }

            }
        }

    }


    /**
     * Books the first hospital in slist1 using the fields ending in time; it is started only from
     * CountDownTimerClass.onFinish and at most once.
     */
    public class FinalbookingRequestTimer extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's pdialog, so this task shows and closes its own spinner.
         */
        ProgressDialog pdialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Trip details are read from the launching intent on the main thread just before the
            // request is built; strdroplat and strdroplong only feed the log line, since the
            // request sends the hospital's coordinates.
            Intent i = getIntent();
            forperson = i.getStringExtra("forperson");
            bimari = i.getStringExtra("bimari");
            strdriver = i.getStringExtra("strdriver");
            struser = i.getStringExtra("struser");
            strpickaddress = i.getStringExtra("strpickaddress");
            ab=i.getStringExtra("ab");
            strpicklat = i.getStringExtra("strpicklat");
            strpicklong = i.getStringExtra("strpicklong");
            strdroplat = i.getStringExtra("strdroplat");
            strdroplong = i.getStringExtra("strdroplong");

            System.out.println("fetch data from current activity timer with "+forperson+bimari+strdriver+" "+struser+"  "+strpickaddress+" "+strpicklat+" "+strpicklong);

            pdialog = new ProgressDialog(HospitalByAdmin.this);
            pdialog.setMessage("Order Requesting...");
            pdialog.setCancelable(false);
            pdialog.show();



        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The drop-off sent below is the first hospital from the lookup, and ab from the
            // intent goes out as formated_id.
            nameValuePairs.add(new BasicNameValuePair("formated_id",ab));
            nameValuePairs.add(new BasicNameValuePair("driver_id", strdriver));
            nameValuePairs.add(new BasicNameValuePair("passanger_id", userid));
            nameValuePairs.add(new BasicNameValuePair("pickUpLat", strpicklat));
            nameValuePairs.add(new BasicNameValuePair("pickUpLong", strpicklong));
            nameValuePairs.add(new BasicNameValuePair("pickUpLocationName", strpickaddress));
            nameValuePairs.add(new BasicNameValuePair("dropOffLat", drophoslattime));
            nameValuePairs.add(new BasicNameValuePair("dropOffLong", dropholongtime));
            nameValuePairs.add(new BasicNameValuePair("dropOffHospitalName", hospitalnametime));
            nameValuePairs.add(new BasicNameValuePair("BookingType", "emergency"));
            nameValuePairs.add(new BasicNameValuePair("BookingFor", forperson));
            nameValuePairs.add(new BasicNameValuePair("TypeOfEmergency", bimari));
            String jsonStr = sh.makeServiceCall(url_finalorder_request,
                    ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            try{
                // A null or malformed reply throws here, leaving result as "" and bookingid
                // unchanged, which onPostExecute reports as not added.
                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                bookingid= jsonobject.getString("booking_id");
                System.out.println("passenger booking id" + bookingid);

                if (result.equalsIgnoreCase("1")) {
                    System.out.println("Order added successfully");

                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }

            }
            catch(Exception e)

            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String jsonstring) {
            super.onPostExecute(jsonstring);

            try {
                // cancel closes the spinner, so the dismiss further down on the success path has
                // nothing left to close.
                if (pdialog.isShowing()) {
                    pdialog.cancel();
                }

                if (jsonstring.equalsIgnoreCase("1")) {
                    // Id 1 is used for every booking notification, so a later notify replaces
                    // the earlier one instead of adding another.
                    notificationManager.notify(1, notificationBuilder.build());
                    Toast.makeText(getApplicationContext(), "Booking added successfully", Toast.LENGTH_SHORT).show();
                    // EmerDriverConfirm receives the pickup, the first hospital as drop-off, the
                    // driver, the booking id and, on this path only, the formatted extra.
                    Intent ii = new Intent(HospitalByAdmin.this, EmerDriverConfirm.class);
                    System.out.println("Hospiadmin lat" + strpicklat + "fpicklog" + strpicklong + "fdroplat" + strdroplat + "fdroplong" + strdroplong);
                    ii.putExtra("picklat",strpicklat );
                    ii.putExtra("picklong",strpicklong );
                    ii.putExtra("droplat",drophoslattime);
                    ii.putExtra("droplong",dropholongtime);
                    ii.putExtra("picklocation", strpickaddress);
                    ii.putExtra("droplocation", hospitalnametime);
                    ii.putExtra("driverid", strdriver);
                    ii.putExtra("bookingid",bookingid);
                    ii.putExtra("sonali","sonali");
                    ii.putExtra("formatted",ab);
                    startActivity(ii);
                    pdialog.dismiss();


                } else {
                    // "0", or "" when the call failed or its reply could not be read
                    Toast.makeText(getApplicationContext(), "Booking not added ", Toast.LENGTH_LONG).show();

                }


            } catch (Exception c) {

            }

        }
    }


    /**
     * Books the hospital the user tapped, using the fields set in onItemClick; it runs at most
     * once, and only if the timer has not booked first.
     */
    public class FinalbookingRequest extends AsyncTask<String, String, String> {
        ProgressDialog pdialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The same extras as the timer task, read again at request time.
            Intent i = getIntent();
            forperson = i.getStringExtra("forperson");
            bimari = i.getStringExtra("bimari");
            strdriver = i.getStringExtra("strdriver");
            struser = i.getStringExtra("struser");
            strpickaddress = i.getStringExtra("strpickaddress");
            ab=i.getStringExtra("ab");
            strpicklat = i.getStringExtra("strpicklat");
            strpicklong = i.getStringExtra("strpicklong");
            strdroplat = i.getStringExtra("strdroplat");
            strdroplong = i.getStringExtra("strdroplong");

            System.out.println("fetch data from current activity "+forperson+bimari+strdriver+" "+struser+"  "+strpickaddress+" "+strpicklat+" "+strpicklong);

            pdialog = new ProgressDialog(HospitalByAdmin.this);
            pdialog.setMessage("Order Requesting...");
            pdialog.setCancelable(false);
            pdialog.show();



        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("formated_id",ab));
            nameValuePairs.add(new BasicNameValuePair("driver_id", strdriver));
            nameValuePairs.add(new BasicNameValuePair("passanger_id", userid));
            nameValuePairs.add(new BasicNameValuePair("pickUpLat", strpicklat));
            nameValuePairs.add(new BasicNameValuePair("pickUpLong", strpicklong));
            nameValuePairs.add(new BasicNameValuePair("pickUpLocationName", strpickaddress));
            // The drop-off comes from the tapped row, not from the first-hospital fields.
            nameValuePairs.add(new BasicNameValuePair("dropOffLat", drophoslat));
            nameValuePairs.add(new BasicNameValuePair("dropOffLong", dropholong));
            nameValuePairs.add(new BasicNameValuePair("dropOffHospitalName", hospitalname));
            nameValuePairs.add(new BasicNameValuePair("BookingType", "emergency"));
            nameValuePairs.add(new BasicNameValuePair("BookingFor", forperson));
            nameValuePairs.add(new BasicNameValuePair("TypeOfEmergency", bimari));
            String jsonStr = sh.makeServiceCall(url_finalorder_request,
                    ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            try{
                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                bookingid= jsonobject.getString("booking_id");
                System.out.println("passenger booking id" + bookingid);

                if (result.equalsIgnoreCase("1")) {
                    System.out.println("Order added successfully");

                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }

            }
            catch(Exception e)

            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String jsonstring) {
            super.onPostExecute(jsonstring);

            try {
                if (pdialog.isShowing()) {
                    pdialog.cancel();
                }

                if (jsonstring.equalsIgnoreCase("1")) {
                    // Id 1 is used for every booking notification, so a later notify replaces
                    // the earlier one instead of adding another.
                    notificationManager.notify(1, notificationBuilder.build());
                    Toast.makeText(getApplicationContext(), "Booking added successfully", Toast.LENGTH_SHORT).show();
                    // The same hand-off as the timer path, but with the tapped hospital as
                    // drop-off and without the formatted extra.
                    Intent ii = new Intent(HospitalByAdmin.this, EmerDriverConfirm.class);
                    System.out.println("Hospiadmin lat" + strpicklat + "fpicklog" + strpicklong + "fdroplat" + strdroplat + "fdroplong" + strdroplong);
                    ii.putExtra("picklat",strpicklat );
                    ii.putExtra("picklong",strpicklong );
                    ii.putExtra("droplat",drophoslat);
                    ii.putExtra("droplong",dropholong);
                    ii.putExtra("picklocation", strpickaddress);
                    ii.putExtra("droplocation", hospitalname);
                    ii.putExtra("driverid", strdriver);
                    ii.putExtra("bookingid",bookingid);
                    ii.putExtra("sonali","sonali");
                    startActivity(ii);
                    pdialog.dismiss();


                } else {
                    // "0", or "" when the call failed or its reply could not be read
                    Toast.makeText(getApplicationContext(), "Booking not added ", Toast.LENGTH_LONG).show();

                }


            } catch (Exception c) {

            }

        }
    }


}
