package com.garsalia.emergency.ambulance_project.SessionManagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garsalia.emergency.ambulance_project.Indentitfy_Case;
import com.garsalia.emergency.ambulance_project.Login_Activity;

import java.util.HashMap;

public class Session {

    Context ocontext;
    //type of the mode which can be private only
    int PRIVATE_MODE = 0;
    int PRIVATE_MODE1 = 0;
    SharedPreferences pref;    // shared pref
    SharedPreferences pref11;    // shared preference file for driver id
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editor1;
    SharedPreferences.Editor editor2;
    SharedPreferences pref2;

    //sharedpref file name

    private static final String Pref_Name1 = "Driverfile";
    private static final String Pref_Name2 = "langfile";
    private static final String Pref_Name = "Loginfile";

    //All the keys present in the shared preference
    public static final String KEY_LAN = "language";
    public static final String KEY_Userid = "userid";
    public static final String KEY_Orderid = "driverid";
    public static final String KEY_Email = "emailid";
    public static final String KEY_MOB = "mobile";
    public static final String KEY_OTP="otp";

    //The same keys, read as session.userid etc. to look up getUserDetails()
    public String userid = KEY_Userid;
    public String emailid = KEY_Email;
    public String mobile = KEY_MOB;
    public String otp = KEY_OTP;

    private static final String IS_ORDRID = "Is driver In";
    private static final String IS_LANG = "Is language In";   //If set to true a language is chosen
    private static final String Is_Login = "Is Logged In";

    //To initialize the shared preference
    public Session(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(Pref_Name, PRIVATE_MODE); //0 = private mode, only this app can access the file
        pref11 = context.getSharedPreferences(Pref_Name1, PRIVATE_MODE);
        pref2 = context.getSharedPreferences(Pref_Name2, PRIVATE_MODE1);
        editor = pref.edit();
        editor1 = pref11.edit();
        editor2 = pref2.edit();

    }

    public void createlang(String langid) {
        editor2.putBoolean(IS_LANG, true);
        editor2.putString(KEY_LAN, langid);
        editor2.commit();
    }

    public String createDriverSession(String driverid) {
        editor1.putBoolean(IS_ORDRID, true);
        editor1.putString(KEY_Orderid, driverid);
        editor1.commit();
        return driverid;
    }

    //    Create Login session
    public void createLoginSession(String emailid, String userid, String mob, String otp) {
        //Storing Login value as True
        editor.putBoolean(Is_Login, true);
        //store the user details
        editor.putString(KEY_Email, emailid);
        editor.putString(KEY_Userid, userid);
        editor.putString(KEY_MOB, mob);
        editor.putString(KEY_OTP, otp);
//        commit changes
        editor.commit();
    }

    //    Check the login if not redirect to Login page
    public void checkLogin() {
        //check the login status
        if (!(this.isLoggedIn())) {     //if false
            //   user is not logged in redirect him to login
            Intent i = new Intent(context, Login_Activity.class);
            //    closing all the activity
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //    add new flag
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // starts login activity
            context.startActivity(i);
        }
    }

    public HashMap<String, String> getlangUser() {
        HashMap<String, String> language = new HashMap<String, String>();
        language.put(KEY_LAN, pref2.getString(KEY_LAN, null)); // entire language is retreived
        return language;

    }

    public HashMap<String, String> getOrderidDetails() {
        HashMap<String, String> order = new HashMap<String, String>();
        order.put(KEY_Orderid, pref11.getString(KEY_Orderid, null)); // entire driver id is retreived
        return order;
    }

    //    get user Details
    public HashMap<String, String> getUserDetails() {
        //        user details from shared preference
        HashMap<String, String> user = new HashMap<String, String>();
        //        user id
        user.put(KEY_Userid, pref.getString(KEY_Userid, null));
        //    user Email
        user.put(KEY_Email, pref.getString(KEY_Email, null)); //if the string is not present, it returns null
        user.put(KEY_MOB, pref.getString(KEY_MOB, null));
        user.put(KEY_OTP,pref.getString(KEY_OTP,null));
        return user;//retrieve user details

    }

    public void logoutlanguage() {
        //Clearing all login data from shared prefernece
        editor.clear();
        editor.commit();
        //        after logout redirect user
        Intent i = new Intent(context, Indentitfy_Case.class);
        //        closing all activity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //        add new flag
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //        starting case identification activity
        context.startActivity(i);

    }

    // logout user
    public void logoutUser() {
        //Clearing all login data from shared prefernece
        editor.clear();
        editor.commit();
        //        after logout redirect user
        Intent i = new Intent(context, Login_Activity.class);
        //        closing all activity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //        add new flag
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //        starting login activity
        context.startActivity(i);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(Is_Login, false);
    }   // true or false

    public boolean isLogLan() {
        return pref2.getBoolean(IS_LANG, false);
    }  // true or false

    public boolean isOrderin() {

        return pref11.getBoolean(IS_ORDRID, false);

    }

}
