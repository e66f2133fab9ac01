/*
 * Shows the fare screen for a pre-booked ambulance ride and runs the driver hand-off behind it. It
 * reads the pickup, drop-off, vehicle type and timing from the launching Intent and asks the
 * server for a price estimate. Caruser loads every driver position, keeps the drivers of the
 * chosen type within 5 km of the pickup and orders them by distance. AddRequest then asks the
 * driver at driverrIndex and, on success, starts a 3-second GetRequest poll. The polled status
 * schedules a ChangeStatus while pending, moves on to the next driver when not accepted, and sends
 * one FinalbookingRequest when accepted. The tasks hand work to each other through shared activity
 * fields (candidate list, current index, request ids, order id, timers, dialogs); promo-code
 * checks, card deletion and connectivity dialogs run beside that flow.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Bean.GetRequestbean;
import com.garsalia.emergency.ambulance_project.Bean.Maindidkeydistancebean;
import com.garsalia.emergency.ambulance_project.Bean.Randombean;
import com.garsalia.emergency.ambulance_project.Bean.Shoopingcartbean;
import com.garsalia.emergency.ambulance_project.Bean.SortByKeyAscending;
import com.garsalia.emergency.ambulance_project.Constants.Constanttp;
import com.garsalia.emergency.ambulance_project.NetBroadcastChecker.ConnectivityReceiver;
import com.garsalia.emergency.ambulance_project.SessionManagement.MyApplication;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.SerJSONParser;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that MyApplication, once onResume registers this
 * activity, can call onNetworkConnectionChanged and show the offline dialog while the screen is in
 * front.
 */
