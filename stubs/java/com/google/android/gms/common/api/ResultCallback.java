// Stand-in for Google Play services' ResultCallback (play-services-basement): receives a pending call's result.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
