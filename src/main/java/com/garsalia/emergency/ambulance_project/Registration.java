/*
 * Collects a name and a mobile number from two fields and a photo from a system content picker,
 * then posts them in the background and branches on the reply code. Registering depends on
 * onActivityResult having succeeded, because that is the only place path is set. SignUp reads
 * strname, strmobile and path, which the UI thread writes just before execute. Reply "1" and reply
 * "3" each show a duplicate message, and every reply other than "1", "2" or "3" shows a generic
 * failure.
 */
package com.garsalia.emergency.ambulance_project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garsalia.emergency.ambulance_project.Upload_data.Register_image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sign up with a name, a mobile number and a photo. The picked photo is copied into the cache
 * directory and sent with Register_image; on "2" LoginOtpKBad takes over with the name and number.
 */
public class Registration extends AppCompatActivity {
    /**
     * Request code that links the picker's answer back in onActivityResult. Results carrying any
     * other code are ignored there.
     */
    private static final int PICK_IMAGE = 1;
    EditText name, mobile;
    Button choose_photo, register;
    String strname, strmobile, path;
    ProgressDialog prodialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        choose_photo = (Button) findViewById(R.id.choose_photo);
        register = (Button) findViewById(R.id.register);

        choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Choose photo"), PICK_IMAGE);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // path stays null until a picked photo has been copied, so this blocks registering
                // with no photo or after a failed copy. Name and mobile are not checked here, so
                // empty text is sent as is.
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Choose a photo.", Toast.LENGTH_SHORT).show();
                    return;
                }
                strname = name.getText().toString();
                strmobile = mobile.getText().toString();
                new SignUp().execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content URI, skips the copy and leaves any
        // earlier path in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The file name is fixed, so a second pick overwrites the first copy and path
                // keeps pointing at the same file.
                File file = new File(getCacheDir(), "register_photo.jpg");
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                // Copies in chunks of up to 8192 bytes, writing only the n bytes each read
                // returned, until read reports no more data.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
                // Set only after both streams have closed without error. On an exception path
                // keeps its previous value and the failure is only printed.
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SignUp extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the wait dialog stays up until onPostExecute dismisses it,
            // whatever the reply.
            prodialog = new ProgressDialog(Registration.this);
            prodialog.setMessage("Please wait...");
            prodialog.setCancelable(false);
            prodialog.show();
        }

        protected String doInBackground(String... args) {
            // Runs off the UI thread. args is unused because the inputs come from the fields, and
            // the returned string is the reply code tested in onPostExecute.
            return new Register_image().SendMultiPartImages(strname, strmobile, path);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prodialog.dismiss();
            // Calling equals on the constant keeps a null result from throwing. A null reply falls
            // through to the final "Registration failed." branch.
            if ("2".equals(result)) {
                Intent i = new Intent(Registration.this, LoginOtpKBad.class);
                // The extras tmpnm and mobno carry the typed name and number on to the OTP screen.
                i.putExtra("tmpnm", strname);
                i.putExtra("mobno", strmobile);
                startActivity(i);
            } else if ("1".equals(result)) {
                Toast.makeText(getApplicationContext(), "Mobile number already exists.", Toast.LENGTH_LONG).show();
            } else if ("3".equals(result)) {
                Toast.makeText(getApplicationContext(), "Email already exists.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Registration failed.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
