// Stand-in for Google Play services' ConnectionResult (play-services-basement): handed to OnConnectionFailedListener; the stand-in never fails to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}
