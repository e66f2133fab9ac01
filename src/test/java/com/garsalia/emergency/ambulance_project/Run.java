package com.garsalia.emergency.ambulance_project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in back end, waiting for the app's background work, a user's taps. */
final class Run {
    static final String API = "https://api.example/ambu/api/index.php/";
    private static final File LOG = new File("target/backend/backend.log");
    private static final Random RANDOM = new Random();
    private static Process backend;

    private Run() {
    }

    /** Starts the stand-in back end (stubs/backend/start.sh) unless it already answers. */
    static synchronized void backend() throws Exception {
        if (answers(80) && answers(443)) {
            return;
        }
        if (backend == null) {
            backend = new ProcessBuilder("bash", "stubs/backend/start.sh").redirectErrorStream(true)
                    .redirectOutput(new File("target/backend/console.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        }
        long end = System.currentTimeMillis() + 20000;
        while (!(answers(80) && answers(443))) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the stand-in back end did not start: see target/backend/console.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds: Volley and AsyncTask answer on real threads. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity started from the app, whichever activity started it. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of that class, and returns its Intent. */
    static Intent started(Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        until(() -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** How many times the app has started that screen since the last look. */
    static int starts(Class<? extends Activity> screen) {
        int n = 0;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            n += i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? 1 : 0;
        }
        return n;
    }

    /** Opens the screen that the Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A finger on the view: down and up, for the code's touch listeners and click listeners alike. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String mobile() {
        return "9" + (100000000 + RANDOM.nextInt(899999999));
    }

    /** The last OTP that the stand-in "sent by SMS" to that mobile, read from its log. */
    static String otp(String mobile) throws Exception {
        Matcher m = Pattern.compile("SMS to " + mobile + ": OTP (\\d+)").matcher(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    static String log() throws Exception {
        return new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
    }

    /** The stand-in logs each request as "HTTPS POST ..." or, over plain http, "HTTP POST ...": none may be plain. */
    static boolean plainHttpSeen() throws Exception {
        return Pattern.compile("(?m)^HTTP ").matcher(log()).find();
    }

    /** A form post to the stand-in, as another client (the driver's app, or a test's set-up) sends it. */
    static JSONObject post(String route, String... keysAndValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + route).openConnection();
        c.setDoOutput(true);
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pairs.add(keysAndValues[i] + "=" + URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(String.join("&", pairs).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(readAll(c), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return b.toByteArray();
        }
    }

    /** Signs a new user up at the stand-in and logs them in, as the sign-up screens do; returns the user id. */
    static String loggedInUser(String mobile, String email, String password) throws Exception {
        backend();
        post("passenger/registration", "user_name", "Asha", "mobile_no", mobile, "email", email);
        JSONObject row = post("passenger/login", "mobile_no", mobile, "password", otp(mobile)).getJSONArray("data").getJSONObject(0);
        String id = row.getString("user_id");
        post("passenger/create_password", "user_id", id, "password", password);
        new Session(RuntimeEnvironment.getApplication()).createLoginSession(email, id, mobile, "");
        return id;
    }
}
