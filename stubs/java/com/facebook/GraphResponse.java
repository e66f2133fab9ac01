// Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk): GraphResponse, the answer GraphRequest hands its callback.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + graphObject + "}";
    }
}
