/*
 * Saves four user fields as strings under fixed keys and rebuilds a User from them. setCurrentUser
 * and getCurrentUser share these key names, so renaming a key in one of them means renaming it in
 * the other too.
 */
package com.garsalia.emergency.ambulance_project.Bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user signed in with Facebook (Bean.User) in the "user_prefs" SharedPreferences.
 */
public class PrefUtils {

    private static final String PREF_NAME = "user_prefs";

    public static void setCurrentUser(User currentUser, Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("email", currentUser.email);
        // If facebookID is null, putString removes the key, and getCurrentUser will then report
        // that no user is stored.
        editor.putString("facebookID", currentUser.facebookID);
        editor.putString("gender", currentUser.gender);
        editor.putString("name", currentUser.name);
        // commit writes synchronously, so a getCurrentUser call made right after this sees the new
        // values.
        editor.commit();
    }

    /** The stored user, or null when none was stored. */
    public static User getCurrentUser(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The presence of facebookID alone decides whether a user exists. The other three keys may
        // be missing, and then they read back as null.
        if (!pref.contains("facebookID")) {
            return null;
        }
        User user = new User();
        user.email = pref.getString("email", null);
        user.facebookID = pref.getString("facebookID", null);
        user.gender = pref.getString("gender", null);
        user.name = pref.getString("name", null);
        return user;
    }
}
