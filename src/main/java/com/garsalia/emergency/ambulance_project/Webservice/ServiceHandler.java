package com.garsalia.emergency.ambulance_project.Webservice;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Posts form parameters to a web service and hands back the reply body. Blocking: callers run it
 * in AsyncTask.doInBackground.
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
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
