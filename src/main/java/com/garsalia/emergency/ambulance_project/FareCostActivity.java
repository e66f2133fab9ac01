/*
 * Shows the fare screen for one ambulance trip and runs the cycle that finds, asks and books a
 * driver. On start it reads trip details from the launching intent and fetches all driver
 * locations. It keeps drivers of the chosen vehicle type within 5 km of pickup, orders them with
 * SortByKeyAscending on distance, and sends a ride request to the driver at driverrIndex. After a
 * request is added, a 3-second timer polls its status. Pending arms a 60-second timeout, not
 * accepted moves on to the next driver, and accepted posts the final booking and opens the driver
 * confirmation screen. Side tasks fetch an approximate price, check a promo code and delete a
 * stored card, sharing state through fields such as strdriverid, driverrIndex, timer1 and pdialog.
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

import java.security.SecureRandom;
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
 * Implements the connectivity listener so that onNetworkConnectionChanged can raise the offline
 * dialog once onResume has registered this activity with MyApplication.
 */
public class FareCostActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    // url to get all driver locations
    private static final String url_driver_locations = Constants.BASE_URL + "/latlong/get/all";
    /**
     * Takes one ride request for a single driver. A result of 1 comes back with the new request
     * id, which GetRequest then polls.
     */
    private static final String url_add_request = Constants.BASE_URL+ "/driver/addRequest";
    /**
     * Final booking call, made once after a poll reports the request as accepted (status 2).
     */
    private static final String url_finalorder_request = Constants.BASE_URL+ "/booking/normalBooking";
    /**
     * Key of the payload in server replies: an array in the driver-location and request-status
     * replies, an object in the promo reply.
     */
    private static final String TAG_DATA = "data";
    /**
     * Promo check endpoint; PromocodeCheck reads result 0 as invalid, 1 as expired and 2 as valid.
     */
    private static final String url_checkpromocode = Constants.BASE_URL+ "/passenger/promoCode";
    private TextView recent_back;
    LinearLayout llcreditlist,lldeletecreditcard,llfarewala,lldiscount;
    TextView txtpick,txtdes,txtrup,txtfinalrup,txttime,txtseeklag,txtseekpe,txtdate,txtdiscount,txtcar,edpromo,txtcardnolist,eMonthlist,eyearlist;
    Button confirmbtn,paymentbtn,btnconfimcredit,btndelete;
    EditText ed_note;
    /**
     * The trip strings come from the launching intent and are read again in several onPreExecute
     * methods. strdriverid is set by AddRequest to the driver currently being asked, and
     * ChangeStatus and FinalbookingRequest reuse that value.
     */
    String userid,pickadd,strdroplat,strdroplong,desadd,strdistance,strcar,strtime,strrup,strfinalrup,resstatus,resid,strdiscount,strpromocode,
            strpromo,mainresponse,final_response,logres,approximateprice,strpicklong,strpicklat,strdriverid,strednote;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent pendingIntent;
    int count,random;
    /**
     * Result of checkinternetconnection at creation; it only decides whether the offline toast is
     * shown.
     */
    private boolean status=false;
    private ProgressDialog pDialog;
    private ImageView im_gotocart;
    ProgressBar progressBar;
    /**
     * handler1 is created by callAsyncTaskForrequest. handlertime is created only when the session
     * is logged in, so the pending timeout in callchangeStatus needs a logged-in session.
     */
    Handler handler1,handler2,handlertime,handlertimefinishactivity;
    LinearLayout llesti;
    JSONObject jo;

    View headerView;
    SeekBar seeklag, seekpessanger;
    TextView btnminivan, btnsuvlimo, btnsedanlimo, btnsuv, btnsedan;
    TextView addnewcard;
    int driverid= 12345, drivsize;
    ListView lv_shoppingcart,lv_shoppingcartcredit;
    private EditText et_cartsearch;
    /**
     * Every driver location from the Caruser reply, appended in reply order.
     */
    ArrayList<Shoopingcartbean> slist = new ArrayList<Shoopingcartbean>();
    ArrayList<Shoopingcartbean> cardriverlist = new ArrayList<Shoopingcartbean>();
    /**
     * Each GetRequest poll appends the beans it parsed and nothing clears them, so index 0 stays
     * the oldest status ever received.
     */
    ArrayList<GetRequestbean> getreqlist = new ArrayList<GetRequestbean>();
    /**
     * One bean per successful AddRequest, holding the server request id. GetRequest polls the id
     * of the last bean, which is the most recent request.
     */
    ArrayList<GetRequestbean> addreqlist = new ArrayList<GetRequestbean>();
    ArrayList<String> strslist = new ArrayList<String>();
    SerJSONParser serJsonParser = new SerJSONParser();
    private TextView nolist;
    String date;
    Fragment fragment = null;
    HashMap<String, String> googlePlace;
    LatLng origin,dest,sedanlatlong,maplatLng;

    GetRequestbean requestbean;
    Shoopingcartbean shoopingcartbean;
    double doublegetslistlat,doublegetslistlog,doublecarlat,doublecarlog;
    ArrayList<String> strdriverlist;
    Shoopingcartbean listresponse1;
    Toast toastpending,toastrequest;
    /**
     * timer1 drives the 3-second status poll and is nulled whenever polling stops, so a null check
     * tells whether a poll loop is live.
     */
    Timer timer1,timer2;
    String strluggage,strpassenger,strgetstatus,strsortdriver,singlecar,strsedan;
    /**
     * Passenger count starts at 1 and luggage at 0, matching the initial seek bar positions.
     * driverrIndex is the position, in maindidkeydisbeanArrayList, of the driver being asked now.
     */
    int progresspassen=1,progressluggage=0,driverrIndex=0;
    /**
     * Nearby drivers of the chosen type in sorted order (distance and driver id). AddRequest picks
     * its driver by index into this list.
     */
    ArrayList<Maindidkeydistancebean> maindidkeydisbeanArrayList = new ArrayList<Maindidkeydistancebean>();
    Maindidkeydistancebean maindidkeydisbean;
    MarkerOptions markerOptions = new MarkerOptions();
    /**
     * runnabletime is non-null only while a 60-second pending timeout is armed. callchangeStatus
     * uses it to avoid stacking timeouts.
     */
    Runnable runnabletime,runnabletimefinishActivity;
    /**
     * Polls keep arriving every 3 s until timer1 is cancelled, so this flag makes the accepted
     * branch send FinalbookingRequest only once.
     */
    boolean isfirstfinalbooking = true;
    HashMap<String,String> hashMap = new HashMap<String,String>();
    HashMap<String,String> hashMap1 = new HashMap<String,String>();
    Session session;
    /**
     * Holds the order id made by confirm(), read back into ab before each request and booking
     * call.
     */
    Randombean rbean = new Randombean();
    String ab,sdriverid,srcnm,scardid,scardno,sexpmonth,sexpyear,creditid;
    /**
     * Shared progress dialog. EstimatePrice and DeleteCreditCard assign it, the accepted poll
     * shows it again, and FinalbookingRequest dismisses it.
     */
    ProgressDialog pdialog;
    String bookingid;
    Integer valuedrivid;
    /**
     * keykm and valuedrivid end up holding the last entry in the sorted driver walk.
     */
    Double keykm;
    String recenttype;
    String rorderid,rpaystatus;
    /**
     * Reads the session and trip extras, binds views, makes the order id and starts two background
     * tasks. Caruser builds the driver list and sends the first request, and EstimatePrice fills
     * in the approximate fare.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_cost);
        session = new Session(getApplicationContext());
        // Reads the stored driver id before the login check, then again inside it.
        hashMap1 = session.getOrderidDetails();
        sdriverid = hashMap1.get("driverid");

        if(session.isLoggedIn()) {
            hashMap = session.getUserDetails();
            userid = hashMap.get("userid");

            hashMap1 = session.getOrderidDetails();
            sdriverid = hashMap1.get("driverid");
            // The only place handlertime is created. Without a logged-in session, callchangeStatus
            // has no handler to post its timeout on.
            handlertime = new Handler();
        }

        checkConnection();
        txtdiscount = (TextView)findViewById(R.id.txtdiscount);
        lldiscount = (LinearLayout)findViewById(R.id.lldis);
        txtpick = (TextView)findViewById(R.id.txtpick);
        txtdes = (TextView)findViewById(R.id.txtdes);
        txtrup = (TextView)findViewById(R.id.txtrup);
        txtfinalrup = (TextView)findViewById(R.id.finalrup);
        txttime = (TextView)findViewById(R.id.txttime);
        txtseeklag = (TextView) findViewById(R.id.txtseeklag);
        txtseekpe = (TextView) findViewById(R.id.txtseekpe);
        txtcar = (TextView)findViewById(R.id.txtcar);
        seeklag = (SeekBar) findViewById(R.id.seeklagu);
        seekpessanger = (SeekBar) findViewById(R.id.seekpassenger);
        ed_note = (EditText) findViewById(R.id.ed_note);

        // Current time in month/day/year form on a 12-hour clock with an AM/PM marker, formatted
        // once for the date label.
        date  = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date());
        txtdate = (TextView) findViewById(R.id.txtdate);
        confirmbtn = (Button) findViewById(R.id.confirmbtn);
        paymentbtn = (Button)findViewById(R.id.paymentbtn);
        edpromo = (TextView)findViewById(R.id.edpromo);
        llesti = (LinearLayout)findViewById(R.id.llesti);
        llcreditlist = (LinearLayout)findViewById(R.id.lllistcredit);
        llfarewala = (LinearLayout)findViewById(R.id.llfarewala);
        addnewcard = (TextView)findViewById(R.id.addnewcard);
        lldeletecreditcard = (LinearLayout)findViewById(R.id.lldeletecredit);
        btnconfimcredit = (Button)findViewById(R.id.btnconfirmcredit);
        btndelete = (Button)findViewById(R.id.btndelete);
        txtcardnolist = (TextView)findViewById(R.id.txtcardnolist);
        eMonthlist = (TextView)findViewById(R.id.eMonthlist);
        eyearlist = (TextView)findViewById(R.id.eyearlist);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        txtdate.setText(date);

        Intent myIntent = new Intent(FareCostActivity.this, NotificationActivity.class);
        // Tapping the booking notification built in the accepted poll branch opens
        // NotificationActivity through this intent.
        pendingIntent = PendingIntent.getActivity(FareCostActivity.this, 0, myIntent, 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final Intent i = getIntent();

        int seekValue = seekpessanger.getProgress();
        System.out.println("seek"+seekValue);



        // Read once during creation, so it holds only the text the note field has at that moment.
        strednote = ed_note.getText().toString();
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
        String sortdriverid = i.getStringExtra("sortdriverid");
        // The sorted driver extras are only logged. The driver order actually used comes from
        // Caruser.
        strdriverlist  = i.getStringArrayListExtra("sortdriver");

        txtcar.setText(strcar);

        System.out.println("hello sortdi"+sortdriverid);
        System.out.print("sortdriver"+strsortdriver);

        System.out.println("testing Intent"+strpicklat+"strlong"+strpicklong+"strdroplong"+strdroplong+"strdroplat"+strdroplat+"strdistance"+strdistance);
        txtpick.setText(pickadd);
        txtdes.setText(desadd);
        txtfinalrup.setText(strfinalrup);
        txttime.setText(strtime);


        // confirm() returns a five-digit order id. It is kept in rbean and copied into ab, which
        // AddRequest and FinalbookingRequest send as formated_id, so both calls carry the same id.
        String rend = confirm();
        rbean.setOrderId(rend);
        ab = rbean.getOrderId();

        // Fetches all driver locations. Its onPostExecute filters and sorts them and sends the
        // first AddRequest with driverrIndex 0.
        new Caruser().execute();
        seeklag.setProgress(0);
        seeklag.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // onProgressChanged tracks every step, but the label and strluggage are updated
                // only when the user lifts the finger.
                txtseeklag.setText(String.valueOf(progressluggage));
                strluggage = String.valueOf(progressluggage);
                System.out.println("passen"+seeklag.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progressluggage = progresValue;

            }
        });
        // The passenger bar starts at 1, so at least one passenger is shown before any touch.
        seekpessanger.setProgress(1);
        seekpessanger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with luggage, the label and strpassenger follow the bar only when the touch
                // ends.
                txtseekpe.setText(String.valueOf(progresspassen));
                strpassenger = String.valueOf(progresspassen);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progresspassen = progresValue;
            }
        });


        nolist = (TextView)findViewById(R.id.nolist);
        lv_shoppingcartcredit = (ListView)findViewById(R.id.lv_shoppingcart);
        status = checkinternetconnection();
        // Only shows a toast; the tasks below still start while offline.
        if(!status){
            Toast.makeText(getApplicationContext(),"  Internet not connected please connect",Toast.LENGTH_LONG).show();
        }
        // Sends a request to the driver at the current driverrIndex. The empty catch drops any
        // exception raised while starting the task.
        confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    new AddRequest().execute(driverrIndex);
                }catch (Exception e){}

            }
        });
        edpromo.setNextFocusDownId(R.id.llesti);
        edpromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The promo dialog fills edpromo and then runs PromocodeCheck.
                showInputDialog();
            }
        });


        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation before DeleteCreditCard runs; Cancel just returns and
                // leaves the card untouched.
                new AlertDialog.Builder(FareCostActivity.this)
                        .setTitle("Warning?")
                        .setMessage("Remove card?")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        new DeleteCreditCard().execute();

                                    }

                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        return;
                                    }
                                }

                        ).show();
            }
        });

        btnconfimcredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same path as the confirm button: a request to the driver at driverrIndex.
                new AddRequest().execute(driverrIndex);

            }
        });
        // Starts the price lookup, whose result replaces the txtrup text when the reply result is
        // 1.
        new EstimatePrice().execute();
    }

    /**
     * Returns a random order id as a string and also keeps it in random; count is reset to 0 on
     * each call.
     */
    public  String confirm()
    {
        int min = 10000;
        int max = 95000;


        count = 0;
        Random r = new SecureRandom();
        // nextInt(85001) gives 0 to 85000, and adding 10000 gives 10000 to 95000, so the id always
        // has five digits. For example, a draw of 0 yields 10000.
        random = r.nextInt(max - min + 1) + min;

        return String.valueOf(random);
    }
    //AsyncTask for get change status
    public void callAsyncTaskForChangeStatus() {
        // Runs ChangeStatus at once and then every 40 s. The timer thread posts through handler1,
        // which only callAsyncTaskForrequest creates, so that method must have run before this
        // one.
        handler2 = new Handler();
        timer2 = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler1.post(new Runnable() {
                    public void run() {
                        try {
                            new ChangeStatus().execute();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer2.schedule(doAsynchronousTask, 0, 40000); //execute in every 40000 ms
    }
    /**
     * Arms a single 60-second timeout for a pending request. The early return keeps the 3-second
     * pending polls from queuing about twenty timeouts per minute.
     */
    public void callchangeStatus() {
        if (runnabletime != null) {
            return; // this request's 60 s timeout is already set
        }
        runnabletime = new Runnable() {

            public void run() {
                // Cleared before the task starts, so the next pending poll may arm a fresh
                // timeout.
                runnabletime = null;
                // ChangeStatus posts status 1 for this passenger and driver, the same value
                // GetRequest treats as not accepted.
                new ChangeStatus().execute();
            }
        };
        handlertime.postDelayed(runnabletime, 60000);
    }
    /**
     * Starts polling the newest request every 3 s, beginning immediately. Cancelling any earlier
     * timer1 first keeps exactly one poll loop running.
     */
    public void callAsyncTaskForrequest() {
        // Created on the calling thread, which is the main thread for every caller shown. The
        // timer thread posts through it so each GetRequest is started there, as AsyncTask
        // requires.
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
                            // Runs on every poll, so the offline dialog can reappear every 3 s
                            // while the connection is down.
                            checkConnection();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer1.schedule(doAsynchronousTask, 0, 3000); //execute in every 3000 ms
    }
    /**
     * Opens MainActivity after 65 s. It posts on handlertimefinishactivity, which has to be
     * assigned before this is called.
     */
    public void callforcloseActivity() {
        runnabletimefinishActivity = new Runnable() {

            public void run() {
                Intent i = new Intent(FareCostActivity.this,MainActivity.class);
                startActivity(i);
            }
        };
        handlertimefinishactivity.postDelayed(runnabletimefinishActivity, 65000);
    }



    // AsyncTask for changing the request status
    class ChangeStatus extends AsyncTask<String, String, String> {


        /**
         * Status update endpoint; the task always sends status 1.
         */
        public String url_update_Status = Constants.BASE_URL+ "/driver/editrequest_status";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The dialog is created here so that onPostExecute can dismiss it.
            pDialog = new ProgressDialog(FareCostActivity.this);
            pDialog.setMessage("Saving...");
            pDialog.setCancelable(true);
        }

        /**
         * Sends passenger id, current driver id and status 1, then returns the reply's result
         * field. The result stays empty if the reply is not JSON or has no result.
         */
        protected String doInBackground(String... args) {

            ServiceHandler shsign = new ServiceHandler();
            String result = "";

            System.out.print("hello change status"+userid+"dri"+strdriverid);


            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("passenger_id", userid));
            nameValuePair.add(new BasicNameValuePair("driver_id",strdriverid));
            nameValuePair.add(new BasicNameValuePair("status", "1"));



            String jsonstrr = shsign.makeServiceCall(url_update_Status, ServiceHandler.POST, nameValuePair);
            System.out.println("Resonse:>" + jsonstrr);

            try {

                JSONObject json = new JSONObject(jsonstrr);
                result = json.getString("result");
                System.out.println("Result :--"+result);

            } catch (Exception e) {
                e.printStackTrace();

            }


            return result;
        }

        /**
         * On result 1, removes any armed pending timeout, clears runnabletime and cancels both
         * status toasts. An empty result from a failed call matches neither branch and changes
         * nothing.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();


            if (file_url.equalsIgnoreCase("1")) {
                System.out.println("status change");
                new ChangeStatus().cancel(true);
                handlertime.removeCallbacks( runnabletime);
                runnabletime = null;
                if(toastpending != null){
                    toastpending.cancel();
                }
                if(toastrequest !=null){
                    toastrequest.cancel();
                }
            } else if (file_url.equalsIgnoreCase("0")) {
                System.out.print("status not updated");
            }




        }
    }

    // AsyncTask for getrequest with handler
    public class GetRequest extends AsyncTask<String, String, String> {


        /**
         * A non-cancelable dialog is shown and dismissed on each 3-second poll while the request
         * is open.
         */
        ProgressDialog pdialoggetreq;
        String resaddreq,url_get_request;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdialoggetreq = new ProgressDialog(FareCostActivity.this);
            pdialoggetreq.setMessage("Please wait...");
            pdialoggetreq.setCancelable(false);
            pdialoggetreq.show();
        }
        @Override
        protected String doInBackground(String... params) {
            requestbean = new GetRequestbean();
            // The loop leaves resaddreq at the id of the last bean, so the poll always follows the
            // request AddRequest added most recently.
            for (int i = 0; i < addreqlist.size(); i++) {
                resaddreq = addreqlist.get(i).getResid();
                System.out.print("fgdg" + resaddreq);
            }
            url_get_request = Constants.BASE_URL+ "/passenger/getRequest/"+resaddreq;

            String result = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // POST with an empty body; the request id travels in the URL path.
            String jsonStr = sh.makeServiceCall(url_get_request, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);
            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                // data is read before result is compared. If data is missing, the exception comes
                // after result is set, so the code is still returned but no beans are added.
                JSONArray productarray = jsonobject.getJSONArray(TAG_DATA);
                System.out.println("In IF" + productarray);
                if (result.equalsIgnoreCase("1")) {

                    System.out.println("In IF");

                    for (int i = 0; i < productarray.length(); i++) {
                        jo = productarray.getJSONObject(i);

                        requestbean = new GetRequestbean();
                        requestbean.setId(jo.getString("id"));
                        requestbean.setDriver_id(jo.getString("driver_id"));
                        requestbean.setPassenger_id(jo.getString("passenger_id"));
                        requestbean.setPick_location(jo.getString("pick_location"));
                        requestbean.setDistance(jo.getString("distance"));
                        requestbean.setStatus(jo.getString("status"));
                        requestbean.setCreated_by(jo.getString("created_by"));

                        // Overwritten for each entry, so the branch in onPostExecute follows the
                        // status of the last entry in this reply.
                        strgetstatus = jo.getString("status");


                        System.out.println("reqlat :--" + requestbean.getDriver_id() + ":--" + requestbean.getPick_location() + "status :--" + requestbean.getStatus());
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

        /**
         * Branches on strgetstatus from the latest reply: 1 means not accepted, 0 means pending, 2
         * means accepted. Any exception, including one from an empty getreqlist, is swallowed.
         */
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {
                if (pdialoggetreq.isShowing())
                    pdialoggetreq.dismiss();

                if (s.equalsIgnoreCase("1")) {

                    GetRequestbean listreqresponse ;
                    ArrayList<GetRequestbean> listreqresponse1 = new ArrayList<GetRequestbean>();
                    // getreqlist keeps every past poll, so this is the oldest status received.
                    // resstatus is stored but plays no part in the branching below.
                    listreqresponse = getreqlist.get(0);

                    resstatus = listreqresponse.getStatus();
                    System.out.println("for response"+strgetstatus);


                    // Not accepted: stops polling, then either gives up at the end of the driver
                    // list or asks the next driver.
                    if (strgetstatus.equalsIgnoreCase("1")) {

                        System.out.println("hellooo" + resaddreq);

                        LayoutInflater inflater = getLayoutInflater();

                        View layout = inflater.inflate(R.layout.custom_toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView txt = (TextView)layout.findViewById(R.id.toastmsg);
                        txt.setText("Request not accepted!");
                        ImageView image = (ImageView)layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.fail);

                        toastrequest = new Toast(getApplicationContext());
                        toastrequest.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toastrequest.setDuration(Toast.LENGTH_LONG);

                        toastrequest.setView(layout);

                        // Polling for this request stops here. A successful AddRequest for the
                        // next driver starts a new loop through callAsyncTaskForrequest.
                        if (timer1 != null) {
                            timer1.cancel();
                            timer1 = null;
                        }
                        System.out.println("driver size" + driverrIndex);

                        // drivsize is the last index of the driver list. With three nearby drivers
                        // it is 2, so this branch runs when the driver at index 2 declines, and
                        // the user is sent to Indentitfy_Case.
                        if(driverrIndex == drivsize){
                            LayoutInflater inflater1 = getLayoutInflater();

                            View layoutToast = inflater1.inflate(R.layout.custom_toast_layout,
                                    (ViewGroup) findViewById(R.id.toast_layout_root));
                            TextView txt1 = (TextView)layoutToast.findViewById(R.id.toastmsg);
                            txt1.setText("Your ride request isn’t accepted by our drivers. \n Please try another vehicle type!");
                            ImageView view = (ImageView)layoutToast.findViewById(R.id.image);
                            view.setImageResource(R.drawable.fail);

                            Toast toastindex = new Toast(getApplicationContext());
                            toastindex.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toastindex.setDuration(Toast.LENGTH_LONG);

                            toastindex.setView(layoutToast);
                            toastindex.show();
                            if (timer1 != null) {
                                timer1.cancel();
                                timer1 = null;
                            }

                            Intent i = new Intent(FareCostActivity.this, Indentitfy_Case.class);
                            startActivity(i);
                        }

                        // At the last index, timer1 is already null from above, so this inner
                        // block does not run again.
                        if (driverrIndex==drivsize) {
                            if (timer1 != null) {
                                pdialog.show();
                                timer1.cancel();
                                timer1 = null;
                            }
                            System.out.println("no driver" + drivsize);
                        } else if (driverrIndex <= drivsize) {

                            // Moves to the next closer-to-farther driver. With three drivers, a
                            // rejection at index 0 asks index 1, and a rejection at index 1 asks
                            // index 2.
                            driverrIndex = driverrIndex + 1;
                            new AddRequest().execute(driverrIndex);
                        }

                    }else if(strgetstatus.equalsIgnoreCase("0")) {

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
                    }
                    else  if(strgetstatus.equalsIgnoreCase("2")) {

                        if(isfirstfinalbooking)

                        {

                            new FinalbookingRequest().execute();
                            isfirstfinalbooking = false;

                        }

                        // Uses notification id 1 each time, so repeated accepted polls replace one
                        // notification instead of adding more.
                        notificationBuilder = new NotificationCompat.Builder(FareCostActivity.this)
                                .setContentTitle("Ambu")
                                .setSmallIcon(R.drawable.ambuicon)
                                .setContentIntent(pendingIntent)
                                .setContentText("Booking Confirmed");
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        notificationBuilder.setSound(uri);
                        notificationBuilder.setVibrate(new long[]{500,1000});

                        notificationManager.notify(1, notificationBuilder.build());
                        if(timer1 != null) {
                            // Shows the activity-wide dialog, not this task's own dialog.
                            // FinalbookingRequest dismisses it when the booking reply arrives.
                            pdialog.show();
                            // Resetting the index means a later request starts again from the
                            // nearest driver.
                            driverrIndex = 0;
                            timer1.cancel();
                            timer1 = null;
                            // Drops an armed pending timeout so that ChangeStatus does not fire
                            // after acceptance.
                            handlertime.removeCallbacks(runnabletime);
                            if(toastpending != null){
                                toastpending.cancel();
                            }
                            if(toastrequest !=null){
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
    //AsyncTask  for AddRequest

    public class AddRequest extends AsyncTask<Integer, String, String> {

        /**
         * This local dialog hides the activity-wide pdialog, so showing and cancelling it does not
         * affect the shared one.
         */
        ProgressDialog pdialog;
        int seeklugagevalue,seekpessvalue;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdialog = new ProgressDialog(FareCostActivity.this);
            pdialog.setMessage("Authenticating...");
            pdialog.setCancelable(false);
            pdialog.show();

            // Reloads the order id and trip extras so the request carries the same values read in
            // onCreate.
            ab = rbean.getOrderId();
            final Intent i = getIntent();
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

            try
            {
                shoopingcartbean = new Shoopingcartbean();

                // An index past the end, including any index into an empty list when no driver is
                // within 5 km, throws here. The task then returns an empty result without calling
                // the server.
                strdriverid = String.valueOf(maindidkeydisbeanArrayList.get(params[0]).getMaindriverid());
                // Last valid index, which GetRequest compares driverrIndex with; four drivers give
                // 3.
                drivsize = maindidkeydisbeanArrayList.size() - 1;
                System.out.println("driver size main"+drivsize);
            } catch (Exception e)
            {
                return result;
            }

            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("driver_id",   strdriverid));
            nameValuePairs.add(new BasicNameValuePair("userID", userid));
            nameValuePairs.add(new BasicNameValuePair("locationName", pickadd));
            nameValuePairs.add(new BasicNameValuePair("formated_id", ab));
            nameValuePairs.add(new BasicNameValuePair("booking_type", "normal"));
            nameValuePairs.add(new BasicNameValuePair("lat", strpicklat));
            nameValuePairs.add(new BasicNameValuePair("Long", strpicklong));
            // Status 0 marks a fresh request, which the poll reports as pending until the driver
            // answers.
            nameValuePairs.add(new BasicNameValuePair("status", "0"));


            String jsonStr = sh.makeServiceCall(url_add_request, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);

            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                System.out.println(result + "user id :---"+Constanttp.user_id);
                System.out.println("In IF");


                if (result.equalsIgnoreCase("1")) {

                    System.out.println("Request added successfully");
                    requestbean = new GetRequestbean();
                    // The new id is stored in addreqlist so the poll started in onPostExecute
                    // queries this request.
                    requestbean.setResid(jsonobject.getString("id"));

                    resid = jsonobject.getString("id");
                    System.out.print("res id"+resid);
                    addreqlist.add(requestbean);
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

                // Only a successful add starts the 3-second poll. Result 0, -1 or an empty result
                // leaves polling stopped.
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


    //AsyncTask for Final order  Request
    public class FinalbookingRequest extends AsyncTask<String, String, String> {

        /**
         * This local dialog hides the activity-wide pdialog; the activity dialog is dismissed
         * separately in onPostExecute.
         */
        ProgressDialog pdialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            final Intent i = getIntent();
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
            System.out.println("passen"+userid);
            pdialog = new ProgressDialog(FareCostActivity.this);
            pdialog.setMessage("Order Requesting...");
            pdialog.setCancelable(false);
            pdialog.show();

            ab = rbean.getOrderId();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("formated_id", ab));
            // strdriverid still holds the driver from the last AddRequest, the one whose request
            // was just reported accepted.
            nameValuePairs.add(new BasicNameValuePair("driver_id", strdriverid));
            nameValuePairs.add(new BasicNameValuePair("passanger_id",userid));
            nameValuePairs.add(new BasicNameValuePair("ambuCategory", strcar));
            nameValuePairs.add(new BasicNameValuePair("pickUpLat", strpicklat));
            nameValuePairs.add(new BasicNameValuePair("pickUpLong", strpicklong));
            nameValuePairs.add(new BasicNameValuePair("pickUpLocationName", pickadd));
            nameValuePairs.add(new BasicNameValuePair("dropOffLat", strdroplat));
            nameValuePairs.add(new BasicNameValuePair("dropOffLong",strdroplong));
            nameValuePairs.add(new BasicNameValuePair("dropOffHospitalName", desadd));
            nameValuePairs.add(new BasicNameValuePair("BookingType", "normal"));
            // The booking is created unpaid (pay_status 0) with status 0.
            nameValuePairs.add(new BasicNameValuePair("pay_status", "0"));
            nameValuePairs.add(new BasicNameValuePair("status", "0"));


            String jsonStr = sh.makeServiceCall(url_finalorder_request, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);

            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");

                // result is assigned first, so a reply without booking_id still returns its code
                // but leaves bookingid unchanged.
                bookingid = jsonobject.getString("booking_id");
                System.out.println("passenger booking id"+bookingid);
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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // Closes the wait dialog that the accepted poll branch showed.
                FareCostActivity.this.pdialog.dismiss(); // the wait dialog the accepted poll showed

                if (s.equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Booking added successfully", Toast.LENGTH_SHORT).show();
                    // Stops any poll loop still alive so no further accepted polls arrive after
                    // booking.
                    if(timer1 != null) {
                        timer1.cancel();
                        System.out.println("timer wala ConfirmBook cancel");
                        timer1 = null;
                    }
                    progressBar.setVisibility(View.GONE);
                    pdialog.dismiss();
                    // Passes pickup and drop coordinates and names, driver id, booking id and the
                    // formatted order id to the confirmation screen.
                    Intent i = new Intent(FareCostActivity.this, DriverConfirmActivity.class);
                    System.out.println("fpicklat" + strpicklat + "fpicklog" + strpicklong + "fdroplat" + strdroplat + "fdroplong" + strdroplong);
                    i.putExtra("picklat", strpicklat);
                    i.putExtra("picklong", strpicklong);
                    i.putExtra("droplat", strdroplat);
                    i.putExtra("droplong", strdroplong);

                    i.putExtra("picklocation", pickadd);
                    i.putExtra("droplocation", desadd);
                    i.putExtra("driverid",strdriverid);
                    i.putExtra("bookingid",bookingid);
                    i.putExtra("formatted",ab);
                    i.putExtra("mirela","mirela");
                    startActivity(i);

                } else if (s.equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Booking not added ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }


        }

    }

    //AsyncTask for Promo code offer  Request
    public class PromocodeCheck extends AsyncTask<String, String, String> {

        ProgressDialog pdialog;
        String strdriverid;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdialog = new ProgressDialog(FareCostActivity.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();

            // edpromo holds the code copied in by the OK button of showInputDialog.
            strpromocode = edpromo.getText().toString();
            System.out.println("strpromo code"+strpromocode);
            System.out.println("blurstrpromocode"+strpromo);

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("code", strpromocode));
            nameValuePairs.add(new BasicNameValuePair("passenger_id", userid));
            String jsonStr = sh.makeServiceCall(url_checkpromocode, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: > " + jsonStr);

            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                System.out.println("driver detail result"+result);



                JSONObject jdata  =  jsonobject.getJSONObject(TAG_DATA);
                strdiscount = jdata .getString("discount");
                System.out.println("discount promocode"+strdiscount);

                System.out.println("In IF");


                if(result.equalsIgnoreCase("2")) {
                    System.out.println("Success promocode");
                } else if(result.equalsIgnoreCase("0")){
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

                // Result 1 (expired) and 0 (invalid) hide the discount row and clear the code.
                // Result 2 shows the discount returned by the server.
                if (s.equalsIgnoreCase("1")) {
                    lldiscount.setVisibility(View.GONE);
                    txtdiscount.setVisibility(View.GONE);
                    edpromo.setText("");



                    Toast.makeText(getApplicationContext(), "Promocode has expired ", Toast.LENGTH_LONG).show();
                } else  if (s.equalsIgnoreCase("2")) {
                    Toast.makeText(getApplicationContext(), "Valid Promocode", Toast.LENGTH_LONG).show();
                    strpromocode = edpromo.getText().toString();
                    lldiscount.setVisibility(View.VISIBLE);
                    txtdiscount.setVisibility(View.VISIBLE);
                    txtdiscount.setText(strdiscount);


                }else  if (s.equalsIgnoreCase("0")) {
                    lldiscount.setVisibility(View.GONE);
                    txtdiscount.setVisibility(View.GONE);
                    edpromo.setText("");
                    Toast.makeText(getApplicationContext(), "Invalid Promocode ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }


        }

    }


    /**
     * Shows a modal, non-cancelable prompt. OK copies the typed code into edpromo and checks it;
     * Cancel clears edpromo.
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(FareCostActivity.this);
        View promptView = layoutInflater.inflate(R.layout.promocodexml, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FareCostActivity.this);
        alertDialogBuilder.setView(promptView);


        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);


        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        strpromo = editText.getText().toString();
                        edpromo.setText(strpromo);
                        // Started only after edpromo is set, because PromocodeCheck reads the code
                        // from there in onPreExecute.
                        new PromocodeCheck().execute();

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                edpromo.setText("");
                            }
                        });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    public class EstimatePrice extends AsyncTask<String, String, String> {

        String size;

        public String urlestimate = "https://dispatch.example/taxi/api/index.php/passenger/get_approximate_price";



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Assigns the activity-wide dialog, which the accepted poll branch later shows again.
            pdialog = new ProgressDialog(FareCostActivity.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sends trip duration, distance and vehicle type exactly as received in the intent.
            nameValuePairs.add(new BasicNameValuePair("duration", strtime));
            nameValuePairs.add(new BasicNameValuePair("distance", strdistance));
            nameValuePairs.add(new BasicNameValuePair("car_type", strcar));
            String jsonStr = sh.makeServiceCall(urlestimate, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: for list > " + jsonStr);

            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                // Read before result is compared. If approximate_price is missing, the exception
                // follows the assignment of result, so that code is still returned.
                approximateprice = jsonobject.getString("approximate_price");
                System.out.println(result + "estimate");


                System.out.println("Session is :--"+ session.isLoggedIn());
                if (result.equalsIgnoreCase("1")) {

                } else if (result.equalsIgnoreCase("0"))

                {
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

                // Only result 1 updates the fare label; the other codes show a toast.
                if (s.equalsIgnoreCase("1")) {
                    System.out.print("post approximate"+approximateprice);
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

    /**
     * Returns true as soon as any network reports CONNECTED, and false when none does or the
     * connectivity service is unavailable.
     */
    public boolean checkinternetconnection() {
        ConnectivityManager check = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (check != null) {
            // get all network info
            NetworkInfo[] network = check.getAllNetworkInfo();

            if (network != null) {
                for (int i = 0; i < network.length; i++) {

                    if (network[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        return false;
    }


    /**
     * Shows the offline dialog only when ConnectivityReceiver reports no connection.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    // showing an alert dialog when there is no internet connection
    private void showSnack(boolean isConnected) {

        // Nothing is shown while connected; the OK button only closes the dialog.
        if (!isConnected) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FareCostActivity.this);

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
        // Registers this activity so later connectivity changes reach onNetworkConnectionChanged.
        MyApplication.getInstance().setConnectivityListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 3-second poll so no more GetRequest tasks start after the activity is gone.
        if (timer1 != null) {
            timer1.cancel();
        }
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }


    //AsyncTask for nearby drivers of the selected car type
    public class Caruser extends AsyncTask<String, String, String> {

        /**
         * Local dialog that hides the activity-wide pdialog during the driver fetch.
         */
        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdialog = new ProgressDialog(FareCostActivity.this);
            pdialog.setMessage("Authenticating...");
            pdialog.setCancelable(false);
            pdialog.show();

            // Reloads the trip extras. onPostExecute needs strpicklat, strpicklong and strcar to
            // measure and filter drivers.
            final Intent i = getIntent();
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
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // POST with an empty body; the reply lists every driver location.
            String jsonStr = sh.makeServiceCall(url_driver_locations, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: caruser> " + jsonStr);

            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                System.out.println(result + "user id :---" + Constanttp.user_id);
                System.out.println("In IF");

                // Entries are parsed before result is checked, so every listed driver lands in
                // slist whatever the code.
                JSONArray productarray = jsonobject.getJSONArray(TAG_DATA);
                System.out.println("In IF" + productarray);

                for (int i = 0; i < productarray.length(); i++) {
                    jo = productarray.getJSONObject(i);
                    jo.getString("id");

                    shoopingcartbean = new Shoopingcartbean();
                    shoopingcartbean.setId(jo.getString("id"));
                    shoopingcartbean.setDriver_id(jo.getString("driver_id"));
                    shoopingcartbean.setLatitude(jo.getString("latitude"));
                    shoopingcartbean.setLongitude(jo.getString("longitude"));
                    shoopingcartbean.setCar_type(jo.getString("ambulance_type"));
                    shoopingcartbean.setStatus(jo.getString("status"));
                    shoopingcartbean.setCreated(jo.getString("created"));

                    System.out.println("Confirm carProduct name :--" + shoopingcartbean.getLatitude() + "Product Url:--" + shoopingcartbean.getLongitude() + "Price :--" + shoopingcartbean.getCar_type());
                    System.out.println("Array Length :--" + productarray.length());
                    shoopingcartbean.getLatitude();
                    shoopingcartbean.getCar_type();

                    slist.add(shoopingcartbean);
                    strslist.add(shoopingcartbean.toString());
                }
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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }

                if (s.equalsIgnoreCase("1")) {
                    ArrayList<Double> dislist = new ArrayList<Double>();
                    ArrayList<String> minlatlonglist  = new ArrayList<String>();
                    listresponse1 = new Shoopingcartbean();
                    ArrayList<String> carminlist = new ArrayList<String>();
                    double distance = 0.0;

                    // Keyed by rounded distance, so two drivers at the same distance (for example
                    // both at 1.25 km) keep only the later one.
                    Map<Double, Integer> hashmapdis = new LinkedHashMap<Double, Integer>();

                    for (int i = 0; i < slist.size(); i++) {
                        slist.get(i).getCar_type();
                        listresponse1 = slist.get(i);
                        // A non-numeric coordinate throws here, and the outer catch ends
                        // onPostExecute before any request is sent.
                        doublegetslistlat = Double.parseDouble(slist.get(i).getLatitude());
                        doublegetslistlog = Double.parseDouble(slist.get(i).getLongitude());

                        if (String.valueOf(doublegetslistlat).equalsIgnoreCase("") || String.valueOf(doublegetslistlog).equalsIgnoreCase("")) {
                        } else {

                            maplatLng = new LatLng(doublegetslistlat, doublegetslistlog);

                            double rupees = 1.00;
                            double rup = rupees * distance;


                            ArrayList<Double> ruplist = new ArrayList<Double>();
                            ruplist.add(rup);
                            System.out.print("rup" + String.valueOf(Collections.min(ruplist)));


                            //Discount rate in percent
                            double discountrate = 11.00;
                            //discount amount
                            double discountedRate = (discountrate * rup) / 100;

                            ArrayList<Double> finalruplist = new ArrayList<Double>();
                            finalruplist.add(discountedRate);

                            String strminprice = String.valueOf(Collections.min(finalruplist));

                            System.out.print("rup is" + strminprice);

                            // The car type is compared with strcar ignoring case; drivers of other
                            // types are skipped.
                            if (listresponse1.getCar_type() != null) {
                                if (listresponse1.getCar_type().equalsIgnoreCase(strcar)) {
                                    singlecar = listresponse1.getCar_type();
                                    String cardriverid = listresponse1.getDriver_id();
                                    doublecarlat = Double.parseDouble(listresponse1.getLatitude());
                                    doublecarlog = Double.parseDouble(listresponse1.getLongitude());
                                    sedanlatlong = new LatLng(doublecarlat, doublecarlog);

                                    System.out.print("fare car user result "+strpicklat+"strpicklong"+strpicklong);
                                    Location locationA = new Location("Source");

                                    // Pickup coordinates come from the intent strings; a missing
                                    // value throws and is caught by the outer catch.
                                    locationA.setLatitude(Double.valueOf(strpicklat));
                                    locationA.setLongitude(Double.valueOf(strpicklong));

                                    Location locationB = new Location("Destination");

                                    locationB.setLatitude(doublegetslistlat);
                                    locationB.setLongitude(doublegetslistlog);

                                    // distanceTo gives metres, so 3456.7 m becomes 3.4567 km,
                                    // which the format below rounds to 3.46.
                                    double resultkm = locationA.distanceTo(locationB) / 1000;
                                    // US symbols force a dot as the decimal separator, so
                                    // Double.valueOf can parse the formatted text in any device
                                    // locale.
                                    DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                                    resultkm = Double.valueOf(df.format(resultkm));

                                    System.out.println("resultkm" + resultkm);


                                    // only drivers within 5 km are kept
                                    if (resultkm < 5) {
                                        // Driver ids must parse as integers; a non-numeric id
                                        // throws and ends the loop through the outer catch.
                                        hashmapdis.put(Double.valueOf(resultkm), Integer.parseInt(cardriverid));
                                    }


                                    System.out.println("single car fare" + singlecar);
                                    minlatlonglist.add(String.valueOf(sedanlatlong));

                                    System.out.println("test sedan" + String.valueOf(Collections.min(minlatlonglist)));
                                    shoopingcartbean = new Shoopingcartbean();
                                    System.out.println("test driver fare" + cardriverid);

                                    shoopingcartbean.setCardriverid(cardriverid);
                                    cardriverlist.add(shoopingcartbean);
                                }
                            }
                        }
                        dislist.add(distance);
                        Collections.min(dislist);
                        System.out.println("for distance" + String.valueOf(Collections.max(dislist)));

                    }
                    // The empty catch keeps any failure in sorting or logging from skipping the
                    // no-driver toast and the first AddRequest below.
                    try{

                        System.out.println("halvorsen fare"+hashmapdis);
                        //Get the Set of entries(key-value pairs as entry) using entrySet()
                        Set<Map.Entry<Double, Integer>> entrySet = hashmapdis.entrySet();

                    /*
                     * To sort HashMap by key, create List of entries(entrySet of HashMap) by passing entrySet to
                     * ArrayList
                     */
                        List<Map.Entry<Double, Integer>> listOfentrySet = new ArrayList<Map.Entry<Double, Integer>>(entrySet);

                        // Print before sort
                        System.out.print("Before sorting by key farecost: ");
                        for (Map.Entry<Double, Integer> entry : listOfentrySet) {
                            System.out.print(entry.getKey() + "=" + entry.getValue() + "  ");
                        }

                    /*
                     * Sort the list using Collections.sort() with comparator by sorting keys of entries in ascending
                     * order. getKey() will return key of entry, we are sorting based on key
                     */
                        Collections.sort(listOfentrySet, new SortByKeyAscending());

                        // Print After sort
                        System.out.print("\nAfter sorting by key(ascending) farecost: ");
                        // Appends entries in sorted order. AddRequest reads this list by
                        // driverrIndex, so index 0 is the first entry after sorting.
                        for (Map.Entry<Double, Integer> entry : listOfentrySet) {
                            System.out.print(entry.getKey() + "=" + entry.getValue() + "  ");
                            keykm = entry.getKey();
                            valuedrivid = entry.getValue();
                            System.out.println("car user maindis notcar user farecost"+keykm+"mainvalue notcar user"+valuedrivid);
                            maindidkeydisbean = new Maindidkeydistancebean();
                            maindidkeydisbean.setMaindistance(entry.getKey());
                            maindidkeydisbean.setMaindriverid(entry.getValue());
                            maindidkeydisbeanArrayList.add(maindidkeydisbean);

                            System.out.println("mm not caruser farecost"+maindidkeydisbean.getMaindistance());

                        }



                        System.out.print("cardis list" + String.valueOf(Collections.min(carminlist)));
                    }catch(Exception e){
                    }
                    // With no driver within 5 km, a toast is shown. The AddRequest below still
                    // runs but returns an empty result, because its index lookup on an empty list
                    // fails.
                    if(hashmapdis.size() == 0){
                        LayoutInflater inflater = getLayoutInflater();

                        View layout = inflater.inflate(R.layout.custom_toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView txt = (TextView)layout.findViewById(R.id.toastmsg);
                        txt.setText("No Driver Available");
                        ImageView image = (ImageView)layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.fail);

                        final Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);

                        toast.show();
                    }


                    // Asks the driver at driverrIndex, 0 on first run.
                    new AddRequest().execute(driverrIndex);

                } else if (s.equalsIgnoreCase("2")) {
                    Toast.makeText(getApplicationContext(), "Problem in Fetching car", Toast.LENGTH_LONG).show();
                } else if (s.equalsIgnoreCase("0")) {

                    Toast.makeText(getApplicationContext(), "Problem", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){

            }

        }
    }

    public class DeleteCreditCard extends AsyncTask<String, String, String> {

        String size;
        /**
         * Card removal endpoint; the card is named by creditid.
         */
        public String urldelete = "https://dispatch.example/taxi/api/index.php/passenger/delete_card";



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Assigns the activity-wide dialog, like EstimatePrice.
            pdialog = new ProgressDialog(FareCostActivity.this);
            pdialog.setMessage("Please wait...");
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sends only the card id held in creditid.
            nameValuePairs.add(new BasicNameValuePair("card_id", creditid));
            String jsonStr = sh.makeServiceCall(urldelete, ServiceHandler.POST, nameValuePairs);
            System.out.println("Response: for list > " + jsonStr);

            String massage = null;
            try {
                JSONObject jsonobject = new JSONObject(jsonStr);
                result = jsonobject.getString("result");
                // The reply's message field is read under the key "massage" and is only logged.
                massage = jsonobject.getString("massage");
                System.out.println(massage + "delete msg");

                System.out.println("Session is :--"+session.isLoggedIn());
                if (result.equalsIgnoreCase("1")) {

                } else if (result.equalsIgnoreCase("0"))

                {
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

                // Result 1 returns to MainActivity. Result 0 shows the fare layout again and hides
                // both card panels.
                if (s.equalsIgnoreCase("1")) {

                    Toast.makeText(FareCostActivity.this, "Card deleted successfully. ", Toast.LENGTH_LONG).show();

                    Intent i = new Intent(FareCostActivity.this,MainActivity.class);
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
}
