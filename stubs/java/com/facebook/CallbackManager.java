// Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk): CallbackManager. The login dialog is the host's:
// LoginButton starts an Intent with action ACTION_LOGIN ("com.facebook.LOGIN") for the request code
// LOGIN_REQUEST_CODE (64206, 0xface); the host (a test, as the dialog on a device) hands back an Intent with the extras
// EXTRA_ACCESS_TOKEN ("access_token"), EXTRA_ID ("id"), EXTRA_NAME ("name"), EXTRA_EMAIL ("email") (any other extra,
// e.g. "gender", is answered too when a GraphRequest asks for a field of that name).
// onActivityResult gives the registered callback onSuccess with a LoginResult when RESULT_OK and a token are there,
// else onCancel; it returns false for other request codes. The callback is looked up when the result arrives.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null) {
            loginCallback.onCancel();
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken(token, data.getExtras())));
        }
        return true;
    }
}
