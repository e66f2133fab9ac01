// Stand-in for Google Play services' Scope (play-services-basement): one permission a sign-in asks for, e.g. "email".
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
