/*
 * Tests the profile area of a freshly registered, logged-in user under Robolectric: personal
 * details, medical record, insurance, emergency contacts, friends' blood groups, photo upload, and
 * saves that the back end refuses. Each test fills fields through Run.type and the dialog helpers,
 * saves, waits for the app's toast, and then reads the values back from a newly opened ProfileTabs
 * or list screen. setUp registers the in-memory Phones provider under the contacts authority, so
 * the Uri handed back by a faked contact pick can be read by the app's query.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;
import com.garsalia.emergency.ambulance_project.Upload_data.ProfileImageupload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Profile, medical record, insurance, emergency contacts and friends' blood groups of a logged-in user. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
    /**
     * email is built from mobile so every test's user is distinct; id is the back-end id returned
     * at login.
     */
    private String mobile, email, id;

    @Before
    public void setUp() throws Exception {
        mobile = Run.mobile();
        email = "p" + mobile + "@example.com";
        id = Run.loggedInUser(mobile, email, "secret1");
        // Each test gets a new Phones instance, so contact rows start empty.
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
    }

    @Test
    public void profile() throws Exception {
        ProfileTabs tabs = Robolectric.buildActivity(ProfileTabs.class).setup().get();
        // The test expects the name that the login helper registered, "Asha".
        Run.until(() -> Run.text(tabs, R.id.txtname).equals("Asha"));
        assertEquals(mobile, Run.text(tabs, R.id.txtphn));
        Run.tap(tabs.findViewById(R.id.edit));
        AddProfile edit = Run.open(Run.started(AddProfile.class));
        Run.until(() -> Run.text(edit, R.id.email).equals(email));
        String other = "o" + Run.mobile() + "@example.com";
        // Registers another user with another email; typing that email on the edit screen must
        // then be refused with the exists toast.
        Run.post("passenger/registration", "user_name", "Ravi", "mobile_no", Run.mobile(), "email", other);
        Run.type(edit, R.id.email, other);
        Run.tap(edit.findViewById(R.id.continue_registration));
        Run.until(() -> "Email Id Already Exists .. ".equals(ShadowToast.getTextOfLatestToast()));

        Run.type(edit, R.id.email, email);
        Run.type(edit, R.id.name, "Asha Rao");
        Run.type(edit, R.id.address, "12 Park Street");
        Run.type(edit, R.id.city, "Pune");
        Run.tap(edit.findViewById(R.id.cal));
        // Months start at 0, so (1990, 2, 5) is 5 March 1990, shown as 05/03/1990.
        pickDate(1990, 2, 5);
        Run.tap(edit.findViewById(R.id.gender));
        // Gender, marital and financial dialogs pick on a tap without OK; entries 1, 1 and 2 give
        // Female, Married and Poor in the final assertion.
        choose(1, false);
        Run.tap(edit.findViewById(R.id.marital));
        choose(1, false);
        Run.tap(edit.findViewById(R.id.financial));
        choose(2, false);
        Run.tap(edit.findViewById(R.id.continue_registration));
        Run.until(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        ProfileTabs shown = Run.open(Run.started(ProfileTabs.class));
        Run.until(() -> Run.text(shown, R.id.txtname).equals("Asha Rao"));
        assertEquals("Asha Rao | 05/03/1990 | Female | 12 Park Street | Pune | Married | Poor", texts(shown, R.id.txtname, R.id.txtdob,
                R.id.txtgender, R.id.txtaddress, R.id.txtcity, R.id.edmarital, R.id.edfinan));
    }

    @Test
    public void medicalRecord() throws Exception {
        ProfileTabs tabs = Robolectric.buildActivity(ProfileTabs.class).setup().get();
        Run.tap(tabs.findViewById(R.id.tab_medical));
        // nodata shows because the fresh user has no medical record yet.
        Run.until(() -> tabs.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        Run.tap(tabs.findViewById(R.id.edit));
        AddMedical edit = Run.open(Run.started(AddMedical.class));
        Run.tap(edit.findViewById(R.id.edbldgrp));
        // Entry 2, confirmed with OK, gives B+.
        choose(2, true);
        Run.tap(edit.findViewById(R.id.edmedicondi));
        // A first pass at the conditions is followed by a second one, and the final assertion
        // expects "Heart, Asthma, Migraine", without Thyroid.
        checklist("", R.id.editother, R.id.checkthyroid);
        Run.tap(edit.findViewById(R.id.edmedicondi));
        checklist("Migraine", R.id.editother, R.id.checkheart, R.id.checkasthma, R.id.checkthyroid);
        Run.tap(edit.findViewById(R.id.edallergy));
        checklist("", R.id.editotherallergy, R.id.checkcosmatic);
        Run.tap(edit.findViewById(R.id.edallergy));
        // Likewise for allergies, where the expected result is "Nuts, Dust, Pollen".
        checklist("Pollen", R.id.editotherallergy, R.id.checknuts, R.id.checkdust, R.id.checkcosmatic);
        Run.tap(edit.findViewById(R.id.edfoodhabit));
        // Entry 0 gives Vegetarian and Yes for blood donation; entry 1 gives No for organ
        // donation.
        choose(0, true);
        Run.tap(edit.findViewById(R.id.eddonatebld));
        choose(0, true);
        Run.tap(edit.findViewById(R.id.eddonteorgan));
        choose(1, true);
        Run.type(edit, R.id.edcurrentmedi, "Inhaler");
        Run.type(edit, R.id.edmediallergy, "Penicillin");
        Run.type(edit, R.id.edprehospital, "City Hospital");
        Run.type(edit, R.id.edfhistory, "Diabetes");
        Run.type(edit, R.id.edremark, "None");
        Run.tap(edit.findViewById(R.id.continue_registration));
        Run.until(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        ProfileTabs shown = Run.open(Run.started(ProfileTabs.class));
        Run.tap(shown.findViewById(R.id.tab_medical));
        Run.until(() -> Run.text(shown, R.id.txtbldgrp).equals("B+"));
        assertEquals("B+ | Heart, Asthma, Migraine | Nuts, Dust, Pollen | Vegetarian | Yes | No | Inhaler | Penicillin | City Hospital | Diabetes | None",
                texts(shown, R.id.txtbldgrp, R.id.txtmedicondition, R.id.txtallergy, R.id.txtfoodhabit, R.id.txtdonatebld, R.id.txtdonateorgan,
                        R.id.txtmedication, R.id.txtmediallergy, R.id.txtprehospi, R.id.txtfamily, R.id.txtremark));
    }

    @Test
    public void insurance() throws Exception {
        ProfileTabs tabs = Robolectric.buildActivity(ProfileTabs.class).setup().get();
        Run.tap(tabs.findViewById(R.id.tab_insurance));
        Run.until(() -> tabs.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        Run.tap(tabs.findViewById(R.id.edit));
        AddInsaurance edit = Run.open(Run.started(AddInsaurance.class));
        Run.type(edit, R.id.policyno, "POL-77");
        Run.type(edit, R.id.provider, "LIC");
        Run.type(edit, R.id.policynm, "Health Plus");
        Run.tap(edit.findViewById(R.id.cal));
        // The start date is 1 January 2024; month 11 below gives the end date, 31 December 2025.
        pickDate(2024, 0, 1);
        Run.tap(edit.findViewById(R.id.calend));
        pickDate(2025, 11, 31);
        Run.type(edit, R.id.covrageamt, "500000");
        Run.type(edit, R.id.claimphn, "1800123456");
        Run.tap(edit.findViewById(R.id.continue_registration));
        Run.until(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        ProfileTabs shown = Run.open(Run.started(ProfileTabs.class));
        Run.tap(shown.findViewById(R.id.tab_insurance));
        Run.until(() -> Run.text(shown, R.id.txtpolicyno).equals("POL-77"));
        // The ids are used as they stand: type_emgence shows the policy name, txtpicktime the
        // coverage and txtprice the claim phone.
        assertEquals("POL-77 | LIC | Health Plus | 01/01/2024 | 31/12/2025 | 500000 | 1800123456", texts(shown, R.id.txtpolicyno,
                R.id.txtprovider, R.id.type_emgence, R.id.txtsdate, R.id.txtedate, R.id.txtpicktime, R.id.txtprice));
    }

    @Test
    public void emergencyContacts() throws Exception {
        ProfileTabs tabs = Robolectric.buildActivity(ProfileTabs.class).setup().get();
        Run.tap(tabs.findViewById(R.id.add_contact));
        AddEmergencycontact add = Run.open(Run.started(AddEmergencycontact.class));
        Run.type(add, R.id.edtname, "Meera");
        // An 11-digit mobile is refused at once: the toast is read without waiting.
        Run.type(add, R.id.edtmobile, "98765432101");
        Run.type(add, R.id.edtemailadd, "meera@example.com");
        Run.tap(add.findViewById(R.id.btnadd));
        assertEquals("fill all fields", ShadowToast.getTextOfLatestToast());
        Run.type(add, R.id.edtmobile, "9876543210");
        Run.tap(add.findViewById(R.id.btnadd));
        Run.until(() -> "Contact detail added successfully".equals(ShadowToast.getTextOfLatestToast()));

        ListContact list = Run.open(Run.started(ListContact.class));
        Run.until(() -> rows(list).equals("[Meera 9876543210]"));
        Run.tap(list.findViewById(R.id.lladdblood));
        // The picker that the tap started is answered with a Uri from Phones; the app then asks
        // for confirmation in an AlertDialog.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(contact("Kiran", "9123456780")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListContact two = Run.open(Run.started(ListContact.class));
        Run.until(() -> rows(two).equals("[Meera 9876543210, Kiran 9123456780]"));
        ((ListView) two.findViewById(R.id.lv_blood)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListContact left = Run.open(Run.started(ListContact.class));
        Run.until(() -> rows(left).equals("[Kiran 9123456780]"));
    }

    @Test
    public void bloodGroupFriends() throws Exception {
        GetBloodgroup list = Robolectric.buildActivity(GetBloodgroup.class).setup().get();
        // A fresh user's list shows nolist, and the screen has also started a contact picker for
        // result without any tap.
        Run.until(() -> list.findViewById(R.id.nolist).getVisibility() == View.VISIBLE);
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact("Kiran", "9123456780")));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView name = d.findViewById(R.id.edtname);
        assertEquals("Kiran", name.getText().toString());
        // An empty name is refused; with the name restored the save is still refused, and reset
        // makes sure that toast is a new one.
        name.setText("");
        Run.tap(d.findViewById(R.id.btnadd));
        assertEquals("Please Fill All Fields correctly", ShadowToast.getTextOfLatestToast());
        name.setText("Kiran");
        ShadowToast.reset();
        Run.tap(d.findViewById(R.id.btnadd));
        assertEquals("Please Fill All Fields correctly", ShadowToast.getTextOfLatestToast()); // blood group still the placeholder

        ((Spinner) d.findViewById(R.id.spbloodgrp)).setSelection(5);
        ((TextView) d.findViewById(R.id.edtgender)).setText("Female");
        Run.tap(d.findViewById(R.id.btnadd));
        Run.until(() -> "Friends detail added successfully".equals(ShadowToast.getTextOfLatestToast()));
        GetBloodgroup shown = Run.open(Run.started(GetBloodgroup.class));
        Run.until(() -> rows(shown).equals("[Kiran O+]"));
        View row = ((ListView) shown.findViewById(R.id.lv_blood)).getAdapter().getView(0, null, null);
        assertEquals("Female", ((TextView) row.findViewById(R.id.txtopen)).getText().toString());

        Run.tap(shown.findViewById(R.id.recent_back));
        // Back must start the home screen exactly once.
        assertEquals(1, Run.starts(Indentitfy_Case.class));
        Run.tap(shown.findViewById(R.id.lladdblood));
        shadowOf(shown).receiveResult(shadowOf(shown).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(contact("Ravi", "9000000001")));
        Dialog add = ShadowDialog.getLatestDialog();
        // txtcross must close the dialog, start GetBloodgroup once more and finish this screen;
        // the three results are packed into one string.
        Run.tap(add.findViewById(R.id.txtcross));
        assertEquals("1 false true", Run.starts(GetBloodgroup.class) + " " + add.isShowing() + " " + shown.isFinishing());
    }

    @Test
    public void profilePhotoUpload() throws Exception {
        File photo = File.createTempFile("face", ".jpg");
        // Five bytes beginning with the JPEG start-of-image marker.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // "1" means the upload succeeded.
        assertEquals("1", new ProfileImageupload().SendMultiPartImages("Asha Photo", id, email, "7 Lake Road", "AB+", "POL-9",
                "01/01/2024", "31/12/2024", photo.getPath()));
        // The stored copy is named user_image_ plus the temp file's name; a length of 5 shows the
        // bytes arrived whole.
        File[] stored = new File("target/backend/uploads").listFiles((dir, n) -> n.startsWith("user_image_") && n.endsWith(photo.getName()));
        assertEquals(5, stored[0].length());
        ProfileTabs tabs = Robolectric.buildActivity(ProfileTabs.class).setup().get();
        Run.until(() -> Run.text(tabs, R.id.txtname).equals("Asha Photo"));
        assertEquals("7 Lake Road", Run.text(tabs, R.id.txtaddress));
        // A path that does not exist must give "0".
        assertEquals("0", new ProfileImageupload().SendMultiPartImages("Asha Photo", id, email, "7 Lake Road", "AB+", "POL-9",
                "01/01/2024", "31/12/2024", photo.getPath() + ".gone"));
        // plainHttpSeen must be false after the uploads.
        assertFalse(Run.plainHttpSeen());
    }

    /** The back end no longer knows the session's user (its store was wiped): each save answers "0". */
    @Test
    public void saveRefused() throws Exception {
        // "0" + id is an id the back end does not hold for this user, so each save below should be
        // refused.
        new Session(RuntimeEnvironment.getApplication()).createLoginSession(email, "0" + id, mobile, "");
        Run.tap(Robolectric.buildActivity(AddProfile.class).setup().get().findViewById(R.id.continue_registration));
        Run.until(() -> "Not Added".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Run.tap(Robolectric.buildActivity(AddMedical.class).setup().get().findViewById(R.id.continue_registration));
        Run.until(() -> "Not Added".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        AddInsaurance insurance = Robolectric.buildActivity(AddInsaurance.class).setup().get();
        // Insurance fields are filled so that the save is sent to the back end.
        for (int field : new int[]{R.id.policyno, R.id.provider, R.id.policynm, R.id.startdate, R.id.enddate, R.id.covrageamt, R.id.claimphn}) {
            Run.type(insurance, field, "1");
        }
        Run.tap(insurance.findViewById(R.id.continue_registration));
        Run.until(() -> "Not Added".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the screen shows in those views. */
    private static String texts(Activity a, int... ids) {
        List<String> all = new ArrayList<>();
        // Joined with " | ", for example "POL-77 | LIC".
        for (int id : ids) {
            all.add(Run.text(a, id));
        }
        return String.join(" | ", all);
    }

    /** The rows a list screen shows: name and the number (or blood group) column. */
    private static String rows(Activity a) {
        ListView lv = a.findViewById(R.id.lv_blood);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list without one gives "[]".
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.txtPersonnm)).getText() + " " + ((TextView) row.findViewById(R.id.txtbloodgroup)).getText());
        }
        return rows.toString();
    }

    /** Answers the date picker that the screen has just opened. */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the OK click posted before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the list dialog that the screen has just opened, then OK where it has one. */
    private static void choose(int item, boolean ok) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the entry with a null view, by position and id alike.
        d.getListView().performItemClick(null, item, item);
        if (ok) {
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks boxes in the checklist dialog just opened, types the "Other" text and presses OK. */
    private static void checklist(String otherText, int other, int... boxes) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int box : boxes) {
            Run.tap(d.findViewById(box));
        }
        // The Other box is tapped on every call before its text is set, so the typed text goes
        // with it.
        Run.tap(d.findViewById(other));
        ((TextView) d.findViewById(other)).setText(otherText);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a contact into the phone's contacts; returns its phone row's Uri, as the contacts picker hands it back. */
    private static Uri contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        // insert goes through the resolver to Phones, which appends the new row's id to the Uri.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    /** The phone's contacts provider (Robolectric brings none): phone rows by id. */
    public static class Phones extends ContentProvider {
        /**
         * A row's id is its index plus one.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids start at 1: the first insert returns ".../1".
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // ".../2" reads index 1; projection, selection and order are ignored, and an unknown
            // id throws IndexOutOfBoundsException.
            ContentValues v = rows.get((int) ContentUris.parseId(uri) - 1);
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{v.get(Phone.DISPLAY_NAME), v.get(Phone.NUMBER)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any Uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update report zero rows changed and leave rows untouched.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
