// Stand-in for Google Play services' Api (play-services-base): names an API (with its options type O) a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
