package com.garsalia.emergency.ambulance_project.langhelper;

import android.content.Context;
import android.content.res.Configuration;

import com.garsalia.emergency.ambulance_project.SessionManagement.Session;

import java.util.Locale;

/**
 * Applies the app language ("en" or "hi") to a context's resources. The language is the one
 * Session.createlang stored (key "language" in the "langfile" preferences).
 */
public class LocaleHelper {

    /** For attachBaseContext: the context with the stored language, or unchanged when none is stored. */
    public static Context onAttach(Context context) {
        String lang = new Session(context).getlangUser().get(Session.KEY_LAN);
        return setLocale(context, lang);
    }

    /**
     * Returns a context whose resources use lang, for attachBaseContext; the context passed in is
     * left as it is. A null lang returns the context unchanged.
     */
    public static Context setLocale(Context context, String lang) {
        if (lang == null) {
            return context;
        }
        Locale locale = new Locale(lang);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
