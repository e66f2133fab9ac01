package com.garsalia.emergency.ambulance_project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // Screens may send requests as soon as they open, so the back end must answer on ports 80
        // and 443 first; Run.backend returns at once when it already does, so calling it for each
        // test costs little.
        Run.backend();
    }

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Pins the manifest's size: adding or removing an activity fails here until this number
        // changes with it.
        assertEquals(32, activities.length);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
            try {
                // Every screen gets the extra "_id" = "0" for screens that read it; a failure is
                // rethrown with the class name so the report says which screen broke.
                Robolectric.buildActivity(c, new Intent().putExtra("_id", "0")).setup();
            } catch (Throwable e) {
                throw new AssertionError(info.name, e);
            }
        }
    }

    @Test
    public void homeOpensEveryScreenThatNothingElseStarts() throws Exception {
        // The session's user id "77" is what the normal-bookings entry must pass on as "_id",
        // checked below.
        new Session(RuntimeEnvironment.getApplication()).createLoginSession("a@b.in", "77", "9000000000", "");
        Activity home = Robolectric.buildActivity(Indentitfy_Case.class).setup().get();
        Object[][] entries = {{R.id.emergency, Self_Stranger.class}, {R.id.book_ambulance, Current_AmbuLocation.class},
                {R.id.book_later, Book_later.class}, {R.id.my_bookings, See_Case_Details.class},
                {R.id.normal_bookings, See_CaseDetailNormal.class}, {R.id.rates, Rate_Check.class},
                {R.id.blood_group, GetBloodgroup.class}, {R.id.emergency_contacts, ListContact.class},
                {R.id.profile, ProfileTabs.class}, {R.id.change_password, ChangePassword.class}};
        for (Object[] entry : entries) {
            Run.tap(home.findViewById((Integer) entry[0]));
            // Robolectric removes each started Intent as it hands it out, so each loop sees only
            // the start made by its own tap.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            if (entry[1] == See_CaseDetailNormal.class) {
                assertEquals("77", next.getStringExtra("_id"));
            }
        }
    }

    @Test
    public void lostConnectivityReachesTheScreenShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?>[] screens = {ChangePassword.class, HospitalByAdmin.class, FareCostActivity.class, PreFareCostActivity.class};
        for (Class<?> screen : screens) {
            shadowOf(cm).setActiveNetworkInfo(cm.getActiveNetworkInfo());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) screen;
            Robolectric.buildActivity(c).setup();
            // The wait below ends only on a dialog newer than this one, so a dialog left by the
            // previous screen cannot pass for this screen's.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(cm).setActiveNetworkInfo(null);
            // With no active network set, this broadcast makes the screen's receiver see that the
            // connection is lost.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(screen.getName(), dialog.isShowing());
            assertEquals("Not connected to Internet", shadowOf(dialog).getTitle().toString());
        }
    }
}
