/*
 * Registers a user by sending a name, a mobile number and an image file to the server as one
 * multipart POST. SendMultiPartImages resets the shared code to "0", builds and sends the request,
 * then replaces the code with the reply's "result" value when one can be read.
 */
package com.garsalia.emergency.ambulance_project.Upload_data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Register_image {

    private String TAG = getClass().getSimpleName();

    private String serviceUrl = "https://api.example/ambu/api/index.php/passenger/registration";
    Context context;
    String first_name, last_name, phone;

    /**
     * Static, so it is shared by all instances and holds the code from the most recent call.
     */
    public static String responsecode;

    /**
     * Blocks on the network until the server answers, so on Android it has to be called off the
     * main thread.
     */
    public String SendMultiPartImages(String user_name, String mobile_no, String user_img) {
        Log.d(getClass().getSimpleName(), "UPLOAD: SendMultipartFile");
        responsecode = "0"; // a failed call or an unreadable reply reports "0" (failed), not an earlier call's code
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(serviceUrl);    // serviceUrl = url of the php file web services
        File file1 = new File(user_img); // image file path
        MultipartEntity multiPart = new MultipartEntity();    // multi part entity
        // If a part throws, the parts after it are skipped but the request is still sent.
        try {
            multiPart.addPart("user_name", new StringBody(user_name));
            multiPart.addPart("mobile_no", new StringBody(mobile_no));
            multiPart.addPart("user_img", new FileBody(file1));
        } catch (Exception e) {
        }

        httpPost.setEntity(multiPart);

        try {
            Log.d(TAG, "UPLOAD: about to execute");
            HttpResponse response = httpClient.execute(httpPost);    // response
            Log.d(TAG, "UPLOAD: executed");
            HttpEntity resEntity = response.getEntity();
            Log.d(TAG, "UPLOAD: " + response.toString());
            Log.d(TAG, "UPLOAD: result: " + response.getStatusLine().toString());
            // A missing body leaves the returned code at "0".
            if (resEntity != null) {
                String response_str = EntityUtils.toString(resEntity);
                System.out.println("ak94219:---" + response_str);
                try {
                    JSONObject jObject = new JSONObject(response_str);
                    // For example, a reply of {"result":"1"} returns "1"; text that is not JSON or
                    // has no "result" key keeps "0".
                    responsecode = jObject.getString("result");
                    System.out.println("tyhttyuhtut" + responsecode);

                } catch (Exception e) {
                }
            }
        } catch (ClientProtocolException cape) {
            // This branch must come before the IOException one because ClientProtocolException
            // extends it; both leave the code at "0".
            cape.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return responsecode;
    }
}
