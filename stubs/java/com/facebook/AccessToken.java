// Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk): AccessToken; it keeps the account the login Intent carried
// (the extras handed back to CallbackManager) for GraphRequest to answer from.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {

    private final String token;
    final Bundle account;

    AccessToken(String token, Bundle account) {
        this.token = token;
        this.account = account;
    }
}
