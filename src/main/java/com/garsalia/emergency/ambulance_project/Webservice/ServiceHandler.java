package com.garsalia.emergency.ambulance_project.Webservice;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts form parameters to a web service and hands back the reply body. Blocking: callers run it
 * in AsyncTask.doInBackground. The request goes through HttpURLConnection; Apache's
 * DefaultHttpClient cannot open https connections here (its SSL classes clash with the
 * framework's own org.apache.http.conn.ssl classes).
 */
public class ServiceHandler {

    public final static int POST = 2;

    /**
     * Sends params form-encoded (UTF-8) to url and returns the body of the reply, or null when
     * the call fails. POST is the only method the callers use.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = null;
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();

            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            reader.close();
            connection.disconnect();
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
