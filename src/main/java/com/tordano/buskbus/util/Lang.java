/*
 * Keeps the user's chosen language code in the private "language" preferences under
 * "LanguageToLoad" and applies it to the context's resource configuration. getLanguage returns the
 * stored code, or the current configuration's locale language when nothing is stored. setLanguage
 * changes the locale at once and then persists the choice.
 */
package com.tordano.buskbus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Lang {
    public static final String ESPANOL = "es";
    public static final String INGLES = "en";


    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
        String lang = prefs.getString("LanguageToLoad", "");

        if (lang == "") return context.getResources().getConfiguration().locale.getLanguage();
        return lang;
    }

    public static void setLanguage(Context context, String lang) {
        final Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        // The locale gets the lowercased code, while the preference keeps the caller's original
        // text.
        conf.locale = new Locale(lang.toLowerCase());
        resources.updateConfiguration(conf, dm);

        SharedPreferences.Editor editor = context.getSharedPreferences("language", Context.MODE_PRIVATE).edit();
        editor.putString("LanguageToLoad", lang);
        // commit writes synchronously, so a following getLanguage reads the new value.
        editor.commit();

    }
}
