// Stand-in for the Google Sign-In button (play-services-base): a plain button reading "Sign in with Google", usable in a layout XML.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context) {
        super(context);
        setText("Sign in with Google");
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    public void setSize(int buttonSize) {
        // one size only
    }

    public void setScopes(Scope[] scopes) {
        // the button looks the same whatever is asked for
    }
}
