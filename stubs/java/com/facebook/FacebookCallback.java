// Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk): FacebookCallback, told how a login ended.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
