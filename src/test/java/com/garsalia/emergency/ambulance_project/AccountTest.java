/*
 * Drives the account screens end to end under Robolectric: splash routing, sign-up with OTP and
 * password creation, OTP and email login, Google and Facebook results, forgot and change password,
 * language and log-out. Each test opens activities through Run, types into fields and taps views.
 * It then polls with Run.until for the alert, dialog, toast or started activity the app shows once
 * a reply arrives. Fresh mobiles from Run.mobile and time-stamped emails keep tests from colliding
 * on accounts they create. Helpers near the end either create accounts straight through the
 * passenger routes or walk the same screens a user would.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        Run.backend();
    }

    @Test
    public void splash() throws Exception {
        // setup() takes MainActivity through create, start and resume. With no saved session it
        // must hand on to Login_Activity, whose starting Intent Run.started returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = Run.started(Login_Activity.class);
        // getShortClassName gives a name relative to the package with a leading dot, for example
        // ".Login_Activity", so substring(1) drops the dot.
        System.out.println("The splash hands on to " + next.getComponent().getShortClassName().substring(1));
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLoggedIn() throws Exception {
        // With a session already saved, the same splash must go to Indentitfy_Case instead of the
        // login screen.
        Run.loggedInUser(Run.mobile(), "splash" + System.nanoTime() + "@mail.example", "pass1234");
        Robolectric.buildActivity(MainActivity.class).setup();
        Run.started(Indentitfy_Case.class);
    }

    @Test
    public void signUp() throws Exception {
        String mobile = Run.mobile(), email = "asha" + System.nanoTime() + "@mail.example";
        signUpWith("Asha", mobile, email);
        // Dismisses the OTP notice by its positive button. enterOtp then waits for a showing
        // dialog that holds R.id.submitotp.
        alert("You will receive otp soon").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        enterOtp(mobile);
        createPassword("pass1234");
        alert("Successfully Registered").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.started(Loginbadwala.class);
        assertEquals(email, logIn(email, "pass1234").get(Session.KEY_Email));
        // These counts run over every dialog shown during the test, so they fail if the
        // create-password dialog or the success alert appeared twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnotp) != null).count());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "Successfully Registered".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());
        assertFalse(Run.plainHttpSeen());
    }

    @Test
    public void signUpMobileExists() throws Exception {
        String mobile = Run.mobile();
        registered(mobile, "first" + System.nanoTime() + "@mail.example", "pass1234");
        signUpWith("Ravi", mobile, "second" + System.nanoTime() + "@mail.example");
        // The mobile already belongs to an account made by registered, so the reply must be the
        // duplicate-mobile alert.
        alert("Mobile number already exists.");
    }

    @Test
    public void signUpEmptyName() throws Exception {
        String mobile = Run.mobile();
        signUpWith("", mobile, "noname" + System.nanoTime() + "@mail.example");
        // An empty name is rejected before any request: a toast, no dialog, and no OTP issued for
        // that mobile.
        assertEquals("Fill All Field Correctly", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Run.otp(mobile));
    }

    @Test
    public void signUpWithPhoto() throws Exception {
        Activity login = Run.open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        // Registration is reached from the signup1 view on the login screen and is opened from the
        // Intent that tap started.
        Run.tap(login.findViewById(R.id.signup1));
        Activity reg = Run.open(Run.started(Registration.class));
        String mobile = Run.mobile();
        Run.type(reg, R.id.name, "Meera");
        Run.type(reg, R.id.mobile, mobile);
        Run.tap(reg.findViewById(R.id.choose_photo));
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        // A tiny file with a .jpg name serves as the picked image. Registration only needs a
        // readable Uri to copy into its cache.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The chooser started by choose_photo is answered with the file's Uri. receiveResult
        // delivers it to Registration.onActivityResult with the chooser's request code and
        // RESULT_OK, which sets path.
        ShadowActivity.IntentForResult chooser = shadowOf(reg).getNextStartedActivityForResult();
        shadowOf(reg).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Run.tap(reg.findViewById(R.id.register));
        // Reply "2" moves to LoginOtpKBad with the name and mobile. There the OTP for that mobile
        // is typed into input_pas and submitted with next.
        Activity otp = Run.open(Run.started(LoginOtpKBad.class));
        Run.type(otp, R.id.input_pas, Run.otp(mobile));
        Run.tap(otp.findViewById(R.id.next));
        createPassword("pass1234");
        Run.started(Indentitfy_Case.class);
        assertEquals(mobile, session().get(Session.KEY_MOB));
        // Logs in directly through the passenger/login route to prove pass1234 was stored for this
        // mobile; "1" is the result expected on success.
        assertEquals("1", Run.post("passenger/login", "mobile_no", mobile, "password", "pass1234").getString("result"));
        assertFalse(Run.plainHttpSeen());
    }

    @Test
    public void otpScreenWithTypedMobile() throws Exception {
        String mobile = Run.mobile();
        // The account is created by the route alone, so LoginOtpKBad opens with no extras and the
        // mobile has to be typed into input_password.
        Run.post("passenger/registration", "user_name", "Asha", "mobile_no", mobile, "email", "typed" + System.nanoTime() + "@mail.example");
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), LoginOtpKBad.class));
        Run.type(a, R.id.input_password, mobile);
        Run.tap(a.findViewById(R.id.next));
        // The first next tap must raise no toast. settle lets its reply arrive before that is
        // checked.
        settle();
        assertNull(ShadowToast.getLatestToast());
        Run.type(a, R.id.input_pas, Run.otp(mobile));
        Run.tap(a.findViewById(R.id.next));
        createPassword("pass1234");
        // starts also counts after a settle, so a second start of Indentitfy_Case from a late
        // reply would make this 2.
        assertEquals(1, starts(Indentitfy_Case.class));
        assertEquals(mobile, session().get(Session.KEY_MOB));
    }

    @Test
    public void otpLogin() throws Exception {
        String mobile = Run.mobile();
        String id = registered(mobile, "otp" + System.nanoTime() + "@mail.example", "pass1234");
        mobileLogin(mobile);
        enterOtp(mobile);
        assertEquals(1, starts(Indentitfy_Case.class));
        assertEquals(id, session().get(Session.KEY_Userid));
    }

    @Test
    public void otpLoginUnknownMobile() throws Exception {
        mobileLogin(Run.mobile());
        alert("Not Registered");
        // An unknown mobile must leave no logged-in session behind.
        assertFalse(new Session(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void emailLogin() throws Exception {
        String email = "mail" + System.nanoTime() + "@mail.example";
        String id = registered(Run.mobile(), email, "pass1234");
        assertEquals(id, logIn(email, "pass1234").get(Session.KEY_Userid));
    }

    @Test
    public void emailLoginWrongPassword() throws Exception {
        String email = "wrong" + System.nanoTime() + "@mail.example";
        registered(Run.mobile(), email, "pass1234");
        emailLogin(email, "nope9999");
        alert("Not Registered");
        assertFalse(new Session(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void google() throws Exception {
        String gid = "g" + System.nanoTime();
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        Run.tap(a.findViewById(R.id.google_sign_in_button));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.intent.getAction());
        // Answers the sign-in intent with these extras. The app must then reach Indentitfy_Case
        // and store an account id in the session.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("id", gid).putExtra("displayName", "Gita").putExtra("email", gid + "@gmail.example"));
        Run.started(Indentitfy_Case.class);
        // Posting the same Google details again is expected to return the id of the account
        // already made for that gid, which must equal the id the app saved.
        String again = Run.post("passenger/fb_google_login", "action", "gmail", "gid", gid,
                "gname", "Gita", "gemail", gid + "@gmail.example").getString("id");
        assertEquals(again, session().get(Session.KEY_Userid));
    }

    @Test
    public void facebook() throws Exception {
        String fbid = "f" + System.nanoTime();
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        Run.tap(a.findViewById(R.id.llface));
        ShadowActivity.IntentForResult dialog = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", dialog.intent.getAction());
        // Answers the Facebook login intent with a token and profile extras. The id check below
        // works the same way as in the Google test.
        shadowOf(a).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "token")
                .putExtra("id", fbid).putExtra("name", "Farid").putExtra("email", fbid + "@fb.example")
                .putExtra("gender", "male").putExtra("birthday", "01/02/1990"));
        Run.started(Indentitfy_Case.class);
        String again = Run.post("passenger/fb_google_login", "action", "facebook", "fbid", fbid,
                "fbname", "Farid", "fbemail", fbid + "@fb.example").getString("id");
        assertEquals(again, session().get(Session.KEY_Userid));
    }

    @Test
    public void forgotPassword() throws Exception {
        String mobile = Run.mobile(), email = "forgot" + System.nanoTime() + "@mail.example";
        registered(mobile, email, "pass1234");
        forgot(email, mobile);
        // The toast follows a background reply, so it is polled for rather than checked once.
        Run.until(() -> ShadowToast.showedToast("Successfully Mail sent on your email "));
        // Run.log must record a mail to the registered address.
        assertTrue(Run.log().contains("MAIL to " + email + ":"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        settle();
        // split with limit -1 yields one more piece than there are matches, so 2 means exactly one
        // mail was logged, even after settle lets late replies land.
        assertEquals(2, Run.log().split("MAIL to " + email + ":", -1).length);
    }

    @Test
    public void forgotPasswordMobileNotMatched() throws Exception {
        String email = "match" + System.nanoTime() + "@mail.example";
        registered(Run.mobile(), email, "pass1234");
        // A second fresh mobile differs from the registered one, so the mismatch toast must show.
        forgot(email, Run.mobile());
        Run.until(() -> ShadowToast.showedToast("Mobile Not Matched."));
    }

    @Test
    public void forgotPasswordUnknownMobile() throws Exception {
        // Neither the address nor the mobile belongs to any account.
        forgot("nobody" + System.nanoTime() + "@mail.example", Run.mobile());
        Run.until(() -> ShadowToast.showedToast("Mobile Not registered. "));
    }

    @Test
    public void changePassword() throws Exception {
        String email = "change" + System.nanoTime() + "@mail.example";
        changePassword(Run.mobile(), email, "pass1234");
        Run.until(() -> ShadowToast.showedToast("Successfully Updated.. "));
        Run.started(Indentitfy_Case.class);
        // Logging in with newpass99 afterwards proves the change was saved, not just acknowledged.
        assertEquals(email, logIn(email, "newpass99").get(Session.KEY_Email));
        assertFalse(Run.plainHttpSeen());
    }

    @Test
    public void changePasswordAfterNetworkReturns() throws Exception {
        // Every network is marked disconnected before the screen opens, and the runnable
        // reconnects them just before save is tapped. The test therefore expects connectivity to
        // be read at tap time, not when the screen opened.
        NetworkInfo[] networks = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (NetworkInfo n : networks) {
            shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        changePassword(Run.mobile(), "back" + System.nanoTime() + "@mail.example", "pass1234", () -> {
            for (NetworkInfo n : networks) {
                shadowOf(n).setConnectionStatus(NetworkInfo.State.CONNECTED);
            }
        });
        Run.until(() -> ShadowToast.showedToast("Successfully Updated.. "));
    }

    @Test
    public void changePasswordWrongOld() throws Exception {
        // The account's password is pass1234, but other123 is given as the old one.
        changePassword(Run.mobile(), "old" + System.nanoTime() + "@mail.example", "other123");
        Run.until(() -> ShadowToast.showedToast("Old Password Wrong Entry"));
    }

    @Test
    public void language() throws Exception {
        // The chosen language must carry through skip to the self label on Self_Stranger. Hindi is
        // checked first, then English, so the second choice must replace the first.
        assertEquals("मेरे लिए", selfButtonAfterSkip(R.id.radio_hindi));
        assertEquals("For me", selfButtonAfterSkip(R.id.radio_eng));
    }

    @Test
    public void logOut() throws Exception {
        Run.loggedInUser(Run.mobile(), "out" + System.nanoTime() + "@mail.example", "pass1234");
        Activity home = Run.open(new Intent(RuntimeEnvironment.getApplication(), Indentitfy_Case.class));
        Run.tap(home.findViewById(R.id.logout));
        Run.started(Login_Activity.class);
        assertFalse(new Session(RuntimeEnvironment.getApplication()).isLoggedIn());
        // A fresh splash after log-out must go to login again, showing the session really was
        // cleared.
        Robolectric.buildActivity(MainActivity.class).setup();
        Run.started(Login_Activity.class);
    }

    private static java.util.HashMap<String, String> session() {
        return new Session(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    /** A user that has signed up (by the stand-in's own routes) but is not logged in here; returns the id. */
    private static String registered(String mobile, String email, String password) throws Exception {
        // Registering issues an OTP, which serves as the first login password here. The first data
        // entry of the login reply holds user_id, which create_password then uses to set the real
        // password.
        Run.post("passenger/registration", "user_name", "Asha", "mobile_no", mobile, "email", email);
        String id = Run.post("passenger/login", "mobile_no", mobile, "password", Run.otp(mobile))
                .getJSONArray("data").getJSONObject(0).getString("user_id");
        Run.post("passenger/create_password", "user_id", id, "password", password);
        return id;
    }

    /** Types the OTP that the stand-in sent to that mobile into the OTP dialog and submits it. */
    private static void enterOtp(String mobile) throws Exception {
        // Waits until a showing dialog contains submitotp before typing into it.
        Dialog d = dialog(R.id.submitotp);
        ((TextView) d.findViewById(R.id.input_pas)).setText(Run.otp(mobile));
        Run.tap(d.findViewById(R.id.submitotp));
    }

    /** Types the password twice into the create-password dialog and submits it. */
    private static void createPassword(String password) throws Exception {
        Dialog d = dialog(R.id.btnotp);
        ((TextView) d.findViewById(R.id.edtotppass)).setText(password);
        ((TextView) d.findViewById(R.id.edtconfirmpass)).setText(password);
        Run.tap(d.findViewById(R.id.btnotp));
    }

    private static void signUpWith(String name, String mobile, String email) throws Exception {
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        // The sign-up fields sit on Login_Activity itself, and next submits them.
        Run.type(a, R.id.names, name);
        Run.type(a, R.id.mobile, mobile);
        Run.type(a, R.id.edemail, email);
        Run.tap(a.findViewById(R.id.next));
    }

    private static void mobileLogin(String mobile) throws Exception {
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), Loginbadwala.class));
        Run.type(a, R.id.edmobile, mobile);
        Run.tap(a.findViewById(R.id.submitlinear1));
    }

    private static void emailLogin(String email, String password) throws Exception {
        Activity a = Run.open(new Intent(RuntimeEnvironment.getApplication(), Loginbadwala.class));
        // moblog is tapped first, before edemail and input_pas are typed and submitted with
        // submitlinear2.
        Run.tap(a.findViewById(R.id.moblog));
        Run.type(a, R.id.edemail, email);
        Run.type(a, R.id.input_pas, password);
        Run.tap(a.findViewById(R.id.submitlinear2));
    }

    /** Logs in on Loginbadwala by email and password, waits for home, and returns the session. */
    private static java.util.HashMap<String, String> logIn(String email, String password) throws Exception {
        emailLogin(email, password);
        Run.started(Indentitfy_Case.class);
        return session();
    }

    private static void forgot(String email, String mobile) throws Exception {
        Activity login = Run.open(new Intent(RuntimeEnvironment.getApplication(), Loginbadwala.class));
        Run.tap(login.findViewById(R.id.forget));
        Intent forget = Run.nextStarted();
        assertNull("one tap opens ForgetPass once", Run.nextStarted());
        Activity a = Run.open(forget);
        Run.type(a, R.id.passanger_email_reset, email);
        Run.tap(a.findViewById(R.id.passenger_pass_reset));
        // The mobile is asked for in a support-library AlertDialog whose edittext view doubles as
        // the lookup id. Its positive button sends the reset.
        Dialog d = dialog(R.id.edittext);
        ((TextView) d.findViewById(R.id.edittext)).setText(mobile);
        ((android.support.v7.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void changePassword(String mobile, String email, String old) throws Exception {
        // No-op runnable, so the network is left as it is.
        changePassword(mobile, email, old, () -> { });
    }

    /** Logged in with password pass1234, changes it from home to newpass99, giving that old password; beforeSave runs just before the save tap. */
    private static void changePassword(String mobile, String email, String old, Runnable beforeSave) throws Exception {
        Run.loggedInUser(mobile, email, "pass1234");
        Activity home = Run.open(new Intent(RuntimeEnvironment.getApplication(), Indentitfy_Case.class));
        Run.tap(home.findViewById(R.id.change_password));
        Activity a = Run.open(Run.started(ChangePassword.class));
        Run.type(a, R.id.ed_oldpass, old);
        Run.type(a, R.id.ed_newpass, "newpass99");
        Run.type(a, R.id.ed_confirmpass, "newpass99");
        // Runs after the form is filled and right before save, so a test can change device state
        // between the two.
        beforeSave.run();
        Run.tap(a.findViewById(R.id.txt_save_passchange));
    }

    /** Chooses a language on the login screen, skips, opens the emergency screen and reads its "self" button. */
    private static String selfButtonAfterSkip(int radio) throws Exception {
        Activity login = Run.open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        Run.tap(login.findViewById(radio));
        Run.tap(login.findViewById(R.id.txtskip));
        Activity home = Run.open(Run.started(Indentitfy_Case.class));
        Run.tap(home.findViewById(R.id.emergency));
        return Run.text(Run.open(Run.started(Self_Stranger.class)), R.id.self);
    }

    /** Lets replies to requests already sent come back: a round trip to the stand-in, then the main looper runs. */
    private static void settle() throws Exception {
        Run.post("passenger/mileage");
        // The 200 ms pause gives background threads time to post their results before Run.until
        // runs the looper.
        Thread.sleep(200);
        Run.until(() -> true);
    }

    /** Waits for the app to start a screen, lets replies still on their way come back, and counts the starts of that screen. */
    private static int starts(Class<? extends Activity> screen) throws Exception {
        int[] n = {0};
        // Every Run.starts result is added, across polls and once more after settle. For example,
        // one start seen while waiting and none afterwards returns 1.
        Run.until(() -> (n[0] += Run.starts(screen)) > 0);
        settle();
        return n[0] + Run.starts(screen);
    }

    /** Waits for an alert (android.app) showing that message. */
    private static AlertDialog alert(String message) throws Exception {
        // A one-element array lets the lambda hand back a result. If several alerts share the
        // message, the last one shown wins.
        AlertDialog[] found = new AlertDialog[1];
        Run.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the latest showing dialog that holds a view with that id. */
    private static Dialog dialog(int id) throws Exception {
        Dialog[] found = new Dialog[1];
        Run.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count, and the last shown wins, so a newer dialog
                // holding the same id is preferred over an older one.
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
