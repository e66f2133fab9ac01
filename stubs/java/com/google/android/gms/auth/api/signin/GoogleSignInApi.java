// Stand-in for the Google Sign-In API (play-services-auth): the account picker is the host's.
// getSignInIntent gives an Intent with action ACTION_SIGN_IN ("com.google.android.gms.auth.GOOGLE_SIGN_IN");
// the app starts it for a result, and the host (a test, as the picker on a device) hands back an Intent
// with the extras EXTRA_ID ("id"), EXTRA_DISPLAY_NAME ("displayName") and EXTRA_EMAIL ("email").
// getSignInResultFromIntent makes the account from them; a null Intent or no "id" is a failed sign-in.
// silentSignIn has no cached account: its result is done and not a success.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL)));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(null));
    }
}