public class PreFareCostActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    //Widget
    TextView txtpick, txtdes, txtrup, txtfinalrup, txttime, txtseeklag, txtseekpe, txtdate, edpromo;
    LinearLayout llfarewala, lldeletecreditcard;
    EditText ed_note;
    SeekBar seeklag, seekpessanger;
    View headerView;
    Button confirmbtn, paymentbtn, btnconfimcredit, btndelete;
    TextView eMonthlist, eyearlist, txtcardnolist;
    TextView addnewcard;
    // Widgets used for the discount
    TextView txtdiscount;
    LinearLayout lldiscount;
    //String Declaration
    String strsedan, strcar, strdistance, strfinalrup, strpromo, strdiscount, strtime;
    String strpromocode;
    String creditid;
    /**
     * Scratch coordinates overwritten on each pass of Caruser's loop; after it finishes they hold
     * the last parsed driver and the last matching-type driver.
     */
    double doublecarlat, doublecarlog, doublegetslistlat, doublegetslistlog;
    //Fragment
    Fragment fragment = null;
    //JsonParser
    JSONObject jo;
    /**
     * Formatted once when the activity object is built, as month/day/year with 12-hour time and an
     * AM/PM marker in the default locale; it is shown in txtdate and never refreshed.
     */
    String date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date());
    /**
     * Holds the request id returned by the most recent AddRequest whose result was "1".
     */
    String resid = null;
    String recenttype;
    LatLng sedanlatlong;
    /**
     * Last valid index into maindidkeydisbeanArrayList, set by AddRequest as size minus one; with
     * three candidate drivers it is 2, and GetRequest compares driverrIndex against it to tell
     * when the last driver has refused.
     */
    int drivsize;
    TextView txtcar;
    Handler handler1, handler2;
    /**
     * Position of the driver currently being asked in maindidkeydisbeanArrayList; it starts at 0,
     * GetRequest increments it after a refusal and resets it to 0 once a booking is accepted.
     */
    int driverrIndex = 0;
    LatLng dest;
    /**
     * timer1 drives the 3-second GetRequest poll and is nulled whenever it is cancelled, so a null
     * check tells whether polling is running; timer2 belongs to the 40-second ChangeStatus
     * schedule.
     */
    Timer timer1, timer2;
    LatLng maplatLng, origin;
    MarkerOptions markerOptions = new MarkerOptions();
    HashMap<String, String> googlePlace;
    SerJSONParser serJsonParser = new SerJSONParser();
    /**
     * Carries the order id produced by confirm(); AddRequest and FinalbookingRequest both copy it
     * into ab so the request and the booking share one formatted id.
     */
    Randombean rbean = new Randombean();
    /**
     * Cleared after the first accepted status so repeated polls that still report acceptance do
     * not send FinalbookingRequest again.
     */
    boolean isfirstfinalbooking = true;
    /**
     * Passenger count starts at 1 to match seekpessanger.setProgress(1) in onCreate; luggage
     * starts at 0 like its seek bar.
     */
    int progresspassen = 1, progressluggage = 0;
    int driverid = 12345;
    int count;
    int random;
    //Bean
    GetRequestbean requestbean;
    String strluggage, strpassenger, approximateprice;
    Session session;
    HashMap<String, String> hashMap = new HashMap<>();
    HashMap<String, String> hashMap1 = new HashMap<>();
    String userid;
    String sdriverid;
    //Bean
    Shoopingcartbean shoopingcartbean, listresponse1;
    String singlecar;
    /**
     * slist receives every driver parsed from the locations response, whatever its type;
     * cardriverlist gets one bean per driver whose type matches the requested vehicle.
     */
    ArrayList<Shoopingcartbean> slist = new ArrayList<>();
    ArrayList<Shoopingcartbean> cardriverlist = new ArrayList<>();
    /**
     * getreqlist collects every status bean parsed by every poll and is never cleared; addreqlist
     * gets one bean per successful AddRequest, and GetRequest polls the id of its last entry.
     */
    ArrayList<GetRequestbean> getreqlist = new ArrayList<>();
    ArrayList<GetRequestbean> addreqlist = new ArrayList<>();
    ArrayList<String> strslist = new ArrayList<>();
    /**
     * Candidate drivers in the order produced by Caruser's sort, nearest first by key; AddRequest
     * picks from it by driverrIndex.
     */
    ArrayList<Maindidkeydistancebean> maindidkeydisbeanArrayList = new ArrayList<>();
    Maindidkeydistancebean maindidkeydisbean;
    String strsortdriver;
    String strrup;
    /**
     * runnabletime is the pending 60-second ChangeStatus call; callchangeStatus treats a non-null
     * value as "already scheduled", so it must be nulled whenever the callback runs or is removed.
     */
    Runnable runnabletime, runnabletimefinishActivity;
    /**
     * Status of the last item in the newest GetRequest response; it, not resstatus, picks the
     * pending, refused or accepted branch.
     */
    String strgetstatus;
    Handler handlertime, handlertimefinishactivity;
    // ListView
    ListView lv_shoppingcart;
    ListView lv_shoppingcartcredit;
    LinearLayout llesti, llcreditlist;
    String strpicklat, strpicklong, strdroplat, strdroplong;
    String strdatetime;
    private boolean status = false;
    //Progress dialogs
    private ProgressDialog pDialog;
    /**
     * Activity-level dialog reused by EstimatePrice and DeleteCreditCard, shown again by
     * GetRequest's accepted branch and dismissed by FinalbookingRequest; each task that creates it
     * replaces the previous instance.
     */
    ProgressDialog pdialog;
    /**
     * Kept as fields so ChangeStatus and the accepted branch of GetRequest can cancel them later.
     */
    Toast toastpending, toastrequest;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    private NotificationCompat.Builder notificationBuilder;
    private TextView nolist;
    ArrayList<String> strdriverlist;
    String strdriverid;
    //Url
    private static final String url_driver_locations = Constants.BASE_URL + "/latlong/get/all";
    private static final String url_add_request = Constants.BASE_URL + "/driver/addRequest";// ADD Request
    private static final String url_finalorder_request = Constants.BASE_URL + "/booking/addprebooking";
    /**
     * Key of the array or object holding the payload in the driver, request and promo-code
     * responses.
     */
    private static final String TAG_DATA = "data";
    private static final String url_checkpromocode = Constants.BASE_URL + "/passenger/promoCode";

    String ab;
    // final
    String final_response;
    ProgressBar progressBar;
    // Main Dis Key Value
    Double keykm;
    Integer valuedrivid;
    String pickadd;
    String desadd;
    String strednote;
    /**
     * bookingid is filled from FinalbookingRequest's response; resstatus is read from the first
     * stored poll bean.
     */
    String bookingid, resstatus;
    private EditText et_cartsearch;

    /**
     * Builds the screen and starts the booking chain: the order id is created before Caruser runs
     * so AddRequest, chained from Caruser, can send it; EstimatePrice runs in parallel and only
     * fills the price label.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_cost);
        session = new Session(getApplicationContext());
        // sdriverid comes from the session's order details; the driver id sent to the server is
        // strdriverid, which only AddRequest sets.
        hashMap1 = session.getOrderidDetails();
        sdriverid = hashMap1.get("driverid");
        if (session.isLoggedIn()) {
            hashMap = session.getUserDetails();
            userid = hashMap.get("userid");
            //driver id get
            hashMap1 = session.getOrderidDetails();
            sdriverid = hashMap1.get("driverid");
            // handlertime exists only for a logged-in session, and callchangeStatus and
            // GetRequest's accepted branch both post to or clear it.
            handlertime = new Handler();
        }
        //interntconnection checked
        checkConnection();
        //Widget
        txtdiscount = (TextView) findViewById(R.id.txtdiscount);
        lldiscount = (LinearLayout) findViewById(R.id.lldis);
        txtpick = (TextView) findViewById(R.id.txtpick);
        txtdes = (TextView) findViewById(R.id.txtdes);
        txtrup = (TextView) findViewById(R.id.txtrup);
        txtfinalrup = (TextView) findViewById(R.id.finalrup);
        txttime = (TextView) findViewById(R.id.txttime);
        txtseeklag = (TextView) findViewById(R.id.txtseeklag);
        txtseekpe = (TextView) findViewById(R.id.txtseekpe);
        txtcar = (TextView) findViewById(R.id.txtcar);
        seeklag = (SeekBar) findViewById(R.id.seeklagu);
        seekpessanger = (SeekBar) findViewById(R.id.seekpassenger);
        ed_note = (EditText) findViewById(R.id.ed_note);
        txtdate = (TextView) findViewById(R.id.txtdate);
        confirmbtn = (Button) findViewById(R.id.confirmbtn);
        paymentbtn = (Button) findViewById(R.id.paymentbtn);
        edpromo = (TextView) findViewById(R.id.edpromo);
        llesti = (LinearLayout) findViewById(R.id.llesti);
        llcreditlist = (LinearLayout) findViewById(R.id.lllistcredit);
        llfarewala = (LinearLayout) findViewById(R.id.llfarewala);
        addnewcard = (TextView) findViewById(R.id.addnewcard);
        lldeletecreditcard = (LinearLayout) findViewById(R.id.lldeletecredit);
        btnconfimcredit = (Button) findViewById(R.id.btnconfirmcredit);
        btndelete = (Button) findViewById(R.id.btndelete);
        txtcardnolist = (TextView) findViewById(R.id.txtcardnolist);
        eMonthlist = (TextView) findViewById(R.id.eMonthlist);
        eyearlist = (TextView) findViewById(R.id.eyearlist);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtdate.setText(date);
        Intent myIntent = new Intent(this, NotificationActivity.class);
        // Tapping the booking-confirmed notification opens NotificationActivity through this
        // PendingIntent, built with request code 0 and no flags.
        pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent i = getIntent();
        int seekValue = seekpessanger.getProgress();
        System.out.println("seek" + seekValue);
        strednote = ed_note.getText().toString();
        // getStringExtra yields null for any key the launching Intent did not set, and those nulls
        // flow into labels and request parameters.
        pickadd = i.getStringExtra("pick");
        desadd = i.getStringExtra("destiny");
        strrup = i.getStringExtra("rup");
        strfinalrup = i.getStringExtra("finalrup");
        strtime = i.getStringExtra("estimateTime");
        strpicklat = i.getStringExtra("picklat");
        strpicklong = i.getStringExtra("picklong");
        strdroplat = i.getStringExtra("droplat");
        strdroplong = i.getStringExtra("droplong");
        // Looked up under "distancce" exactly; a sender using any other key leaves strdistance
        // null, and EstimatePrice sends that as the distance.
        strdistance = i.getStringExtra("distancce");
        strcar = i.getStringExtra("car");
        strdatetime = i.getStringExtra("strdatetime");
        String sortdriverid = i.getStringExtra("sortdriverid");
        strdriverlist = i.getStringArrayListExtra("sortdriver");
        txtcar.setText(strcar);
        System.out.println("hello sortdi" + sortdriverid);
        System.out.print("sortdriver" + strsortdriver);
        System.out.println("testing Intent" + strpicklat + "strlong" + strpicklong +
                "strdroplong" + strdroplong + "strdroplat" + strdroplat + "strdistance" + strdistance);
        txtpick.setText(pickadd);
        txtdes.setText(desadd);
        txtfinalrup.setText(strfinalrup);
        txttime.setText(strtime);
        // random number
        String rend = confirm();
        rbean.setOrderId(rend);
        ab = rbean.getOrderId();
        // Caruser fetches driver positions and, when done, sends the first AddRequest itself, so
        // no button press is needed to reach the first driver.
        new Caruser().execute();
        // Seekbar luggage
        seeklag.setProgress(0);
        seeklag.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Records the value on every move, but the label and strluggage change only when
                // the finger lifts, so strluggage stays null until the user first drags this bar.
                progressluggage = progresValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                txtseeklag.setText(String.valueOf(progressluggage));
                strluggage = String.valueOf(progressluggage);
                System.out.println("passen" + seeklag.getProgress());
            }
        });
        //  Seekbar Passenger
        seekpessanger.setProgress(1);
        seekpessanger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progresspassen = progresValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                txtseekpe.setText(String.valueOf(progresspassen));
                strpassenger = String.valueOf(progresspassen);
            }
        });
        nolist = (TextView) findViewById(R.id.nolist);
        // Binds the view with id lv_shoppingcart to the credit-card list field.
        lv_shoppingcartcredit = (ListView) findViewById(R.id.lv_shoppingcart);
        // Scans every network for one in CONNECTED state; if none is, only a toast follows and the
        // screen keeps loading.
        status = checkinternetconnection();
        if (!status) {
            Toast.makeText(getApplicationContext(), "  Internet not connected please connect", Toast.LENGTH_LONG).show();
        }
        // all request add request
        confirmbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{

                    // Sends another request to the driver at the current index; on success its id
                    // is appended to addreqlist and the poll restarts on that newest id.
                    new AddRequest().execute(driverrIndex);

                }
                catch (Exception e)
                {

                }



            }
        });
        // payment promocode
        edpromo.setNextFocusDownId(R.id.llesti);
        edpromo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showInputDialog();
            }
        });
        // Button Delete
        btndelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Asks for confirmation first; only OK starts DeleteCreditCard, Cancel just closes
                // the dialog.
                new AlertDialog.Builder(PreFareCostActivity.this).setTitle("Warning?")
                        .setMessage("Remove card?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new DeleteCreditCard().execute();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();

            }
        });
        // send request
        btnconfimcredit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same action as confirmbtn: a new request to the driver at driverrIndex.
                new AddRequest().execute(driverrIndex);

            }
        });
        // Runs alongside Caruser; its result only fills txtrup and does not gate the booking
        // chain.
        new EstimatePrice().execute();


    }

    //random number genrated
    public String confirm() {
        // nextInt(85000 + 1) yields 0 to 85000, so adding min gives an id between 10000 and 95000
        // inclusive, e.g. 42 becomes "10042".
        int min = 10000;
        // Resets count to 0 on each call.
        count = 0;
        Random rand = new Random();
        random = rand.nextInt(85000 + 1) + min;
        return String.valueOf(random);
    }

    //ChangeStatus
    class ChangeStatus extends AsyncTask<String, String, String> {
        /**
         * Endpoint for editing a request's status; each task instance builds the string from
         * Constants.BASE_URL.
         */
        public String url_update_Status = Constants.BASE_URL + "/driver/editrequest_status";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created but never shown, so the dismiss in onPostExecute only clears
            // an unshown dialog.
            pDialog = new ProgressDialog(PreFareCostActivity.this);
            pDialog.setMessage("Saving...");
            pDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {

            ServiceHandler shsign = new ServiceHandler();
            String result = "";
            System.out.print("hello change status" + userid + "dri" + strdriverid);
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("passenger_id", userid));
            nameValuePair.add(new BasicNameValuePair("driver_id", strdriverid));
            nameValuePair.add(new BasicNameValuePair("status", "1"));

            String jsonstrr = shsign.makeServiceCall(url_update_Status, ServiceHandler.POST, nameValuePair);
            System.out.println("Resonse:>" + jsonstrr);
            try {
                JSONObject jsonObject = new JSONObject(jsonstrr);
                // result stays "" when the response is missing or not JSON, and onPostExecute then
                // matches neither "1" nor "0".
                result = jsonObject.getString("result");
                System.out.println("Result :--" + result);

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // On success the pending 60-second callback is removed and nulled so callchangeStatus
            // can schedule again for the next driver, and both status toasts are cancelled.
            if (file_url.equalsIgnoreCase("1")) {
                System.out.println("status change");
                // Creates and cancels a task that was never started.
                new ChangeStatus().cancel(true);
                handlertime.removeCallbacks(runnabletime);
                runnabletime = null;
                if (toastpending != null)
                {
                    toastpending.cancel();
                }
                if (toastrequest != null)
                {
                    toastrequest.cancel();
                }
            }
            else if (file_url.equalsIgnoreCase("0")) {
                System.out.print("status not updated");
            }
        }
    }

    // ChangeStatus every 40 sec.
    public void callAsyncTaskForChangeStatus() {
        handler2 = new Handler();
        timer2 = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler2.post(new Runnable() {
                    public void run() {
                        try {
                            new ChangeStatus().execute();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // Delay 0 and period 40000 ms: the first ChangeStatus goes out immediately.
        timer2.schedule(doAsynchronousTask, 0, 40000);
    }

    // ChangeStatus after 60Sec.
    public void callchangeStatus() {
        // Guards against stacking timeouts: GetRequest calls this on every "pending" poll, every 3
        // s, but only the first call schedules the 60-second change.
        if (runnabletime != null) {
            return; // this request's 60 s timeout is already set
        }
        runnabletime = new Runnable() {
            public void run() {
                // Cleared before the task starts so a later pending poll can arm a fresh timeout.
                runnabletime = null;
                new ChangeStatus().execute();
            }
        };
        // Runs on handlertime, which onCreate creates only for a logged-in session.
        handlertime.postDelayed(runnabletime, 60000);
    }

    //get request
    public void callAsyncTaskForrequest() {
        // The Handler binds to the calling thread's looper; when called from
        // AddRequest.onPostExecute that is the main thread, where AsyncTask.execute is required.
        handler1 = new Handler();
        if (timer1 != null) {
            timer1.cancel();
        }
        timer1 = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler1.post(new Runnable() {
                    public void run() {
                        try {
                            new GetRequest().execute();
                            // Each tick also rechecks connectivity, so while offline the alert
                            // dialog is shown again every 3 s.
                            checkConnection();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // First poll runs immediately, then every 3000 ms until timer1 is cancelled.
        timer1.schedule(doAsynchronousTask, 0, 3000); //execute in every 3000 ms
    }

    //add request for a driver
    public class AddRequest extends AsyncTask<Integer, String, String> {
        ProgressDialog pdialog;
        int seekpessvalue, seeklugagevalue;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(PreFareCostActivity.this);
            pdialog.setMessage("Authenticating...");
            pdialog.setCancelable(false);
            pdialog.show();
            // Copies the order id so every request and the later booking carry the same formatted
            // id.
            ab = rbean.getOrderId();
            Intent i = getIntent();
            pickadd = i.getStringExtra("pick");
            desadd = i.getStringExtra("destiny");
            strrup = i.getStringExtra("rup");
            strfinalrup = i.getStringExtra("finalrup");
            strtime = i.getStringExtra("estimateTime");
            strpicklat = i.getStringExtra("picklat");
            strpicklong = i.getStringExtra("picklong");
            strdroplat = i.getStringExtra("droplat");
            strdroplong = i.getStringExtra("droplong");
            strdistance = i.getStringExtra("distancce");
            strcar = i.getStringExtra("car");
        }

        @Override
        protected String doInBackground(Integer... params) {

            String result = "";
            try {
                shoopingcartbean = new Shoopingcartbean();
                // Picks the driver for the given index; if the list is empty or the index is past
                // its end, get throws and the task returns an empty result, so onPostExecute shows
                // no toast.
                strdriverid = String.valueOf(maindidkeydisbeanArrayList.get(params[0]).getMaindriverid());
                // Recomputed on each request, so drivsize always equals the last index of the
                // current candidate list.
                drivsize = maindidkeydisbeanArrayList.size() - 1;
                System.out.println("driver size main" + drivsize);
            } catch (Exception e) {
                return result;
            }
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("driver_id", strdriverid));
            nameValuePairs.add(new BasicNameValuePair("userID", userid));
            nameValuePairs.add(new BasicNameValuePair("locationName", pickadd));
            nameValuePairs.add(new BasicNameValuePair("formated_id", ab));
            nameValuePairs.add(new BasicNameValuePair("booking_type","Pre-Booking"));
            nameValuePairs.add(new BasicNameValuePair("lat", strpicklat));
            nameValuePairs.add(new BasicNameValuePair("Long", strpicklong));
            // The request is created as status "0", which GetRequest reads as pending.
            nameValuePairs.add(new BasicNameValuePair("status", "0"));
            String jsonStr = sh.makeServiceCall(url_add_request, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                System.out.println(result + "user id :---" + Constanttp.user_id);
                System.out.println("In IF");
                if (result.equalsIgnoreCase("1")) {
                    System.out.println("Request added successfully");
                    requestbean = new GetRequestbean();
                    // The returned id is both stored in resid and appended to addreqlist, whose
                    // last entry GetRequest polls.
                    requestbean.setResid(jsonobject.getString("id"));
                    resid = jsonobject.getString("id");
                    System.out.print("res id" + resid);
                    addreqlist.add(requestbean);

                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        /**
         * A result of "1" starts the 3-second poll; "-1" and "0" only show a toast and leave
         * driverrIndex unchanged.
         */
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing()) {
                    pdialog.cancel();
                }
                if (s.equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Request added successfully", Toast.LENGTH_SHORT).show();
                    callAsyncTaskForrequest();
                } else if (s.equalsIgnoreCase("-1")) {
                    Toast.makeText(getApplicationContext(), "Request method is wrong", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Request not added", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        }
    }

    //getrequest
    public class GetRequest extends AsyncTask<String, String, String> {
        ProgressDialog pdialoggetreq;
        String url_get_request;
        String resaddreq;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialoggetreq = new ProgressDialog(PreFareCostActivity.this);
            pdialoggetreq.setMessage("Please wait...");
            pdialoggetreq.setCancelable(false);
            pdialoggetreq.show();
        }

        @Override
        protected String doInBackground(String... params) {
            int i;
            requestbean = new GetRequestbean();
            // Only the id of the last entry survives the loop, so the poll always follows the
            // newest request.
            for (i = 0; i < addreqlist.size(); i++) {
                resaddreq = addreqlist.get(i).getResid();
                System.out.print("fgdg" + resaddreq);
            }
            url_get_request = Constants.BASE_URL + "/passenger/getRequest/" + resaddreq;
            String result = "";
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The request id travels in the path, so the POST body is empty.
            String jsonStr = sh.makeServiceCall(url_get_request, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);

            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                // looping through all product nodes
                JSONArray productarray = jsonobject.getJSONArray(TAG_DATA);
                System.out.println("In IF" + productarray);
                if (result.equalsIgnoreCase("1")) {
                    System.out.println("In IF");

                    // looping through All lat nodes
                    for (i = 0; i < productarray.length(); i++) {
                        jo = productarray.getJSONObject(i);
                        requestbean = new GetRequestbean();
                        requestbean.setId(jo.getString("id"));
                        requestbean.setDriver_id(jo.getString("driver_id"));
                        requestbean.setPassenger_id(jo.getString("passenger_id"));
                        requestbean.setPick_location(jo.getString("pick_location"));
                        requestbean.setDistance(jo.getString("distance"));
                        requestbean.setStatus(jo.getString("status"));
                        requestbean.setCreated_by(jo.getString("created_by"));
                        // Overwritten per item, so with several items the last one's status
                        // decides the branch.
                        strgetstatus = jo.getString("status");
                        System.out.println("reqlat :--" + requestbean.getDriver_id() + ":--"
                                + requestbean.getPick_location() + "status :--" + requestbean.getStatus());
                        System.out.println("Array Length get request:--" + productarray.length());
                        requestbean.getStatus();
                        getreqlist.add(requestbean);



                    }

                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialoggetreq.isShowing()) {
                    pdialoggetreq.dismiss();
                }
                if (s.equalsIgnoreCase("1")) {
                    ArrayList<Double> alldisList = new ArrayList<>();
                    // Takes the first bean stored since the activity started, not the newest; the
                    // branching below uses strgetstatus instead.
                    GetRequestbean listreqresponse = getreqlist.get(0);
                    resstatus = listreqresponse.getStatus();
                    System.out.println("for response" + strgetstatus);
                    // Status "1" means refused: polling stops and either the next driver is tried
                    // or, after the last one, the user is sent on.
                    if (strgetstatus.equalsIgnoreCase("1")) {
                        System.out.println("hellooo" + resaddreq);
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView txt = (TextView) layout.findViewById(R.id.toastmsg);
                        txt.setText("Request not accepted!");
                        ImageView image = (ImageView) layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.fail);
                        // Built but not shown here; kept so ChangeStatus and the accepted branch
                        // can cancel it.
                        toastrequest = new Toast(getApplicationContext());
                        toastrequest.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toastrequest.setDuration(Toast.LENGTH_LONG);
                        toastrequest.setView(layout);
                        // The poll for this request stops before any next request is sent; a
                        // successful AddRequest starts a new poll.
                        if (timer1 != null) {
                            timer1.cancel();
                            timer1 = null;
                        }
                        System.out.println("driver size" + driverrIndex);
                        // With three candidates drivsize is 2: refusals at index 0 and 1 step to
                        // the next driver, and a refusal at index 2 lands here and opens
                        // Indentitfy_Case.
                        if (driverrIndex == drivsize) {
                            LayoutInflater inflater1 = getLayoutInflater();
                            View layoutToast = inflater1.inflate(R.layout.custom_toast_layout,
                                    (ViewGroup) findViewById(R.id.toast_layout_root));
                            TextView txt1 = (TextView) layoutToast.findViewById(R.id.toastmsg);
                            txt1.setText("Your ride request isn’t accepted by our drivers. \n Please try another vehicle type!");
                            ImageView image1 = (ImageView) layoutToast.findViewById(R.id.image);
                            image1.setImageResource(R.drawable.fail);
                            Toast toastindex = new Toast(getApplicationContext());
                            toastindex.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toastindex.setDuration(Toast.LENGTH_LONG);
                            toastindex.setView(layoutToast);
                            toastindex.show();
                            if (timer1 != null) {
                                timer1.cancel();
                                timer1 = null;
                            }

                            Intent i = new Intent(PreFareCostActivity.this, Indentitfy_Case.class);
                            startActivity(i);
                        }
                        // try the next driver
                        if (driverrIndex == drivsize) {
                            if (timer1 != null) {
                                pdialog.show();
                                timer1.cancel();
                                timer1 = null;
                            }

                            System.out.println("no driver" + drivsize);
                        } else if ((driverrIndex <= drivsize)) {
                            driverrIndex++;
                            new AddRequest().execute(driverrIndex);
                        }


                    } else if (strgetstatus.equalsIgnoreCase("0")) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView txt = (TextView) layout.findViewById(R.id.toastmsg);
                        txt.setText("Request is pending!");
                        ImageView image = (ImageView) layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.pending);
                        toastpending = new Toast(getApplicationContext());
                        toastpending.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toastpending.setDuration(Toast.LENGTH_LONG);
                        toastpending.setView(layout);
                        callchangeStatus();
                    } else if (strgetstatus.equalsIgnoreCase("2")) {
                        if(isfirstfinalbooking) {
                            new FinalbookingRequest().execute();
                            isfirstfinalbooking = false;
                        }

                        // if pre booking confirm shows in notification
                        notificationBuilder = new NotificationCompat.Builder(PreFareCostActivity.this).setContentTitle("Ambu")
                                .setSmallIcon(R.drawable.ambuicon)
                                .setContentIntent(pendingIntent)
                                .setContentText("Booking Confirmed");
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        notificationBuilder.setSound(uri);
                        notificationBuilder.setVibrate(new long[]{500, 1000});
                        // Uses notification id 1, so later confirmations replace this notification
                        // instead of stacking.
                        notificationManager.notify(1, notificationBuilder.build());
                        // timer1 is non-null only on the first accepted poll; the outer pdialog
                        // shown here stays up until FinalbookingRequest dismisses it.
                        if (timer1 != null) {
                            pdialog.show();
                            driverrIndex = 0;
                            timer1.cancel();
                            timer1 = null;
                            // Removes a pending ChangeStatus so a late timeout cannot mark the
                            // accepted request as refused.
                            handlertime.removeCallbacks(runnabletime);
                            if (toastpending != null) {
                                toastpending.cancel();
                            }
                            if (toastrequest != null) {
                                toastrequest.cancel();
                            }

                        }

                    }

                } else if (s.equalsIgnoreCase("2")) {
                    Toast.makeText(getApplicationContext(), "Problem in getting request", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Record Not available", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

            }


        }

    }

    // Remove the card from data base
    public class DeleteCreditCard extends AsyncTask<String, String, String> {
        String size;
        public String urldelete = "https://dispatch.example/taxi/api/index.php/passenger/delete_card";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Replaces the shared activity dialog, so any dialog another task put there is no
            // longer referenced.
            pdialog = new ProgressDialog(PreFareCostActivity.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("card_id", creditid));
            String jsonStr = sh.makeServiceCall(urldelete, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: for list > " + jsonStr);
            try {

                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                // The message key is "massage"; if it is missing, getString throws after result is
                // already set, so the result still reaches onPostExecute.
                String msg = jsonobject.getString("massage");

                System.out.println(msg + "delete msg");

                System.out.println("Session is :--" + session.isLoggedIn());

                if (result.equalsIgnoreCase("1")) {

                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // On "1" MainActivity is opened; on "0" the fare layout returns and both card
                // panels are hidden.
                if (s.equalsIgnoreCase("1")) {
                    Toast.makeText(PreFareCostActivity.this, "Card deleted successfully. ", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(PreFareCostActivity.this, MainActivity.class);
                    startActivity(i);
                } else if (s.equalsIgnoreCase("0")) {

                    Toast.makeText(getApplicationContext(), "Card not deleted.", Toast.LENGTH_LONG).show();
                    llfarewala.setVisibility(View.VISIBLE);
                    lldeletecreditcard.setVisibility(View.GONE);
                    llcreditlist.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    // opens MainActivity after 65 seconds
    public void callforcloseActivity() {
        runnabletimefinishActivity = new Runnable() {
            public void run() {
                Intent i = new Intent(PreFareCostActivity.this, MainActivity.class);
                startActivity(i);
            }
        };
        handlertimefinishactivity.postDelayed(runnabletimefinishActivity, 65000);
    }

    // find the driver
    public class Caruser extends AsyncTask<String, String, String> {
        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(PreFareCostActivity.this);
            pdialog.setMessage("Authenticating...");
            pdialog.setCancelable(false);
            pdialog.show();
            Intent i = getIntent();
            pickadd = i.getStringExtra("pick");
            desadd = i.getStringExtra("destiny");
            strrup = i.getStringExtra("rup");
            strfinalrup = i.getStringExtra("finalrup");
            strtime = i.getStringExtra("estimateTime");
            strpicklat = i.getStringExtra("picklat");
            strpicklong = i.getStringExtra("picklong");
            strdroplat = i.getStringExtra("droplat");
            strdroplong = i.getStringExtra("droplong");
            strdistance = i.getStringExtra("distancce");
            strcar = i.getStringExtra("car");

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String jsonStr = sh.makeServiceCall(url_driver_locations, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: caruser> " + jsonStr);

            try {

                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                System.out.println(result + "user id :---" + Constanttp.user_id);
                System.out.println("In IF");
                // looping through all product nodes
                JSONArray productarray = jsonobject.getJSONArray(TAG_DATA);
                System.out.println("In IF" + productarray);
                // looping through All lat nodes
                for (int i = 0; i < productarray.length(); i++) {
                    jo = productarray.getJSONObject(i);
                    String Arrayid = jo.getString("id");
                    shoopingcartbean = new Shoopingcartbean();

                    shoopingcartbean.setId(jo.getString("id"));
                    shoopingcartbean.setDriver_id(jo.getString("driver_id"));
                    shoopingcartbean.setLatitude(jo.getString("latitude"));
                    shoopingcartbean.setLongitude(jo.getString("longitude"));
                    shoopingcartbean.setCar_type(jo.getString("ambulance_type"));
                    shoopingcartbean.setStatus(jo.getString("status"));
                    shoopingcartbean.setCreated(jo.getString("created"));
                    System.out.println("Confirm carProduct name :--" + shoopingcartbean.getLatitude() + "Product Url:--"
                            + shoopingcartbean.getLongitude() + "Price :--" + shoopingcartbean.getCar_type());
                    System.out.println("Array Length :--" + productarray.length());
                    shoopingcartbean.getLatitude();
                    shoopingcartbean.getCar_type();
                    slist.add(shoopingcartbean);
                    strslist.add(shoopingcartbean.toString());

                }
                // The result is checked only after the loop, so drivers are collected even for a
                // "0" response, but onPostExecute uses them only when the result is "1".
                if (result.equalsIgnoreCase("1")) {
                    System.out.println("In IF");
                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any exception in this method, such as a non-numeric coordinate or driver id, ends
            // the work silently and no AddRequest is sent.
            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }

                if (s.equalsIgnoreCase("1")) {
                    ArrayList<Double> alldisList = new ArrayList<>();
                    ArrayList<String> maplatLng_prefare = new ArrayList<>();
                    listresponse1 = new Shoopingcartbean();
                    ArrayList<Double> cardis_prefarelist = new ArrayList<>();
                    // The rup and finalrup values computed below only feed log output; they do not
                    // reach the candidate list.
                    double distance = 0, dis = 0, rup = 0, finalrup = 0, discountrate = 0;
                    // Maps rounded distance in km to driver id; LinkedHashMap keeps insertion
                    // order until the entries are sorted below.
                    Map<Double, Integer> hashmapdis = new LinkedHashMap<>();

                    for (int i = 0; i < slist.size(); i++) {
                        String strcarype = slist.get(i).getCar_type();
                        listresponse1 = slist.get(i);
                        // Double.parseDouble throws on a non-numeric latitude or longitude, which
                        // aborts the whole loop through the outer catch.
                        doublegetslistlat = Double.parseDouble(slist.get(i).getLatitude());
                        doublegetslistlog = Double.parseDouble(slist.get(i).getLongitude());
                        if (!String.valueOf(doublegetslistlat).equalsIgnoreCase("") && !String.valueOf(doublegetslistlog).equalsIgnoreCase("")) {
                            maplatLng = new LatLng(doublegetslistlat, doublegetslistlog);
                            double rupees = 1;
                            rup = distance * rupees;
                            ArrayList<Double> ruplist = new ArrayList<>();
                            ruplist.add(rup);
                            System.out.print("rup" + String.valueOf(Collections.min(ruplist)));
                            discountrate = 11;
                            finalrup = discountrate * rup / 100;
                            ArrayList<Double> finalrup_prefarelist = new ArrayList<>();
                            finalrup_prefarelist.add(finalrup);
                            System.out.print("rup is" + String.valueOf(Collections.min(finalrup_prefarelist)));
                            // Only drivers whose type equals the requested car, ignoring case,
                            // become candidates; a null type is skipped.
                            if (listresponse1.getCar_type() != null && listresponse1.getCar_type().equalsIgnoreCase(strcar)) {


                                singlecar = listresponse1.getCar_type();
                                String cardriverid = listresponse1.getDriver_id();
                                doublecarlat = Double.parseDouble(listresponse1.getLatitude());
                                doublecarlog = Double.parseDouble(listresponse1.getLongitude());
                                sedanlatlong = new LatLng(doublecarlat, doublecarlog);
                                System.out.print("fare car user result " + strpicklat + "strpicklong" + strpicklong);


                                // distance in km from the pickup point to this driver
                                Location locationA = new Location("Source");
                                locationA.setLatitude(Double.valueOf(strpicklat));
                                locationA.setLongitude(Double.valueOf(strpicklong));

                                Location locationB = new Location("Destination");
                                locationB.setLatitude(doublegetslistlat);
                                locationB.setLongitude(doublegetslistlog);

                                // distanceTo returns metres, so dividing by 1000 gives km; e.g.
                                // 1234.567 m becomes 1.234567 km.
                                double resultkm = locationA.distanceTo(locationB)/1000;

                                // Rounds to at most two decimals with US symbols so the text
                                // always uses a dot and Double.valueOf can parse it in any locale;
                                // 1.234567 becomes "1.23" and then 1.23.
                                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                                resultkm =  Double.valueOf(df.format(resultkm));
                                System.out.println("resultkm"+resultkm);
                                // Only drivers under 5 km are kept; with half-even rounding 4.994
                                // km stays at 4.99 and is kept, while 4.996 km rounds to 5.0 and
                                // is dropped.
                                if (resultkm < 5.0) {
                                    // The key is the distance, so two drivers at the same rounded
                                    // distance collide and the later one replaces the earlier; a
                                    // non-numeric driver id throws here.
                                    hashmapdis.put(resultkm, Integer.parseInt(cardriverid));
                                }
                                System.out.println("single car fare" + singlecar);

                                maplatLng_prefare.add(String.valueOf(sedanlatlong));
                                System.out.println("test sedan" + String.valueOf(Collections.min(maplatLng_prefare)));

                                shoopingcartbean = new Shoopingcartbean();
                                System.out.println("test driver fare" + cardriverid);
                                shoopingcartbean.setCardriverid(cardriverid);
                                // Every matching-type driver is recorded here, including those
                                // dropped by the 5 km limit.
                                cardriverlist.add(shoopingcartbean);


                            }
                        }
                        alldisList.add(distance);
                        dis = Collections.min(alldisList);
                        System.out.println("for distance" + String.valueOf(Collections.max(alldisList)));
                    }


                    // main fare

                    try {
                        System.out.println("kestrel fare" + hashmapdis);
                        Set<Map.Entry<Double, Integer>> entrySet = hashmapdis.entrySet();
                        List<Map.Entry<Double, Integer>> listOfentrySet = new ArrayList<>(entrySet);

                        System.out.print("Before sorting by key farecost: ");

                        for (Map.Entry<Double, Integer> entry : listOfentrySet) {
                            System.out.print(entry.getKey() + "=" + entry.getValue() + "  ");
                        }

                        // Orders entries with SortByKeyAscending before they are copied, which
                        // sets the order AddRequest walks through.
                        Collections.sort(listOfentrySet, new SortByKeyAscending());

                        System.out.print("\nAfter sorting by key(ascending) farecost: ");

                        for (Map.Entry<Double, Integer> entry : listOfentrySet) {
                            System.out.print(entry.getKey() + "=" + entry.getValue() + "  ");

                            keykm = entry.getKey();
                            valuedrivid = entry.getValue();
                            System.out.println("car user maindis notcar user farecost" + keykm + "mainvalue notcar user" + valuedrivid);
                            maindidkeydisbean = new Maindidkeydistancebean();
                            maindidkeydisbean.setMaindistance(entry.getKey());
                            maindidkeydisbean.setMaindriverid(entry.getValue());
                            // Appends each sorted entry, building the candidate list that
                            // driverrIndex indexes.
                            maindidkeydisbeanArrayList.add(maindidkeydisbean);

                            System.out.println("mm not caruser farecost" + maindidkeydisbean.getMaindistance());
                        }

                        System.out.print("cardis list" + String.valueOf(Collections.min(cardis_prefarelist)));


                    } catch (Exception e) {
                    }
                    // With no driver within 5 km the user sees this toast; the AddRequest below
                    // still runs and returns an empty result without a further toast.
                    if (hashmapdis.size() == 0) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView text = (TextView) layout.findViewById(R.id.toastmsg);
                        text.setText("No Driver Available");
                        ImageView image = (ImageView) layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.fail);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                    // Sends the first request, normally to index 0, the first candidate after
                    // sorting.
                    new AddRequest().execute(driverrIndex);

                } else if (s.equalsIgnoreCase("2")) {
                    Toast.makeText(getApplicationContext(), "Problem in Fetching car", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Problem", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }


        }

    }

    //final Booking Request
    public class FinalbookingRequest extends AsyncTask<String, String, String> {
        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            Intent i = getIntent();
            pickadd = i.getStringExtra("pick");
            desadd = i.getStringExtra("destiny");
            strrup = i.getStringExtra("rup");
            strfinalrup = i.getStringExtra("finalrup");
            strtime = i.getStringExtra("estimateTime");
            strpicklat = i.getStringExtra("picklat");
            strpicklong = i.getStringExtra("picklong");
            strdroplat = i.getStringExtra("droplat");
            strdroplong = i.getStringExtra("droplong");
            strdistance = i.getStringExtra("distancce");
            strcar = i.getStringExtra("car");
            strdatetime = i.getStringExtra("strdatetime");
            System.out.println("passen" + userid);
            pdialog = new ProgressDialog(PreFareCostActivity.this);
            pdialog.setMessage("Order Requesting...");
            pdialog.setCancelable(false);
            pdialog.show();
            // Same order id that AddRequest sent as formated_id, tying the booking to the accepted
            // request.
            ab = rbean.getOrderId();

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("formated_id", ab));
            // strdriverid is the driver of the last request AddRequest sent, i.e. the driver whose
            // acceptance triggered this booking.
            nameValuePairs.add(new BasicNameValuePair("driver_id", strdriverid));
            nameValuePairs.add(new BasicNameValuePair("passanger_id", userid));
            nameValuePairs.add(new BasicNameValuePair("ambuCategory", strcar));
            nameValuePairs.add(new BasicNameValuePair("pickUpLat", strpicklat));
            nameValuePairs.add(new BasicNameValuePair("pickUpLong", strpicklong));
            nameValuePairs.add(new BasicNameValuePair("pickUpLocationName", pickadd));
            nameValuePairs.add(new BasicNameValuePair("dropOffLat", strdroplat));
            nameValuePairs.add(new BasicNameValuePair("dropOffLong", strdroplong));
            nameValuePairs.add(new BasicNameValuePair("dropOffHospitalName", desadd));
            // Scheduled pickup time taken from the "strdatetime" extra as sent.
            nameValuePairs.add(new BasicNameValuePair("pick_date_time", strdatetime));
            String jsonStr = sh.makeServiceCall(url_finalorder_request, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);

            try {

                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                // Read after result, so a response without booking_id still returns its result
                // while bookingid keeps its previous value.
                bookingid = jsonobject.getString("booking_id");
                System.out.println("passenger booking id" + bookingid);
                if (result.equalsIgnoreCase("1")) {
                    System.out.println("Order added successfully");
                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                PreFareCostActivity.this.pdialog.dismiss(); // the wait dialog the accepted poll showed
                if (s.equalsIgnoreCase("1")) {

                    Toast.makeText(getApplicationContext(), "Booking added successfully", Toast.LENGTH_SHORT).show();
                    // Normally already cancelled by the accepted branch; this covers the case
                    // where timer1 is still set.
                    if (timer1 != null) {
                        timer1.cancel();
                        System.out.println("timer wala ConfirmBook cancel");
                        timer1 = null;
                    }
                    progressBar.setVisibility(View.GONE);
                    pdialog.dismiss();
                    Intent i = new Intent(PreFareCostActivity.this, Indentitfy_Case.class);
                    System.out.println("fpicklat" + strpicklat + "fpicklog" + strpicklong + "fdroplat" + strdroplat + "fdroplong" + strdroplong);
                    startActivity(i);

                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Booking not added ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

            }


        }

    }

    //estimate price
    public class EstimatePrice extends AsyncTask<String, String, String> {
        String size;
        public String urlestimate = "https://dispatch.example/taxi/api/index.php/passenger/get_approximate_price";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pdialog = new ProgressDialog(PreFareCostActivity.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("duration", strtime));
            nameValuePairs.add(new BasicNameValuePair("distance", strdistance));
            nameValuePairs.add(new BasicNameValuePair("car_type", strcar));
            String jsonStr = sh.makeServiceCall(urlestimate, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: for list > " + jsonStr);
            try {

                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");
                // A missing approximate_price throws after result is set, so a "1" result can
                // still reach onPostExecute with the earlier value.
                approximateprice = jsonobject.getString("approximate_price");
                System.out.println(result + "estimate");

                System.out.println("Session is :--" + session.isLoggedIn());

                if (result.equalsIgnoreCase("1")) {

                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                if (s.equalsIgnoreCase("1")) {
                    System.out.print("post approximate" + approximateprice);
                    txtrup.setText(approximateprice);

                } else if (s.equalsIgnoreCase("-1")) {
                    Toast.makeText(getApplicationContext(), "Problem...", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {

                    Toast.makeText(getApplicationContext(), "Price not available. ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }

    }

    //Promocode check
    public class PromocodeCheck extends AsyncTask<String, String, String> {
        ProgressDialog pdialog;
        String strdriverid;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pdialog = new ProgressDialog(PreFareCostActivity.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
            // Read from edpromo, which the promo dialog fills just before starting this task.
            strpromocode = edpromo.getText().toString();
            System.out.println("strpromo code" + strpromocode);
            System.out.println("blurstrpromocode" + strpromo);


        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("code", strpromocode));
            nameValuePairs.add(new BasicNameValuePair("passenger_id", userid));
            String jsonStr = sh.makeServiceCall(url_checkpromocode, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            try {

                JSONObject jsonobject = new JSONObject(jsonStr);

                result = jsonobject.getString("result");

                System.out.println("driver detail result" + result);

                // The discount is read before the result is checked; if the data object is
                // missing, the exception leaves strdiscount unchanged while result keeps its
                // value.
                JSONObject jdata = jsonobject.getJSONObject(TAG_DATA);
                strdiscount = jdata.getString("discount");
                System.out.println("discount promocode" + strdiscount);
                System.out.println("In IF");
                if (result.equalsIgnoreCase("2")) {
                    System.out.println("Success promocode");
                } else if (result.equalsIgnoreCase("0")) {
                    System.out.println("In Else If");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (pdialog.isShowing()) {
                    pdialog.cancel();
                }
                // Expired and invalid codes both hide the discount row and clear the field; only a
                // valid code shows the discount.
                if (s.equalsIgnoreCase("1")) {

                    lldiscount.setVisibility(View.GONE);
                    txtdiscount.setVisibility(View.GONE);
                    edpromo.setText("");
                    Toast.makeText(getApplicationContext(), "Promocode has expired ", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("2")) {

                    Toast.makeText(getApplicationContext(), "Valid Promocode", Toast.LENGTH_LONG).show();
                    strpromocode = edpromo.getText().toString();

                    lldiscount.setVisibility(View.VISIBLE);
                    txtdiscount.setVisibility(View.VISIBLE);
                    txtdiscount.setText(strdiscount);


                } else if (s.equalsIgnoreCase("0")) {

                    lldiscount.setVisibility(View.GONE);
                    txtdiscount.setVisibility(View.GONE);
                    edpromo.setText("");
                    Toast.makeText(getApplicationContext(), "Invalid Promocode ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
            }
        }
    }

    // Dialog for promocode here
    protected void showInputDialog() {
        //Creating promo code Dialog here
        LayoutInflater layoutInflater = LayoutInflater.from(PreFareCostActivity.this);
        // Inflates the promo layout without a parent because AlertDialog attaches it as the
        // dialog's content.
        View promptView = layoutInflater.inflate(R.layout.promocodexml, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreFareCostActivity.this);
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
        // setCancelable(false) will not close on outside touch
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // OK copies the entered text into edpromo and starts the check, which reads it
                    // back from there.
                    public void onClick(DialogInterface dialog, int id) {
                        strpromo = editText.getText().toString();
                        edpromo.setText(strpromo);
                        new PromocodeCheck().execute();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel clears edpromo, which also removes any previously accepted code
                        // from the field.
                        dialog.cancel();
                        edpromo.setText("");
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the manager or its
     * list is missing or none is connected.
     */
    public boolean checkinternetconnection() {
        boolean check = false;
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] infoAvailableNetworks = connMgr.getAllNetworkInfo();
            if (infoAvailableNetworks != null) {
                for (int i = 0; i < infoAvailableNetworks.length; i++) {
                    if (infoAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTED) {
                        check = true;
                        break;
                    }
                }
            }
        }
        return check;
    }

    // Check internet connection and if not connected then show pop up section
    private void checkConnection() {
        // Uses ConnectivityReceiver's static check, which is separate from
        // checkinternetconnection.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);

    }

    /**
     * Shows a dialog, not a snackbar, and only when disconnected; its OK button only closes it,
     * and a connected state shows nothing.
     */
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("Not connected to Internet");
            builder.setMessage("Please make sure your Internet is connected.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Cancels the 3-second poll so the Timer stops posting GetRequest after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called by the registered listener on each connectivity change and reuses the same dialog
        // logic.
        showSnack(isConnected);
    }
}
