// Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk): LoginButton, a plain button reading "Log in with Facebook",
// usable in a layout XML. performClick starts the login (CallbackManager.ACTION_LOGIN, for CallbackManager.LOGIN_REQUEST_CODE)
// from the Activity the button is in; the permissions asked for go with it as the String[] extra "permissions".
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private String[] readPermissions = new String[0];

    public LoginButton(Context context) {
        super(context);
        setText("Log in with Facebook");
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Intent login = new Intent(CallbackManager.ACTION_LOGIN).putExtra("permissions", readPermissions);
        ((Activity) context).startActivityForResult(login, CallbackManager.LOGIN_REQUEST_CODE);
        return handled;
    }
}
