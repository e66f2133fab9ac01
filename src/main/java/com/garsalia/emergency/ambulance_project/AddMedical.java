/*
 * Lets a logged-in user view and edit a medical record held on a web service. onCreate reads the
 * user id from Session, and formedical fetches the saved record with Volley and fills eleven
 * EditTexts. Six of those fields act as pickers: touching one opens either a single-choice dialog
 * or a checklist dialog that parses the field's comma-separated text into ticked boxes and
 * rebuilds it on OK. Continue copies every field into String fields, and the SignUpCheck AsyncTask
 * posts them with the user id, then acts on the returned result code. The back link and the system
 * back key both lead to ProfileTabs.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.URL.Constants;
import com.garsalia.emergency.ambulance_project.Webservice.ServiceHandler;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so the back link and the Continue button share the
 * single onClick switch below.
 */
public class AddMedical extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from session.getUserDetails() only when a session is logged in. The keys read are
     * userid, emailid, mobile and otp, but only the userid value is used by the network calls in
     * this class.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    private Spinner car_type, spin_country_name;
    ArrayAdapter arrayAdapter;
    private TextView registration_back, driver_trems_of_services;
    TextView txtcross;

    private Button continue_registration;
    String driv_license, licen_plate_num, vehicle_type, vehicle_make, country, vehicle_model, vehicle_color, year_manufacture, zip_code;
    JSONArray ja;
    JSONObject jobj;
    private EditText edbldgrp, edmedicondi, edallergy, edcurrentmedi, edmediallergy, edfoodhabit, eddonatebld, eddonteorgan, edprehospital,
            edfhistory, edremark;
    String strbldgrp, strmedicondi, stredallergy, stredcurrentmedi, stredmediallergy, stredfoodhabit, streddonatebld, streddonteorgan,
            stredprehospital, stredfhistory, stredremark, strlang, stremail, strmobno, strotp, sessionnm, loguserid, rowid;
    String strbldgrp11, strmedicondition, strallergy, strmedication, strmediallergy, strfoodhabit, strdonatebld, strdonateorgan,
            strprehospi, strfamily, strremark, strcreateddate, strstatus;
    ProgressDialog prodialog;
    Session session;
    private DatePickerDialog dobdialog;
    private SimpleDateFormat dateFormatter;
    AlertDialog alertDialog;
    String insure_comp_name = null;
    EditText editother;
    CheckBox checkasthma, checkheart, checkthyroid, checkkidney, checksugar, checkbp, checkother;
    /**
     * Working text for the medical-condition checklist. showmedicalcondition sets it while ticking
     * boxes and rebuilds it on OK before writing edmedicondi.
     */
    String value = "";

    EditText editotherallergy;
    CheckBox checknuts, checkegg, checkdiary, checkdust, checkcosmatic, checkotherallergy;
    /**
     * Working text for the allergy checklist, handled by showallergy in the same way as value.
     */
    String valueallergy = "";

    /**
     * Free text typed in the Other boxes of the two checklists. It is read when OK is pressed and
     * appended after the ticked names.
     */
    String strother, strotherallergy;

    /**
     * Built once, when the class loads, from Constants.BASE_URL. SignUpCheck posts the whole form
     * to this address.
     */
    private static final String url_edit_medicalrecord = Constants.BASE_URL+"/passenger/edit_medicalrecord";



    /**
     * The order matters: the session block must set loguserid before formedical builds its URL
     * from it, and init must bind the views before onthis attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medical);

        //Sessionmanagement
        session = new Session(getApplicationContext());
        System.out.println("strlang" + strlang + "is lang" + session.isLogLan());
        // When no session is logged in, loguserid stays null, and the string concatenation in
        // formedical then appends the text null to the URL.
        if (session.isLoggedIn()) {
            session.checkLogin();
            hashMap = session.getUserDetails();
            loguserid = hashMap.get("userid");
            stremail = hashMap.get("emailid");
            strmobno = hashMap.get("mobile");
            sessionnm = hashMap.get("otp");
        }

        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // This runs before init(). That works because the Volley response handler looks up its
        // EditTexts again itself, and the response only arrives after onCreate has returned.
        formedical();

        // findViewById
        init();
        // onthis() must follow init(), because it registers listeners on the views that init() has
        // just looked up.
        onthis();


    }


    /**
     * Binds the eleven form fields and the two navigation controls. The same eleven lookups are
     * repeated in formedical's response handler.
     */
    public void init() {
        edbldgrp = (EditText) findViewById(R.id.edbldgrp);
        edmedicondi = (EditText) findViewById(R.id.edmedicondi);
        edallergy = (EditText) findViewById(R.id.edallergy);
        edcurrentmedi = (EditText) findViewById(R.id.edcurrentmedi);
        edmediallergy = (EditText) findViewById(R.id.edmediallergy);
        edfoodhabit = (EditText) findViewById(R.id.edfoodhabit);
        eddonatebld = (EditText) findViewById(R.id.eddonatebld);
        eddonteorgan = (EditText) findViewById(R.id.eddonteorgan);
        edprehospital = (EditText) findViewById(R.id.edprehospital);
        edfhistory = (EditText) findViewById(R.id.edfhistory);
        edremark = (EditText) findViewById(R.id.edremark);

        registration_back = (TextView) findViewById(R.id.registration_back);
        continue_registration = (Button) findViewById(R.id.continue_registration);
    }


    /**
     * Routes the back link and the Continue button to onClick. Six fields (blood group, medical
     * condition, allergy, food habit, blood donation and organ donation) become tap-to-pick
     * fields. The other five stay ordinary text inputs.
     */
    public void onthis() {
        continue_registration.setOnClickListener(this);
        registration_back.setOnClickListener(this);

        edbldgrp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the dialog, so one tap opens it once even though MOVE and
                // UP events also reach this listener. Returning true consumes every event, so the
                // EditText never handles the touch itself, never takes focus and never raises the
                // keyboard. Its text changes only through the dialog or the record load.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    alertBloodGroupItems();
                }
                return true;
            }
        });


        edmedicondi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showmedicalcondition();
                }
                return true;
            }
        });

        edallergy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showallergy();
                }
                return true;
            }
        });

        edfoodhabit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    alertfoodhabit();
                }
                return true;
            }
        });
        eddonatebld.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    alertdonatebld();
                }
                return true;
            }
        });
        eddonteorgan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    alertdonateOrgan();
                }
                return true;
            }
        });


    }

    /**
     * Dispatches by view id for the controls registered in onthis().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_back:
                // Opens ProfileTabs without finishing this activity, unlike onBackPressed. This
                // screen therefore stays in the back stack beneath the new one.
                Intent back = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(back);
                break;
            case R.id.continue_registration:
                // All eleven fields are copied into String fields on the UI thread before the task
                // starts, because doInBackground reads these fields from a worker thread. Empty
                // fields are sent as empty strings.
                strbldgrp = edbldgrp.getText().toString();
                strmedicondi = edmedicondi.getText().toString();
                stredallergy = edallergy.getText().toString();
                stredcurrentmedi = edcurrentmedi.getText().toString();
                stredmediallergy = edmediallergy.getText().toString();
                stredfoodhabit = edfoodhabit.getText().toString();
                streddonatebld = eddonatebld.getText().toString();
                streddonteorgan = eddonteorgan.getText().toString();
                stredprehospital = edprehospital.getText().toString();
                stredfhistory = edfhistory.getText().toString();
                stredremark = edremark.getText().toString();

                // A new task object is made for each click, since an AsyncTask instance can be
                // executed only once.
                new SignUpCheck().execute();

                break;
            case R.id.dob:
                dobdialog.show();
                break;
        }
    }


    /**
     * Offers the eight blood groups in a single-choice list with the first item preselected.
     * Tapping an item writes it into edbldgrp at once, so Cancel only closes the dialog and does
     * not undo a tap that was already made.
     */
    public void alertBloodGroupItems() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] charSequence = {"A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-",};
        builder.setTitle("Select Blood Group")
                .setSingleChoiceItems(charSequence, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edbldgrp.setText(charSequence[which]);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // This copy of the array must match the one above item for item. Otherwise
                        // OK would write a different group from the one highlighted.
                        final CharSequence[] charSequence = {"A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-",};

                        // getCheckedItemPosition returns the preselected 0 when nothing was
                        // tapped, so pressing OK straight away writes A+. After a tap on O-, it
                        // returns 5 and O- is written again.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        edbldgrp.setText(charSequence[selectedPosition]);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();

    }

    /**
     * Uses the same single-choice pattern as the blood-group picker, with three food habits.
     * Pressing OK without a tap writes Vegetarian, the item at index 0. The two arrays must stay
     * in the same order.
     */
    public void alertfoodhabit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] charSequence = {"Vegetarian", "Non-Vegetarian", "Egg-tarian",};
        builder.setTitle("Select Food Habits")
                .setSingleChoiceItems(charSequence, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edfoodhabit.setText(charSequence[which]);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final CharSequence[] charSequence = {"Vegetarian", "Non-Vegetarian", "Egg-tarian",};

                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        edfoodhabit.setText(charSequence[selectedPosition]);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Yes/No picker for blood donation. Index 0 is preselected, so OK on its own writes Yes, and a
     * tap writes the choice immediately, before any button is pressed.
     */
    public void alertdonatebld() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] charSequence = {"Yes", "No",};
        builder.setTitle("Willing to Donate Blood")
                .setSingleChoiceItems(charSequence, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eddonatebld.setText(charSequence[which]);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final CharSequence[] charSequence = {"Yes", "No",};
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        eddonatebld.setText(charSequence[selectedPosition]);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    /**
     * Yes/No picker for organ donation, working exactly like alertdonatebld but writing
     * eddonteorgan.
     */
    public void alertdonateOrgan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] charSequence = {"Yes", "No",};
        builder.setTitle("Willing to donate organ")
                .setSingleChoiceItems(charSequence, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eddonteorgan.setText(charSequence[which]);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final CharSequence[] charSequence = {"Yes", "No",};
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        eddonteorgan.setText(charSequence[selectedPosition]);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();

    }

    /**
     * Opens a checklist dialog inflated from R.layout.medicalconditioncheck. It first ticks boxes
     * from the current edmedicondi text, and on OK it rebuilds that text from the boxes plus the
     * Other field. The checkbox fields are reassigned from a freshly inflated view on every call.
     * No box state carries over from an earlier opening except what is parsed back out of the
     * text.
     */
    protected void showmedicalcondition() {

        // inflate the medical condition checklist view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.medicalconditioncheck, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        checkheart = (CheckBox) promptsView.findViewById(R.id.checkheart);
        checkasthma = (CheckBox) promptsView.findViewById(R.id.checkasthma);
        checksugar = (CheckBox) promptsView.findViewById(R.id.checksugar);
        checkbp = (CheckBox) promptsView.findViewById(R.id.checkbp);
        checkthyroid = (CheckBox) promptsView.findViewById(R.id.checkthyroid);
        checkkidney = (CheckBox) promptsView.findViewById(R.id.checkkidney);
        checkother = (CheckBox) promptsView.findViewById(R.id.checkother);
        checkthyroid = (CheckBox) promptsView.findViewById(R.id.checkthyroid);
        checkother = (CheckBox) promptsView.findViewById(R.id.checkother);
        editother = (EditText) promptsView.findViewById(R.id.editother);
        final LinearLayout llmedicond = (LinearLayout) promptsView.findViewById(R.id.llmedicond);
        txtcross = (TextView) promptsView.findViewById(R.id.txtcross);
        // Matching uses case-sensitive String.contains, so a name counts as present wherever it
        // appears inside the text. Only when all six names are present is the Other box left
        // unticked and its text left empty.
        if (edmedicondi.getText().toString().contains("Heart") && edmedicondi.getText().toString().contains("Asthma") &&
                edmedicondi.getText().toString().contains("Diabetic") && edmedicondi.getText().toString().contains("Hypertension") &&
                edmedicondi.getText().toString().contains("Kidney") && edmedicondi.getText().toString().contains("Thyroid")) {
            value = "";
        } else {
            // In every other case, an empty field included, Other is ticked and the leftover text
            // goes into the Other box. Example: Heart, Asthma, Migraine loses Heart and Asthma and
            // becomes , , Migraine. The comma-space-comma replace then leaves a space followed by
            // Migraine, which is what editother shows.
            checkother.setChecked(true);
            value = edmedicondi.getText().toString().trim();
            value = value.replace("Heart", "");
            value = value.replace("Asthma", "");
            value = value.replace("Diabetic", "");
            value = value.replace("Hypertension", "");
            value = value.replace("Kidney", "");
            value = value.replace("Thyroid", "");
            value = value.replace(", ,", "");
            value = value.replace(",,", "");
            editother.setText(value);

        }
        // Each of the six blocks ticks the box whose name occurs in the text. The Diabetic name
        // maps to checksugar and Hypertension maps to checkbp, so the labels and the field names
        // differ.
        if (edmedicondi.getText().toString().contains("Heart")) {
            value = value + "Heart, ";
            checkheart.setChecked(true);

        } else if (!(checkheart.isChecked())) {
            value = "";
        }
        if (edmedicondi.getText().toString().contains("Asthma")) {
            checkasthma.setChecked(true);
            value = value + "Asthma, ";
        } else if (!(checkasthma.isChecked())) {
            value = "";
        }
        if (edmedicondi.getText().toString().contains("Diabetic")) {
            checksugar.setChecked(true);
            value = value + "Diabetic, ";
        } else if (!(checksugar.isChecked())) {
            value = "";
        }
        if (edmedicondi.getText().toString().contains("Hypertension")) {
            checkbp.setChecked(true);
            value = value + "Hypertension, ";
        } else if (!(checkbp.isChecked())) {
            value = "";
        }
        if (edmedicondi.getText().toString().contains("Kidney")) {
            checkkidney.setChecked(true);
            value = value + "Kidney, ";
        } else if (!(checkkidney.isChecked())) {
            value = "";
        }
        if (edmedicondi.getText().toString().contains("Thyroid")) {
            checkthyroid.setChecked(true);
            value = value + "Thyroid, ";
        } else if (!(checkthyroid.isChecked())) {
            value = "";
        }

        // Indentitfy_Case is started once per tap, when the finger lifts.
        txtcross.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent i = new Intent(AddMedical.this, Indentitfy_Case.class);
                    startActivity(i);
                }

                return false;
            }
        });

        // Touching the Other text shows llmedicond and ticks Other. Returning false lets the
        // EditText still take focus and open the keyboard for typing.
        editother.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llmedicond.setVisibility(v.VISIBLE);
                checkother.setChecked(true);

                return false;
            }
        });


        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // OK always lists the ticked names in the fixed order Heart, Asthma,
                            // Diabetic, Hypertension, Kidney, Thyroid, whatever order the old text
                            // used.
                            public void onClick(DialogInterface dialog, int id) {

                                value = "";
                                if (!(checkheart.isChecked())) {
                                    value = "" + value;
                                }
                                if (!(checkasthma.isChecked())) {
                                    value = "" + value;
                                }
                                if (!(checksugar.isChecked())) {
                                    value = "" + value;
                                }
                                if (!(checkbp.isChecked())) {
                                    value = "" + value;
                                }
                                if (!(checkkidney.isChecked())) {
                                    value = "" + value;
                                }
                                if (!(checkthyroid.isChecked())) {
                                    value = "" + value;
                                }
                                // Checked names are appended to an empty value, not to what the
                                // prefill steps left in it.
                                if (checkheart.isChecked()) {
                                    value = value + "Heart, ";
                                }
                                if (checkasthma.isChecked()) {
                                    value = value + "Asthma, ";
                                }
                                if (checksugar.isChecked()) {
                                    value = value + "Diabetic, ";
                                }
                                if (checkbp.isChecked()) {
                                    value = value + "Hypertension, ";
                                }
                                if (checkkidney.isChecked()) {
                                    value = value + "Kidney, ";
                                }
                                if (checkthyroid.isChecked()) {
                                    value = value + "Thyroid, ";
                                }

                                // The Other text is appended whenever it is non-empty. The Other
                                // checkbox itself is not consulted at this point.
                                strother = editother.getText().toString();

                                System.out.println("robin" + strother + " valcheck " + " " + value);
                                // Worked example: ticking Heart and Kidney gives Heart, Kidney,
                                // with a trailing space. trim leaves the trailing comma, and the
                                // endsWith step strips it to give Heart, Kidney.
                                String strvalue = value.replace(", ,", "");
                                strvalue = strvalue.trim();
                                if (strvalue.endsWith(",")) {
                                    strvalue = strvalue.substring(0, strvalue.length() - 1);
                                }
                                edmedicondi.setText(strvalue);

                                // Continuing the example with Migraine typed in Other, the field
                                // ends up reading Heart, Kidney, Migraine. This setText replaces
                                // the one made just above.
                                if (!(strother.equals(""))) {
                                    String stro = strvalue + ", " + strother;
                                    stro = stro.replace(", ,", "");
                                    stro = stro.replace(", , , ", "");
                                    if (stro.endsWith(",")) {
                                        stro = stro.substring(0, stro.length() - 1);
                                    }
                                    edmedicondi.setText(stro);
                                }

                                llmedicond.setVisibility(View.GONE);


                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel leaves edmedicondi as it was, so any box changes made
                                // during this opening are discarded.
                                llmedicond.setVisibility(View.GONE);
                                dialog.cancel();
                            }
                        });

        // Cancelable is set to false on both the builder and the shown dialog. Back presses and
        // outside taps therefore never close it; only OK or Cancel do.
        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
        alert.setCancelable(false);
    }


    /**
     * Allergy counterpart of showmedicalcondition. It uses R.layout.allerrgy and five names: Nuts,
     * Egg, Dairy, Dust and Cosmetic. The parsing and rebuilding rules are the same, including the
     * fresh inflation on every call.
     */
    protected void showallergy() {

        // inflate the allergy checklist view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.allerrgy, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        checknuts = (CheckBox) promptsView.findViewById(R.id.checknuts);
        checkegg = (CheckBox) promptsView.findViewById(R.id.checkegg);
        checkdiary = (CheckBox) promptsView.findViewById(R.id.checkdiary);
        checkdust = (CheckBox) promptsView.findViewById(R.id.checkdust);
        checkcosmatic = (CheckBox) promptsView.findViewById(R.id.checkcosmatic);
        checkotherallergy = (CheckBox) promptsView.findViewById(R.id.checkotherallergy);
        editotherallergy = (EditText) promptsView.findViewById(R.id.editotherallergy);
        final LinearLayout llallergy = (LinearLayout) promptsView.findViewById(R.id.llallergy);
        txtcross = (TextView) promptsView.findViewById(R.id.txtcross);

        System.out.println("robin allergy for" + edallergy.getText().toString());
        // When all five names are present, Other stays unticked. Otherwise, even for an empty
        // field, Other is ticked and the text with the five names removed fills editotherallergy.
        if (edallergy.getText().toString().contains("Nuts") && edallergy.getText().toString().contains("Egg") &&
                edallergy.getText().toString().contains("Dairy") && edallergy.getText().toString().contains("Dust") &&
                edallergy.getText().toString().contains("Cosmetic")) {
            valueallergy = "";
        } else {
            checkotherallergy.setChecked(true);
            valueallergy = edallergy.getText().toString().trim();
            valueallergy = valueallergy.replace("Nuts", "");
            valueallergy = valueallergy.replace("Egg", "");
            valueallergy = valueallergy.replace("Dairy", "");
            valueallergy = valueallergy.replace("Dust", "");
            valueallergy = valueallergy.replace("Cosmetic", "");
            valueallergy = valueallergy.replace(", ,", "");
            valueallergy = valueallergy.replace(",,", "");
            editotherallergy.setText(valueallergy);

        }
        // The Dairy name maps to checkdiary and Cosmetic to checkcosmatic. Each block ticks its
        // box when the name occurs anywhere in the text.
        if (edallergy.getText().toString().contains("Nuts")) {
            valueallergy = valueallergy + "Nuts, ";
            checknuts.setChecked(true);

        } else if (!(checknuts.isChecked())) {
            valueallergy = "";
        }
        if (edallergy.getText().toString().contains("Egg")) {
            checkegg.setChecked(true);
            valueallergy = valueallergy + "Egg, ";
        } else if (!(checkegg.isChecked())) {
            valueallergy = "";
        }
        if (edallergy.getText().toString().contains("Dairy")) {
            checkdiary.setChecked(true);
            valueallergy = valueallergy + "Dairy, ";
        } else if (!(checkdiary.isChecked())) {
            valueallergy = "";
        }
        if (edallergy.getText().toString().contains("Dust")) {
            checkdust.setChecked(true);
            valueallergy = valueallergy + "Dust, ";
        } else if (!(checkdust.isChecked())) {
            valueallergy = "";
        }
        if (edallergy.getText().toString().contains("Cosmetic")) {
            checkcosmatic.setChecked(true);
            valueallergy = valueallergy + "Cosmetic, ";
        } else if (!(checkcosmatic.isChecked())) {
            valueallergy = "";
        }

        txtcross.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent i = new Intent(AddMedical.this, Indentitfy_Case.class);
                    startActivity(i);
                }

                return false;
            }
        });

        // Touching the Other allergy text shows llallergy and ticks Other. Returning false keeps
        // normal text editing working.
        editotherallergy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llallergy.setVisibility(v.VISIBLE);
                checkotherallergy.setChecked(true);

                return false;
            }
        });


        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                valueallergy = "";
                                if (!(checknuts.isChecked())) {
                                    valueallergy = "" + valueallergy;
                                }
                                if (!(checkegg.isChecked())) {
                                    valueallergy = "" + valueallergy;
                                }
                                if (!(checkdiary.isChecked())) {
                                    valueallergy = "" + valueallergy;
                                }
                                if (!(checkdust.isChecked())) {
                                    valueallergy = "" + valueallergy;
                                }
                                if (!(checkcosmatic.isChecked())) {
                                    valueallergy = "" + valueallergy;
                                }

                                // The names are written in the fixed order Nuts, Egg, Dairy, Dust,
                                // Cosmetic. For example, Egg and Dust ticked with Latex typed in
                                // Other becomes Egg, Dust, after the trim and comma strip, and
                                // then Egg, Dust, Latex.
                                if (checknuts.isChecked()) {
                                    valueallergy = valueallergy + "Nuts, ";
                                }
                                if (checkegg.isChecked()) {
                                    valueallergy = valueallergy + "Egg, ";
                                }
                                if (checkdiary.isChecked()) {
                                    valueallergy = valueallergy + "Dairy, ";
                                }
                                if (checkdust.isChecked()) {
                                    valueallergy = valueallergy + "Dust, ";
                                }
                                if (checkcosmatic.isChecked()) {
                                    valueallergy = valueallergy + "Cosmetic, ";
                                }


                                // As in the medical checklist, the Other text is appended whenever
                                // it is non-empty, whatever state the Other checkbox is in.
                                strotherallergy = editotherallergy.getText().toString();

                                System.out.println("robin allergy" + strotherallergy + " valcheck " + " " + valueallergy);
                                String strvalueallergy = valueallergy.replace(", ,", "");
                                strvalueallergy = strvalueallergy.trim();
                                if (strvalueallergy.endsWith(",")) {
                                    strvalueallergy = strvalueallergy.substring(0, strvalueallergy.length() - 1);
                                }
                                edallergy.setText(strvalueallergy);

                                if (!(strotherallergy.equals(""))) {
                                    String stro = strvalueallergy + ", " + strotherallergy;
                                    stro = stro.replace(", ,", "");
                                    stro = stro.replace(", , , ", "");
                                    if (stro.endsWith(",")) {
                                        stro = stro.substring(0, stro.length() - 1);
                                    }
                                    edallergy.setText(stro);
                                }

                                llallergy.setVisibility(View.GONE);

                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel keeps edallergy unchanged and discards this opening's box
                            // changes.
                            public void onClick(DialogInterface dialog, int id) {
                                llallergy.setVisibility(View.GONE);
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
        // Like the condition dialog, this one can only be closed through OK or Cancel.
        alert.setCancelable(false);
    }


    /**
     * Posts the snapshot taken in onClick to url_edit_medicalrecord off the UI thread, then reacts
     * to the server's result code. It reads the activity's String fields, so it must only be
     * started after onClick has filled them.
     */
    public class SignUpCheck extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field prodialog so that onPostExecute can dismiss
            // it. setCancelable(false) stops the back key from closing it while the request runs.
            prodialog = new ProgressDialog(AddMedical.this);
            prodialog.setMessage("Please wait...");
            prodialog.setCancelable(false);
            prodialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            ServiceHandler shsign = new ServiceHandler();
            String jsonstrr = "";
            String result = "";
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // The keys are the server's field names, and the text goes out exactly as typed. The
            // id entry carries the session user id, so it is null when no session was logged in at
            // onCreate.
            nameValuePair.add(new BasicNameValuePair("bloodgrp", strbldgrp));
            nameValuePair.add(new BasicNameValuePair("medical_condition", strmedicondi));
            nameValuePair.add(new BasicNameValuePair("allergies", stredallergy));
            nameValuePair.add(new BasicNameValuePair("medication", stredcurrentmedi));
            nameValuePair.add(new BasicNameValuePair("medical_allergy", stredmediallergy));
            nameValuePair.add(new BasicNameValuePair("food_habits", stredfoodhabit));
            nameValuePair.add(new BasicNameValuePair("will_donate_blood", streddonatebld));
            nameValuePair.add(new BasicNameValuePair("id", loguserid));
            nameValuePair.add(new BasicNameValuePair("will_donate_organ", streddonteorgan));
            nameValuePair.add(new BasicNameValuePair("preferred_hospital", stredprehospital));
            nameValuePair.add(new BasicNameValuePair("family_history", stredfhistory));
            nameValuePair.add(new BasicNameValuePair("remarks", stredremark));

            // This runs on the worker thread, and the returned body is expected to be a JSON
            // object with a result key.
            jsonstrr = shsign.makeServiceCall(url_edit_medicalrecord, ServiceHandler.POST, nameValuePair);
            System.out.println("Resonse:>" + jsonstrr);

            try {
                JSONObject jsonObj = new JSONObject(jsonstrr);
                // A missing "result" key or a body that is not JSON leaves result as "".
                // onPostExecute then shows the failure message.
                result = jsonObj.getString("result");
                System.out.println("Result Quinn:--"+result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the result text, such as 1 or 0, or the empty string when the body could not
            // be read.
            return result;
        }

        /**
         * Runs on the UI thread, so it can show toasts and start activities directly.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before any toast or navigation, so it never
            // outlives the request.
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }
            if (s.equals(1)) {
                Toast.makeText(getApplicationContext(), "Successfully Updated ", Toast.LENGTH_LONG).show();
                Intent conti = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(conti);
            }

            if (s.equals(0)) {
                Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_LONG).show();
            }
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }


            // A result of "1" reopens ProfileTabs. "0", or "" after a failed call or parse, only
            // shows a toast and stays here. "2" reports an existing email. Any other value shows
            // nothing.
            if (s.equalsIgnoreCase("0") || s.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_LONG).show();

            } else if (s.equalsIgnoreCase("1")) {
                Intent conti = new Intent(getApplicationContext(), ProfileTabs.class);
                startActivity(conti);
                Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_LONG).show();
            } else if (s.equalsIgnoreCase("2")) {
                Toast.makeText(getApplicationContext(), "Email Id Already Exists .. ", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Loads the saved record with a Volley POST and copies it into the form. The user id travels
     * in the URL path, and getParams only returns the base class's value, so no form parameters
     * are added.
     */
    public void formedical() {

        // A separate queue is created for each call. The finished listener registered below stops
        // it again.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        // loguserid must already have been set by onCreate's session block, because the URL is
        // built only once, here.
        String URL = Constants.BASE_URL+"/passenger/get_medicalrecord/" + loguserid;

        // Volley delivers onResponse and onErrorResponse on the main thread, so the views can be
        // set directly inside them.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when result is missing, which skips the whole
                    // form fill. Apart from that, its value is only logged.
                    String result = jsonObject.getString("result");
                    System.out.println("profile data" + result);

                    // Each element of data overwrites all eleven fields, so with several records
                    // only the last one stays visible. With an empty array, the fields keep
                    // whatever text the layout gave them.
                    ja = jsonObject.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        jobj = ja.getJSONObject(i);

                        // The id value is thrown away, but the call still throws if an element has
                        // no id, which ends the loop before that element's fields are set.
                        jobj.getString("id");
                        // Any missing key ends the loop through the catch below. No field is set
                        // from the failing element, and fields set from earlier elements stay as
                        // they are.
                        strbldgrp11 = jobj.getString("bloodgrp");
                        strmedicondition = jobj.getString("medical_condition");
                        strallergy = jobj.getString("allergies");
                        strmedication = jobj.getString("medication");
                        strmediallergy = jobj.getString("medical_allergy");
                        strfoodhabit = jobj.getString("food_habits");
                        strdonatebld = jobj.getString("will_donate_blood");
                        strdonateorgan = jobj.getString("will_donate_organ");
                        strprehospi = jobj.getString("preferred_hospital");
                        strfamily = jobj.getString("family_history");
                        strremark = jobj.getString("remarks");


                        // The views are looked up again here, so the fill does not depend on
                        // init(), which onCreate runs only after formedical has been called.
                        edbldgrp = (EditText) findViewById(R.id.edbldgrp);
                        edmedicondi = (EditText) findViewById(R.id.edmedicondi);
                        edallergy = (EditText) findViewById(R.id.edallergy);
                        edcurrentmedi = (EditText) findViewById(R.id.edcurrentmedi);
                        edmediallergy = (EditText) findViewById(R.id.edmediallergy);
                        edfoodhabit = (EditText) findViewById(R.id.edfoodhabit);
                        eddonatebld = (EditText) findViewById(R.id.eddonatebld);
                        eddonteorgan = (EditText) findViewById(R.id.eddonteorgan);
                        edprehospital = (EditText) findViewById(R.id.edprehospital);
                        edfhistory = (EditText) findViewById(R.id.edfhistory);
                        edremark = (EditText) findViewById(R.id.edremark);


                        edbldgrp.setText(strbldgrp11);
                        edmedicondi.setText(strmedicondition);
                        edallergy.setText(strallergy);
                        edcurrentmedi.setText(strmedication);
                        edmediallergy.setText(strmediallergy);
                        edfoodhabit.setText(strfoodhabit);
                        eddonatebld.setText(strdonatebld);
                        eddonteorgan.setText(strdonateorgan);
                        edprehospital.setText(strprehospi);
                        edfhistory.setText(strfamily);
                        edremark.setText(strremark);

                        progressDialog.cancel();


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, the form keeps its layout contents and can be
                // filled in from scratch.
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return super.getParams();
            }
        };

        // A queue is made for this one load; its threads stop once the request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Adding the request starts it. The finished listener registered just above fires after
        // either callback has run.
        requestQueue.add(stringRequest);

    }

    /**
     * Starts ProfileTabs and then lets the default handling finish this activity, so the back key
     * opens ProfileTabs instead of only returning to whatever started this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), ProfileTabs.class);
        startActivity(i);
        // The call to super must stay. Without it this activity would not finish and would remain
        // under ProfileTabs.
        super.onBackPressed();
    }
}
