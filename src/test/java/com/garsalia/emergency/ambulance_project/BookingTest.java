/*
 * Drives the app's booking screens end to end under Robolectric, against the back end that the Run
 * helper talks to: emergency bookings, book-now and book-later fare screens, promo codes, booking
 * history and rates. setUp logs in a fresh user and fixes the device's GPS position and a small
 * table of geocoded places. Each test then walks the screens by tapping views and opening each
 * Intent they start. Progress is checked on screen, through direct posts to the back end, and
 * through the back end's log text, which requestId, requestedDrivers and times parse. Fare screens
 * opened by fare are kept in fares so that tearDown can cancel their polling timers.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadows entry puts NamedGeocoder in place of Geocoder for every test in the class, so
 * address lookups come from the fixed table filled in setUp.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = BookingTest.NamedGeocoder.class)
public class BookingTest {

    /** Geocoder with fixed places: the device's address, and addresses by name. */
    @Implements(Geocoder.class)
    public static class NamedGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself. setUp clears and refills
         * the map before each test. Keys are exact address lines, so a name lookup succeeds only
         * when the typed text matches a name given to place.
         */
        static Map<String, Address> places = new HashMap<>();
        /**
         * The reverse lookup returns this address for any coordinates; null makes every reverse
         * lookup come back empty.
         */
        static Address here;

        /**
         * Latitude, longitude and max are ignored, and at most one address comes back, the same
         * object each time.
         */
        @Implementation
        protected List<Address> getFromLocation(double la, double lo, int max) {
            // An empty list rather than null, so the app sees "nothing found" instead of a
            // failure.
            return here == null ? new ArrayList<Address>() : Collections.singletonList(here);
        }

        /**
         * Name lookup by exact string match; for example, "MY Hospital, Indore" resolves to
         * 22.7140, 75.8810.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // An unknown name gives an empty list on the next line, never null.
            Address a = places.get(name);
            return a == null ? new ArrayList<Address>() : Collections.singletonList(a);
        }
    }

    /**
     * Back-end id of this test's logged-in user; the log patterns use it to pick this user's lines
     * out of the shared log.
     */
    private String user;
    /**
     * Every fare screen that fare opened. tearDown casts each one to FareCostActivity or
     * PreFareCostActivity, so no other screen type may be added here.
     */
    private final List<Activity> fares = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // System.nanoTime makes the email unique, so bookings and requests left by earlier tests
        // never show up for this user.
        user = Run.loggedInUser(Run.mobile(), "book" + System.nanoTime() + "@mail.example", "pass1234");
        NamedGeocoder.places.clear();
        // here is the same Address that is registered under "Rajwada, Indore", so reverse and name
        // lookups agree; its coordinates equal the GPS fix set below.
        NamedGeocoder.here = place("Rajwada, Indore", 22.7196, 75.8577);
        place("MY Hospital, Indore", 22.7140, 75.8810);
        // Mumbai lies far from the GPS fix and is used as the typed pickup in
        // emergencyNoHospitalNear; Delhi is used in bookNowNoDriverOfThatType.
        place("Gateway of India, Mumbai", 18.9220, 72.8347);
        place("Connaught Place, Delhi", 28.6315, 77.2167);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(22.7196);
        gps.setLongitude(75.8577);
        gps.setTime(System.currentTimeMillis());
        // Gives the LocationManager a GPS fix at Rajwada, stamped with the current time, so the
        // app's current position matches the reverse-geocoded address.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        // the fare screens poll the back end on a java.util.Timer: stop it, as leaving the screen would
        for (Activity a : fares) {
            // The type is chosen by a check: anything that is not a FareCostActivity is cast to
            // PreFareCostActivity.
            Timer t = a instanceof FareCostActivity ? ((FareCostActivity) a).timer1 : ((PreFareCostActivity) a).timer1;
            // timer1 can be null when the screen never started polling, for example when no driver
            // was available.
            if (t != null) {
                t.cancel();
            }
        }
    }

    @Test
    public void emergencyBooking() throws Exception {
        // Emergency path with the GPS pickup; hospitals returns only once the list has at least
        // one row.
        HospitalByAdmin h = hospitals(null);
        ListView lv = (ListView) h.findViewById(R.id.lv_shoppingcart);
        String first = row(lv, 0, R.id.txthospitalname), second = row(lv, 1, R.id.txthospitalname);
        System.out.println("Hospitals: " + first + " " + row(lv, 0, R.id.price) + ", " + second + " " + row(lv, 1, R.id.price));
        // The nearest hospital must come first. km turns "0.58 KM" into 0.58 for the ordering
        // check below.
        assertEquals("City Care Hospital", first);
        assertEquals("0.58 KM", row(lv, 0, R.id.price));
        assertEquals("12 MG Road, Indore", row(lv, 0, R.id.txtopen));
        assertTrue(km(row(lv, 0, R.id.price)) < km(row(lv, 1, R.id.price)));
        // Tapping row 1, the farther hospital, shows that the chosen hospital is booked and not
        // simply the nearest; the confirmation is later checked against second.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // Right after the tap no notification may exist yet, because confirmation is expected only
        // once the back end has answered.
        assertEquals("confirmed before the back end answered", 0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Run.until(() -> ShadowToast.showedToast("Booking added successfully"));
        Activity confirm = Run.open(Run.started(EmerDriverConfirm.class));
        // Index 0 is taken as this booking because the user was created fresh in setUp.
        JSONObject booking = bookings("passenger/get_all_bookingDetails").getJSONObject(0);
        String shown = details(confirm);
        System.out.println("EmerDriverConfirm: " + shown.replace('\n', '|'));
        assertTrue(shown.contains("Booking id: " + booking.getString("id")));
        assertTrue(shown.contains("Hospital: " + second) && shown.contains("Pickup: Rajwada, Indore"));
        assertEquals("Heart Attack", booking.getString("type_of_emergency"));
        assertEquals("self", booking.getString("booking_for"));
        Notification n = notification();
        // send fires the notification's PendingIntent; the next line expects it to start
        // NotificationActivity.
        n.contentIntent.send();
        Run.open(Run.started(NotificationActivity.class));
    }

    @Test
    public void emergencyTimerBooksNearest() throws Exception {
        hospitals(null);
        // Without any row being tapped, 3 s of Robolectric clock lets the screen's own timer book,
        // and the booking must go to the nearest hospital.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        notification();
        String shown = details(Run.open(Run.started(EmerDriverConfirm.class)));
        assertTrue(shown, shown.contains("Hospital: City Care Hospital"));
    }

    @Test
    public void emergencyLeftBeforeTimer() throws Exception {
        HospitalByAdmin h = hospitals(null);
        // Leaves the hospital list before the 3 s pass; the assertion below reads
        // isFirstfinalBooking as it stands once the clock has advanced.
        Run.tap(h.findViewById(R.id.recent_back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("the timer booked after the user left", h.isFirstfinalBooking);
    }

    @Test
    public void emergencyTapOpensOneScreen() throws Exception {
        Activity who = Run.open(home(R.id.emergency));
        Run.tap(who.findViewById(R.id.stranger));
        // once fails if the tap started no screen, another screen or several, so a double start
        // from one tap is caught.
        Activity what = Run.open(once(Select_Deases.class));
        // The forperson extra carries the who choice to the disease screen, and bimari carries the
        // disease choice on to the location screen.
        assertEquals("stranger", what.getIntent().getStringExtra("forperson"));
        Run.tap(what.findViewById(R.id.llother));
        assertEquals("Other", once(Current_AmbuLocation.class).getStringExtra("bimari"));
    }

    @Test
    public void emergencyNoHospitalNear() throws Exception {
        // With a typed pickup, hospitals does not wait for rows, because an empty list is expected
        // here; toasted matches the toast by prefix.
        hospitals("Gateway of India, Mumbai");
        Run.until(() -> toasted("No Order found!"));
    }

    @Test
    public void bookNow() throws Exception {
        FareCostActivity f = fare(FareCostActivity.class, "ALS", false, null);
        assertEquals("Rajwada, Indore", Run.text(f, R.id.txtpick));
        assertEquals("MY Hospital, Indore", Run.text(f, R.id.txtdes));
        assertEquals("ALS", Run.text(f, R.id.txtcar));
        // The duration shows as whole minutes, such as "7 mins".
        assertTrue(Run.text(f, R.id.txttime).matches("\\d+ mins"));
        // The expected price comes from the same back-end route, fed the screen's own duration and
        // the "distancce" extra, so no amount is hard-coded.
        String estimate = Run.post("passenger/get_approximate_price", "duration", Run.text(f, R.id.txttime),
                "distance", f.getIntent().getStringExtra("distancce"), "car_type", "ALS").getString("approximate_price");
        System.out.println("Fare screen: time " + Run.text(f, R.id.txttime) + ", estimate " + Run.text(f, R.id.txtrup));
        assertEquals(estimate, Run.text(f, R.id.txtrup));
        awaitRequest("201");
        String id = requestId("201");
        // Counts "getRequest/<id> -> " lines in the log; one or more show that the screen polled
        // the request while it was pending.
        Run.until(() -> times("getRequest/" + id + " -> ") > 0); // polled while pending
        // Status "2" is posted as driver 201 accepting, after which the app is expected to open
        // DriverConfirmActivity.
        Run.post("driver/editrequest_status", "passenger_id", user, "driver_id", "201", "status", "2");
        String shown = details(Run.open(Run.started(DriverConfirmActivity.class)));
        System.out.println("DriverConfirmActivity: " + shown.replace('\n', '|'));
        assertTrue(shown.contains("Booking id: " + bookings("passenger/get_normal_bookingDetails").getJSONObject(0).getString("id")));
        assertTrue(shown.contains("Driver id: 201"));
        // no wait dialog is left on the fare screen, and 60 s on the accepted request is not timed out
        Run.until(BookingTest::noWaitDialog);
        // 61 s passes the 60 s per-driver wait, and tasksDone lets queued AsyncTasks run, so any
        // timeout would have written its status before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tasksDone();
        // The status must still be "2": the accepted request was not overwritten by a timeout.
        assertEquals("2", Run.post("passenger/getRequest/" + id).getJSONArray("data").getJSONObject(0).getString("status"));
    }

    @Test
    public void bookNowEveryDriverRefuses() throws Exception {
        fare(FareCostActivity.class, "ALS", false, null);
        awaitRequest("201");
        String first = requestId("201");
        // pending over several polls, yet one 60 s timeout: the request is refused once
        Run.until(() -> times("getRequest/" + first + " -> ") >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the timeout the app moves on to driver 202, and the log must hold exactly one
        // status change for the first request, not one per poll.
        awaitRequest("202");
        assertEquals(1, times("REQUEST " + first + " status "));
        long t0 = System.currentTimeMillis();
        // the app waits 60 s on its Handler for each driver: advance Robolectric's clock (its 3 s poll is a real Timer)
        Run.until(() -> {
            // Each pass moves Robolectric's clock 61 s and rereads the log, while Run.until also
            // lets real time pass for the Timer-based poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return requestedDrivers().contains("202");
        });
        Run.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return toasted("Your ride request isn’t accepted by our drivers.");
        });
        // After the refusal toast, the app is expected to have started the home screen.
        Run.started(Indentitfy_Case.class);
        List<String> asked = requestedDrivers();
        System.out.println("Refused by " + asked + " in " + (System.currentTimeMillis() - t0) + " ms");
        // Exactly two drivers are asked, 201 then 202, in that order and none of them twice.
        assertEquals(Arrays.asList("201", "202"), asked);
    }

    @Test
    public void bookNowNoDriverOfThatType() throws Exception {
        // BLS from a Delhi pickup, where the test expects no driver of that type.
        fare(FareCostActivity.class, "BLS", false, "Connaught Place, Delhi");
        Run.until(() -> toasted("No Driver Available"));
        // The latest dialog at this point is the one shown while the request is being added; it
        // must close, and a "Request not added" toast would mean a request was sent anyway.
        Dialog adding = ShadowDialog.getLatestDialog();
        Run.until(() -> !adding.isShowing());
        assertTrue("a request went out with no driver", !toasted("Request not added"));
    }

    @Test
    public void bookNowConfirmTappedWhilePolling() throws Exception {
        FareCostActivity f = fare(FareCostActivity.class, "ALS", false, null);
        awaitRequest("201");
        // Confirming again while the first request is pending sends a second request, so the log
        // must list two drivers.
        Run.tap(f.findViewById(R.id.confirmbtn));
        Run.until(() -> requestedDrivers().size() == 2);
        Run.post("driver/editrequest_status", "passenger_id", user, "driver_id", "201", "status", "2");
        Run.started(DriverConfirmActivity.class);
        String polled = "getRequest/" + requestId("201") + " -> ";
        runFor(1000);
        int polls = times(polled);
        // Four more seconds, longer than the 3 s poll, must add no poll for the first request once
        // its driver has accepted.
        runFor(4000);
        assertEquals("the first request's timer still polls", polls, times(polled));
    }

    @Test
    public void fareScreensCommaDecimals() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma. The test passes if both fare screens
        // still reach their drivers, and finally restores the default so later tests keep their
        // own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            fare(PreFareCostActivity.class, "BLS", true, null);
            awaitRequest("203");
            fare(FareCostActivity.class, "ALS", false, null);
            awaitRequest("201");
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void promoCodesAndCard() throws Exception {
        FareCostActivity f = fare(FareCostActivity.class, "ALS", false, null);
        // promo returns the discount shown on screen; AMBU20 must give "20".
        assertEquals("20", promo(f, "AMBU20", "Valid Promocode"));
        // The expected toasts end in a space and are matched as written.
        promo(f, "OLD10", "Promocode has expired ");
        promo(f, "NOSUCH", "Invalid Promocode ");
        Run.tap(f.findViewById(R.id.btndelete));
        ((android.support.v7.app.AlertDialog) dialogWith(android.R.id.message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> ShadowToast.showedToast("Card not deleted."));
    }

    @Test
    public void bookLater() throws Exception {
        // fare picks 15 January 2030 at 10:30 (DatePickerDialog months start at 0) and books later
        // with BLS.
        PreFareCostActivity p = fare(PreFareCostActivity.class, "BLS", true, null);
        assertEquals("Rajwada, Indore", Run.text(p, R.id.txtpick));
        awaitRequest("203");
        Run.post("driver/editrequest_status", "passenger_id", user, "driver_id", "203", "status", "2");
        Run.until(() -> ShadowToast.showedToast("Booking added successfully"));
        Run.started(Indentitfy_Case.class);
        Run.until(BookingTest::noWaitDialog);
        JSONObject b = bookings("passenger/get_all_bookingDetails").getJSONObject(0);
        System.out.println("Pre-booking: " + b.getString("type") + " at " + b.getString("pickup_time"));
        // The back end's pickup_time joins the picked date and time: "2030-01-15 10:30:00".
        assertEquals("2030-01-15 10:30:00", b.getString("pickup_time"));
        assertEquals("203", b.getString("driver_id"));
    }

    @Test
    public void bookLaterScreens() throws Exception {
        Activity later = Run.open(home(R.id.book_later));
        // next hides the cla section and shows the second one.
        Run.tap(later.findViewById(R.id.next));
        assertEquals(View.GONE, later.findViewById(R.id.cla).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.second).getVisibility());
        Run.tap(later.findViewById(R.id.complete));
        Activity confirm = Run.open(Run.started(Confirm_Booking.class));
        Run.tap(confirm.findViewById(R.id.end));
        Dialog d = ShadowDialog.getLatestDialog();
        // ok in the end dialog must give the toast "Yes".
        Run.tap(d.findViewById(R.id.ok));
        assertTrue(ShadowToast.showedToast("Yes"));
        Run.started(Confirm_Booking.class);
        // Reopens the end dialog on the same confirm screen to try cancel.
        Run.tap(confirm.findViewById(R.id.end));
        Dialog c = ShadowDialog.getLatestDialog();
        Run.tap(c.findViewById(R.id.cancel));
        // Run.nextStarted returning null means cancel started no screen.
        assertTrue("cancel must close the dialog and open nothing", !c.isShowing() && Run.nextStarted() == null);
    }

    @Test
    public void bookingHistory() throws Exception {
        // book posts straight to the back end, skipping the UI; the trailing pairs add the booking
        // type and the emergency fields.
        String emergency = book("booking/emergencyBooking", "", "City Care Hospital", "BookingType", "emergency",
                "BookingFor", "self", "TypeOfEmergency", "Heart Attack");
        book("booking/normalBooking", "201", "MY Hospital, Indore", "BookingType", "normal", "ambuCategory", "ALS");
        // Status "2" on the emergency booking; its row must show stwo and open
        // DriverConfirmFromBooking when tapped.
        Run.post("driver/editbooking_status", "booking_id", emergency, "status", "2");
        Activity list = Run.open(home(R.id.my_bookings));
        ListView lv = (ListView) list.findViewById(R.id.listview);
        Run.until(() -> lv.getAdapter() != null);
        // Two rows, with the normal booking, created second, expected at index 0.
        assertEquals(2, lv.getAdapter().getCount());
        View normalRow = lv.getAdapter().getView(0, null, lv), emergencyRow = lv.getAdapter().getView(1, null, lv);
        System.out.println("History rows: " + ((TextView) normalRow.findViewById(R.id.createdate)).getText() + " / "
                + ((TextView) emergencyRow.findViewById(R.id.pickloc)).getText());
        // createdate must look like "Monday, 15 January, 10:30 AM".
        assertTrue(((TextView) normalRow.findViewById(R.id.createdate)).getText().toString().matches("\\w+, \\d\\d \\w+, \\d\\d:\\d\\d [AP]M"));
        // szero must show for the normal booking, whose status was never changed.
        assertEquals(View.VISIBLE, normalRow.findViewById(R.id.szero).getVisibility());
        assertEquals(View.VISIBLE, emergencyRow.findViewById(R.id.stwo).getVisibility());
        lv.performItemClick(emergencyRow, 1, 1);
        String confirmed = details(Run.open(Run.started(DriverConfirmFromBooking.class)));
        assertTrue(confirmed, confirmed.contains("Drop: City Care Hospital") && confirmed.contains("Type of emergency: Heart Attack"));
        lv.performItemClick(normalRow, 0, 0);
        String other = details(Run.open(Run.started(BookingHistoryMap.class)));
        // The driver's name for id 201 comes from the back end's driver data.
        assertTrue(other, other.contains("Drop: MY Hospital, Indore") && other.contains("Driver id: 201") && other.contains("Driver: Ramesh Patel"));
        Activity normal = Run.open(home(R.id.normal_bookings));
        ListView nl = (ListView) normal.findViewById(R.id.listview);
        Run.until(() -> nl.getAdapter() != null);
        // The normal bookings list holds only the normal booking, and nolist stays hidden.
        assertEquals(1, nl.getAdapter().getCount());
        assertEquals(View.GONE, normal.findViewById(R.id.nolist).getVisibility());
        assertEquals("MY Hospital, Indore", ((TextView) nl.getAdapter().getView(0, null, nl).findViewById(R.id.drop_hospital_name)).getText().toString());
    }

    @Test
    public void bookingHistoryEmpty() throws Exception {
        Run.open(home(R.id.my_bookings));
        // A fresh user has no bookings, so the list screen must toast "No Data Found".
        Run.until(() -> ShadowToast.showedToast("No Data Found"));
    }

    @Test
    public void rates() throws Exception {
        Activity r = Run.open(home(R.id.rates));
        // Waits for the last rate to load before reading all four pairs.
        Run.until(() -> Run.text(r, R.id.rate4).equals("25"));
        assertEquals("ALS 30 BLS 20 Patient Transport 15 Mortuary 25", Run.text(r, R.id.ambu_type) + " " + Run.text(r, R.id.rate)
                + " " + Run.text(r, R.id.ambu_type2) + " " + Run.text(r, R.id.rate2) + " " + Run.text(r, R.id.transport3)
                + " " + Run.text(r, R.id.rate3) + " " + Run.text(r, R.id.mortuarytype) + " " + Run.text(r, R.id.rate4));
    }

    @Test
    public void notificationBookingCancelOpens() throws Exception {
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), NotificationBookingCancel.class));
        // Checks only that the screen has content and did not finish itself on opening.
        assertTrue(a.findViewById(android.R.id.content) != null && !a.isFinishing());
    }

    // ---- helpers ----

    private static Address place(String name, double lat, double lon) {
        // A US-locale Address whose first line is the name, registered in places; the returned
        // object serves as here in setUp.
        Address a = new Address(Locale.US);
        a.setAddressLine(0, name);
        a.setLatitude(lat);
        a.setLongitude(lon);
        NamedGeocoder.places.put(name, a);
        return a;
    }

    /** Opens the home screen, taps that entry and returns the Intent it starts. */
    private static Intent home(int entry) throws Exception {
        // Opens the home screen, taps an entry and returns the Intent it started without opening
        // it, so callers can check or open it.
        Activity home = Run.open(new Intent(RuntimeEnvironment.getApplication(), Indentitfy_Case.class));
        Run.tap(home.findViewById(entry));
        return Run.nextStarted();
    }

    /** Home -> Emergency -> Self -> Heart Attack -> Current_AmbuLocation (pickup typed if named) -> Find hospital. */
    private HospitalByAdmin hospitals(String typedPickup) throws Exception {
        Activity who = Run.open(home(R.id.emergency));
        Run.tap(who.findViewById(R.id.self));
        Activity what = Run.open(once(Select_Deases.class));
        Run.tap(what.findViewById(R.id.llheart));
        Activity where = Run.open(Run.started(Current_AmbuLocation.class));
        // The pickup is prefilled from the reverse lookup of the GPS fix.
        assertEquals("Rajwada, Indore", Run.text(where, R.id.pickup));
        if (typedPickup != null) {
            Run.type(where, R.id.pickup, typedPickup);
        }
        Run.tap(where.findViewById(R.id.btn_hospital));
        HospitalByAdmin h = Run.open(Run.started(HospitalByAdmin.class));
        // Only the GPS pickup is expected to find hospitals; with a typed pickup the list may stay
        // empty.
        if (typedPickup == null) {
            ListView lv = (ListView) h.findViewById(R.id.lv_shoppingcart);
            Run.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        }
        return h;
    }

    /** Home -> Book ambulance -> Current_AmbuLocation: destination, type (and date/time) -> book now / later. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fare(Class<T> screen, String type, boolean later, String typedPickup) throws Exception {
        Activity where = Run.open(home(R.id.book_ambulance));
        if (typedPickup != null) {
            Run.type(where, R.id.pickup, typedPickup);
        }
        Run.type(where, R.id.destination, "MY Hospital, Indore");
        Spinner types = (Spinner) where.findViewById(R.id.car_type);
        // Waits for the spinner to fill; a type not in the list leaves the default selection.
        Run.until(() -> types.getCount() > 0);
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals(type)) {
                types.setSelection(i);
            }
        }
        if (later) {
            Run.tap(where.findViewById(R.id.pick_date));
            // getLatestDialog is the picker that the tap just opened; the same holds for the time
            // picker below.
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2030, 0, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Run.tap(where.findViewById(R.id.pick_time));
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(10, 30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Run.tap(where.findViewById(R.id.btn_book_later));
        } else {
            Run.tap(where.findViewById(R.id.btn_book_now));
        }
        T f = Run.open(Run.started(screen));
        // Recorded before the wait so that tearDown cancels the timer even if the wait fails.
        fares.add(f);
        // Stops at the first price shown or at the no-driver toast.
        Run.until(() -> Run.text(f, R.id.txtrup).length() > 0 || toasted("No Driver Available"));
        return f;
    }

    /** Enters the code in the promo dialog and waits for the app's toast about it. */
    private String promo(FareCostActivity f, String code, String toast) throws Exception {
        // reset keeps a toast from an earlier code from satisfying this wait.
        ShadowToast.reset();
        Run.tap(f.findViewById(R.id.edpromo));
        // The promo dialog is the showing dialog that holds edittext.
        Dialog d = dialogWith(R.id.edittext);
        ((TextView) d.findViewById(R.id.edittext)).setText(code);
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> ShadowToast.showedToast(toast));
        return Run.text(f, R.id.txtdiscount);
    }

    /** Waits until the back end has a request from this user to that driver. */
    private void awaitRequest(String driver) throws Exception {
        Run.until(() -> requestedDrivers().contains(driver));
    }

    /** The id of this user's latest request to that driver. */
    private String requestId(String driver) throws Exception {
        // Log lines look like "REQUEST <id> to driver <driver> from passenger <user>"; the loop
        // keeps the last match, so the latest request wins, and the result is null when there is
        // none.
        Matcher m = Pattern.compile("REQUEST (\\d+) to driver " + driver + " from passenger " + user + "\\n").matcher(Run.log());
        String id = null;
        while (m.find()) {
            id = m.group(1);
        }
        return id;
    }

    /** How often the back end's log holds that text. */
    private static int times(String text) throws Exception {
        // A limit of -1 keeps trailing empty parts, so the count is the number of parts minus one;
        // "aXbX" split on "X" gives "a", "b", "" for 2. quote makes the text match literally.
        return Run.log().split(Pattern.quote(text), -1).length - 1;
    }

    /** No progress dialog is left showing. */
    private static boolean noWaitDialog() {
        // Only ProgressDialogs that are still showing count.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
    }

    /** Waits until the app's AsyncTasks queued so far have run. */
    private static void tasksDone() throws Exception {
        boolean[] done = new boolean[1];
        // This marker task runs on SERIAL_EXECUTOR only after the tasks queued before it; an array
        // lets the lambda set the flag.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        Run.until(() -> done[0]);
    }

    /** Runs the main looper for that long (the fare screens poll on a real Timer). */
    private static void runFor(long ms) throws Exception {
        // Wall-clock time, because the poll runs on a real Timer that Robolectric's clock does not
        // drive.
        long end = System.currentTimeMillis() + ms;
        Run.until(() -> System.currentTimeMillis() > end);
    }

    private List<String> requestedDrivers() throws Exception {
        List<String> drivers = new ArrayList<>();
        // Matches come in log order, so a driver asked twice appears twice.
        Matcher m = Pattern.compile("REQUEST \\d+ to driver (\\d+) from passenger " + user + "\\n").matcher(Run.log());
        while (m.find()) {
            drivers.add(m.group(1));
        }
        return drivers;
    }

    private String book(String route, String driver, String drop, String... more) throws Exception {
        // formated_id is "5" plus the last four digits of nanoTime, for example 6789 giving
        // "56789"; the key names, such as passanger_id, are sent as written.
        List<String> kv = new ArrayList<>(Arrays.asList("formated_id", "5" + (System.nanoTime() % 10000), "driver_id", driver,
                "passanger_id", user, "pickUpLat", "22.7196", "pickUpLong", "75.8577", "pickUpLocationName", "Rajwada, Indore",
                "dropOffLat", "22.7230", "dropOffLong", "75.8620", "dropOffHospitalName", drop));
        // more must hold key and value pairs in turn.
        kv.addAll(Arrays.asList(more));
        return Run.post(route, kv.toArray(new String[0])).getString("booking_id");
    }

    private JSONArray bookings(String route) throws Exception {
        return Run.post(route, "passenger_id", user).getJSONArray("data");
    }

    /** The one screen that a tap started: fails when it started none, another, or several. */
    private static Intent once(Class<? extends Activity> screen) {
        List<String> names = new ArrayList<>();
        Intent last = null;
        // Drains every started Intent, so extra starts appear in names and make the assertion
        // fail.
        for (Intent i = Run.nextStarted(); i != null; i = Run.nextStarted()) {
            names.add(i.getComponent().getClassName());
            last = i;
        }
        assertEquals(Collections.singletonList(screen.getName()), names);
        return last;
    }

    private static Notification notification() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's text must be "Booking Confirmed"; String.valueOf turns missing
        // text into "null", so the assertion fails.
        Run.until(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Booking Confirmed", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return n;
    }

    private static String row(ListView lv, int pos, int id) {
        // Builds a fresh row view each call and reads its text.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    private static double km(String text) {
        // "0.58 KM" becomes 0.58; any other format throws NumberFormatException.
        return Double.parseDouble(text.replace(" KM", ""));
    }

    private static String details(Activity a) {
        StringBuilder b = new StringBuilder();
        // Every child of details must be a TextView; each adds one line.
        android.view.ViewGroup g = (android.view.ViewGroup) a.findViewById(R.id.details);
        for (int i = 0; i < g.getChildCount(); i++) {
            b.append(((TextView) g.getChildAt(i)).getText()).append('\n');
        }
        return b.toString();
    }

    /** The latest dialog shown with that view (the fare screens show a progress dialog on each poll). */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the most recent matching dialog is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    /** A toast with that text, plain or in the app's custom toast layout. */
    private static boolean toasted(String text) {
        // Toasts with the custom layout carry their text in toastmsg and match by prefix; plain
        // toasts fall through to ShadowToast.showedToast, which needs the exact text.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View v = t.getView();
            TextView msg = v == null ? null : (TextView) v.findViewById(R.id.toastmsg);
            if (msg != null && msg.getText().toString().startsWith(text)) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }
}
