// Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk): FacebookException; the stand-in never raises it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
