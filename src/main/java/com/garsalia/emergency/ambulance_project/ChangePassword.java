/*
 * Lets a logged-in user change their password through three password fields, each with a
 * hold-to-reveal button, and a save button. A save tap checks connectivity and the field contents,
 * then runs the SignUp AsyncTask, which posts user_id, old_password and new_password to the
 * change_password endpoint. The user id is read from the Session in onCreate, while old and
 * newpass are copied from the fields on the UI thread before the task starts, and the background
 * thread then reads them. The task's onPostExecute turns the server's "result" string into a toast
 * and, on "1", opens Indentitfy_Case. After onResume, connectivity changes reported through
 * MyApplication show the same alert dialog that checkConnection uses.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.NetBroadcastChecker.ConnectivityReceiver;
import com.garsalia.emergency.ambulance_project.SessionManagement.MyApplication;
import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener ,ConnectivityReceiver.ConnectivityReceiverListener {

    private EditText  password_current,password_new, password_confirm;
    /***********Declartion*********/
    Button chkbox_showpass,conchkbox_showpass,newchkbox_showpass;
    /**
     * Set in onCreate and again on each save tap, before onClick reads it. checkConnection only
     * shows a dialog without updating it.
     */
    private  boolean status = false;
    /**
     * Filled from the session's "userid" entry in onCreate, and only when the session reports a
     * login; it is the user_id value sent to the server.
     */
    String loguserid;
    Session session;
    HashMap<String, String> hashMap = new HashMap<>();

    EditText edoldpass=null,edchangepass=null,edconfirmpass=null;
    Button savepass=null;

    /**
     * old and newpass are overwritten from the fields on every save tap before the task starts;
     * validation() sets them again only for fields that pass, and confirmpass is set there but
     * never posted.
     */
    String old,newpass,confirmpass;

    private Button profile_change_password;
    /**
     * Endpoint built from the shared base URL; the task posts its form pairs here with
     * ServiceHandler.POST.
     */
    public String URL = Constants.BASE_URL + "/passenger/change_password";
    /**
     * Created in the task's onPreExecute and dismissed in onPostExecute; it is made non-cancelable
     * so the wait cannot be dismissed while the request runs.
     */
    ProgressDialog prodialog;
    TextView password_back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);


        session = new Session(getApplicationContext());

        init();

        // checkLogin is called and the user map is read only when isLoggedIn is already true.
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();
            loguserid = hashMap.get("userid");
        }

        onclick();

        // status comes from the ConnectivityManager scan, while checkConnection asks
        // ConnectivityReceiver and only shows a dialog when that reports no connection.
        status = checkinternetconnection();
        checkConnection();
    }
    public void init() {
        password_back = (TextView) findViewById(R.id.password_back);

        edoldpass=(EditText)findViewById(R.id.ed_oldpass);
        edchangepass=(EditText)findViewById(R.id.ed_newpass);
        edconfirmpass=(EditText)findViewById(R.id.ed_confirmpass);




        savepass=(Button)findViewById(R.id.txt_save_passchange);


        /*Button*/
        chkbox_showpass = (Button) findViewById(R.id.oldchkbox_showpass);
        newchkbox_showpass = (Button) findViewById(R.id.newchkbox_showpass);
        conchkbox_showpass = (Button) findViewById(R.id.conchkbox_showpass);


        // Starts MainActivity without finishing this activity, so this screen stays on the back
        // stack.
        password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChangePassword.this,MainActivity.class);
                startActivity(i);
            }
        });

        // Hold to reveal: ACTION_DOWN switches the old-password field to plain text and ACTION_UP
        // restores the password variation, while other actions such as ACTION_MOVE leave the type
        // unchanged. Returning true consumes the whole gesture, so the button gets no click.
        chkbox_showpass.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            edoldpass.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case MotionEvent.ACTION_UP:
                            edoldpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            break;
                        default:
                            break;
                    }
                    return true;
                }

        });

        // Same hold-to-reveal handling, applied to the new-password field.
        newchkbox_showpass.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                edchangepass.setInputType(InputType.TYPE_CLASS_TEXT);
                                break;
                            case MotionEvent.ACTION_UP:
                                edchangepass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }

        });

        // Same hold-to-reveal handling, applied to the confirm field.
        conchkbox_showpass.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        edconfirmpass.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        edconfirmpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    default:
                        break;
                }
                return true;
            }

        });
    }

    public void onclick()
    {
        savepass.setOnClickListener(this);

    }

    /**
     * Marks each failing field with an inline error: an empty old or new password, or a confirm
     * value that differs from the new one. Values are copied into old, newpass and confirmpass
     * only when they pass, so a failing field keeps the previous value. Example: new "abc" with
     * confirm "abd" flags the confirm field and leaves confirmpass unchanged.
     */
    public void validation()
    {
        if (edoldpass.getText().toString().length() == 0) {
            edoldpass.setError("Fill Old Password");

        }else{
            old=edoldpass.getText().toString();
        }
        if (edchangepass.getText().toString().length() == 0) {
            edchangepass.setError("Password is Required");

        }else{
            newpass=edchangepass.getText().toString();
        }
        // An empty confirm field equals an empty new password, so both empty raises no error here;
        // the new field's own length check covers that case.
        if (!edconfirmpass.getText().toString().equals(edchangepass.getText().toString())) {
            edconfirmpass.setError("Cornfirm Password and it must be same as upper field");
        }
        else{
            confirmpass=edconfirmpass.getText().toString();
        }
    }
    public void cleardata()
    {
    }

    @Override
    public void onClick(View v) {
        // The order matters: status is refreshed before the field check, and old and newpass are
        // copied before SignUp is executed, so doInBackground sends the text currently in the
        // fields.
        switch (v.getId()){
            case R.id.txt_save_passchange:
                checkConnection();
                status = checkinternetconnection();
                old =edoldpass.getText().toString();
                newpass=edchangepass.getText().toString();
                if(status){
                    // The request runs only when old and new are non-empty and confirm equals new
                    // exactly, with case counted. Example: old "a1", new "b2" and confirm "b2"
                    // start SignUp, but confirm "B2" shows the toast instead.
                    if(!edoldpass.getText().toString().equals("")&& !edchangepass.getText().toString().equals("") && edchangepass.getText().toString().equals( edconfirmpass.getText().toString())){
                        new SignUp().execute();
                    }else{
                        Toast.makeText(getApplicationContext(),"fill all fields",Toast.LENGTH_LONG).show();
                    }
                    // Runs after either branch, so the same input also gets inline error marks on
                    // the fields that fail.
                    validation();
                    cleardata();
                }else{
                    Toast.makeText(getApplicationContext()," Internet not connected please connect",Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is in the CONNECTED state; a
     * null manager, a null array or an empty array gives false.
     */
    public boolean checkinternetconnection() {
        ConnectivityManager check = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (check != null) {
            NetworkInfo[] network = check.getAllNetworkInfo();
            if (network != null) {
                for (int i = 0; i < network.length; i++) {
                    if (network[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * This check only drives the alert; the status used by onClick comes from
     * checkinternetconnection instead.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    // Showing an alert dialog when not connected
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("Not connected to Internet");
            builder.setMessage("Please make sure your Internet is connected.");
            // The OK handler is empty because an AlertDialog button dismisses the dialog on its
            // own.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        // Registering on every resume makes this activity the application-wide connectivity
        // listener whenever it comes to the front, so onNetworkConnectionChanged reaches it.
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Callback will be called when there is change
     * in network connectivity
     **/
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reuses showSnack, so only a lost connection produces a dialog; a regained connection
        // shows nothing.
        showSnack(isConnected);
    }

    /**
     * Posts the password change off the UI thread, reading loguserid, old, newpass and URL from
     * the enclosing activity and using its prodialog field for the wait dialog.
     */
    class SignUp extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prodialog = new ProgressDialog(ChangePassword.this);

            prodialog.setMessage("Please wait...");

            prodialog.setCancelable(false);

            prodialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler shsign = new ServiceHandler();
            // Stays "" when the call or JSON parsing fails before "result" is read, so the failure
            // message is shown. A missing "message" throws only after result is assigned, so the
            // result is kept.
            String result="";
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("user_id", loguserid));
            nameValuePair.add(new BasicNameValuePair("old_password", old));
            nameValuePair.add(new BasicNameValuePair("new_password", newpass));

            // The pair list is sent as the POST body; the response text is logged and then parsed
            // below as a JSON object with "result" and "message" keys.
            String jsonstrr = shsign.makeServiceCall(URL, ServiceHandler.POST, nameValuePair);

            System.out.println("Resonse:>" + jsonstrr );

            try {
                JSONObject jsonObject = new JSONObject(jsonstrr);
                result = jsonObject.getString("result");
                String msg = jsonObject.getString("message");
                System.out.println("Result :--" + result);
                System.out.println("Message :--" + msg);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed here and checked again further down; isShowing keeps the
            // second dismiss from running on a dialog that is already gone.
            if (prodialog.isShowing())
                prodialog.dismiss();

            if(s.equals(2)){
                Toast.makeText(getApplicationContext(), "Password Already Updated.. ", Toast.LENGTH_LONG).show();

            }
            if(s.equals(1)){
                Toast.makeText(getApplicationContext(), "Successfully Updated..  ", Toast.LENGTH_LONG).show();
            }

            if (prodialog.isShowing())
                prodialog.dismiss();

            // "1" means success and opens Indentitfy_Case. "2" means already updated, and "0"
            // means the old password was wrong. Any other value, including "", says the change
            // failed, and s is never null here.
            if (s.equalsIgnoreCase("1")) {
                Toast.makeText(getApplicationContext(), "Successfully Updated.. ", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ChangePassword.this, Indentitfy_Case.class);
                startActivity(i);
            } else if(s.equalsIgnoreCase("2")){
                Toast.makeText(getApplicationContext(), "Password Already Updated.. ", Toast.LENGTH_SHORT).show();
            }
            else if(s.equalsIgnoreCase("0")){
                Toast.makeText(getApplicationContext(), "Old Password Wrong Entry", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplicationContext(), "Some Problem Occured", Toast.LENGTH_LONG).show();
            }
        }
    }
}
