/*
 * Collects an email on the screen and a mobile number in a follow-up dialog, posts them to the
 * password reset endpoint, and shows the server's result code as a toast. onCreate binds the views
 * and listeners. The reset button reads the email and, if it is not empty, opens the dialog, whose
 * OK button stores the number and starts ForgetPassword. The task reads the email and mob fields
 * on its background thread, so both are set on the UI thread before execute is called. Each task
 * creates the shared prodialog in onPreExecute and dismisses it in onPostExecute.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Forgot-password screen: takes an email, then asks for a mobile number in a dialog, and posts
 * both together in one request to the forgot_password endpoint.
 */
public class ForgetPass extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Bound anew each time showInputDialog runs, so it refers to the number field of the most
	 * recent dialog.
	 */
	EditText editText;
	private EditText  passanger_email_reset;
	Button passenger_pass_reset,cancel_forget;
	ProgressDialog prodialog;
	private String email;
	/**
	 * mob takes the dialog's number when OK is pressed, and both tasks send it as mobno.
	 */
	private String  stremail,mob;
	/**
	 * Both tasks post here. ForgetPassword sends the "email" and "mobno" fields and
	 * ForgetPasswordmobile sends "mobno" alone.
	 */
	public String URL = Constants.BASE_URL+"/passenger/forgot_password";
	Session session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		init();
		onclick();

	}

	public void init() {

		passanger_email_reset = (EditText) findViewById(R.id.passanger_email_reset);
		passenger_pass_reset  = (Button)findViewById(R.id.passenger_pass_reset);
		cancel_forget = (Button)findViewById(R.id.cancel_forget);

		passanger_email_reset.setText(stremail);

	}

	public void onclick() {
		passenger_pass_reset.setOnClickListener(this);
		cancel_forget.setOnClickListener(this);
	}

	public void validation() {

		// Only an empty field is rejected here; whitespace or a malformed address passes and is
		// sent as it is.
		if (passanger_email_reset.getText().toString().length() == 0) {
			passanger_email_reset.setError("Email is Required");

		} else {
			email = passanger_email_reset.getText().toString();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.passenger_pass_reset:

				// Stored before the check so the value is already in place when the dialog's OK
				// button can start the task.
				email = passanger_email_reset.getText().toString();

				// An empty email never opens the dialog, so no request is sent and only the toast
				// appears.
				if(!passanger_email_reset.getText().toString().equals("")){
					showInputDialog();
				}
				else{
					Toast.makeText(getApplicationContext(), "Write 10 digit Mobile Number and Mail id", Toast.LENGTH_LONG).show();
				}
				// Runs after either branch. With an empty field it also puts an error marker on
				// the field; otherwise it only stores the same text in email again.
				validation();

				break;
			case R.id.cancel_forget:
				// Opens the login screen without finishing this one, so back returns here.
				Intent ii =new Intent(getApplicationContext(),Login_Activity.class);
				startActivity(ii);
				break;

			default:
				break;
		}
	}

/**
 * Posts the email and the mobile number and maps the server's "result" code to a message.
 */
class ForgetPassword extends AsyncTask<String, String, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prodialog = new ProgressDialog(ForgetPass.this);
		prodialog.setMessage("Please wait...");
		prodialog.setCancelable(false);
		prodialog.show();

	}

	@Override
	protected String doInBackground(String... params) {
		ServiceHandler shsign = new ServiceHandler();
		String result = "-1", jsonstrr;
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("email", email));
		nameValuePair.add(new BasicNameValuePair("mobno", mob));

		jsonstrr = shsign.makeServiceCall(URL, ServiceHandler.POST, nameValuePair);
		System.out.println("Resonse:>" + jsonstrr);

		// A null or non-JSON response, or one with no "result" key, lands in the catch and returns
		// "-1", so onPostExecute shows the problem message.
		try {
			JSONObject job = new JSONObject(jsonstrr);
			result = job.getString("result");
			System.out.println("Result :--" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(String file_url) {
		prodialog.dismiss();

		// Only "1", "0", "2" and "-1" produce a message; any other string just closes the progress
		// dialog. "1" moves on to MainActivity and "2" goes to the login screen, and neither
		// finishes this activity.
		if(file_url.equalsIgnoreCase("1")){
			Toast.makeText(getApplicationContext(), "Successfully Mail sent on your email ",Toast.LENGTH_SHORT).show();

			Intent i =new Intent(ForgetPass.this, MainActivity.class);
			startActivity(i);

		}
		else if(file_url.equalsIgnoreCase("0")){
			Toast.makeText(getApplicationContext(), "Mobile Not registered. ",Toast.LENGTH_SHORT).show();
		}
		else if(file_url.equalsIgnoreCase("2")){
			Toast.makeText(getApplicationContext(), "Mobile Not Matched.",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
			startActivity(intent);
		}

		else  if(file_url.equalsIgnoreCase("-1"))
		{
			Toast.makeText(getApplicationContext(), "Some Problem Occured",Toast.LENGTH_SHORT).show();
		}

	}
}

/**
 * Same flow as ForgetPassword, but it posts only the mobile number from the dialog.
 */
class ForgetPasswordmobile extends AsyncTask<String, String, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prodialog = new ProgressDialog(ForgetPass.this);
		prodialog.setMessage("Please wait...");
		prodialog.setCancelable(false);
		prodialog.show();

	}

	@Override
	protected String doInBackground(String... params) {
		ServiceHandler shsign = new ServiceHandler();
		String result = "-1", jsonstrr;
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("mobno", mob));

		jsonstrr = shsign.makeServiceCall(URL, ServiceHandler.POST, nameValuePair);
		System.out.println("Resonse:>" + jsonstrr);

		try {
			JSONObject job = new JSONObject(jsonstrr);
			result = job.getString("result");
			System.out.println("Result :--" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(String file_url) {
		prodialog.dismiss();

		// Maps the codes exactly as ForgetPassword does, including the screens opened for "1" and
		// "2".
		if(file_url.equalsIgnoreCase("1")){
			Toast.makeText(getApplicationContext(), "Successfully Mail sent on your email ",Toast.LENGTH_SHORT).show();

			Intent i =new Intent(ForgetPass.this, MainActivity.class);
			startActivity(i);

		}
		else if(file_url.equalsIgnoreCase("0")){
			Toast.makeText(getApplicationContext(), "Mobile Not registered. ",Toast.LENGTH_SHORT).show();
		}
		else if(file_url.equalsIgnoreCase("2")){
			Toast.makeText(getApplicationContext(), "Mobile Not Matched.",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
			startActivity(intent);
		}

		else  if(file_url.equalsIgnoreCase("-1"))
		{
			Toast.makeText(getApplicationContext(), "Some Problem Occured",Toast.LENGTH_SHORT).show();
		}

	}
}

	protected void showInputDialog() {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent, so the dialog provides the container for the layout.
		View promptView = layoutInflater.inflate(R.layout.fogetmobile, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptView);

		editText = (EditText) promptView.findViewById(R.id.edittext);
		// setup a dialog window
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int id) {
								// Read when OK is pressed, not when the dialog opens, so an empty
								// entry is still sent as an empty mobno.
								mob = editText.getText().toString();
								// One request carries both the email and the mobile number.
								new ForgetPassword().execute();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int id) {
								// Cancel sends nothing, and mob keeps any value that an earlier OK
								// stored.
								dialog.cancel();
								editText.setText("");
							}
						});

		// create an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		// The builder was made non-cancelable, so back or an outside tap cannot close the dialog;
		// only OK or Cancel can.
		alert.show();
	}

}
