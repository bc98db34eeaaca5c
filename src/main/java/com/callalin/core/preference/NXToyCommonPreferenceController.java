/*
 * Keeps two environment flags and a country string in the private preferences file "nxtoy_common".
 * Every getter reads straight from SharedPreferences, so it sees the latest value.
 * getInstance(Context) builds a new controller on each call and replaces the static one, so
 * getInstance() returns null until that has run once. Setters write with apply, which changes the
 * in-memory values at once and saves to disk later.
 */
package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Environment settings that the game sets, kept in SharedPreferences. getInstance(Context) makes
 * the controller; getInstance() returns it.
 */
public class NXToyCommonPreferenceController {

    private static final String ARENA   = "gbArenaEnvironment";
    private static final String KRPC    = "gbKrpcEnvironment";
    private static final String COUNTRY = "country";

    /**
     * Replaced, not reused, by each getInstance(Context) call.
     */
    private static NXToyCommonPreferenceController instance;
    private final SharedPreferences preferences;

    private NXToyCommonPreferenceController(Context context) {
        preferences = context.getSharedPreferences("nxtoy_common", Context.MODE_PRIVATE);
    }

    public static NXToyCommonPreferenceController getInstance(Context context) {
        instance = new NXToyCommonPreferenceController(context.getApplicationContext());
        return instance;
    }

    public static NXToyCommonPreferenceController getInstance() { return instance; }

    public boolean isAvailableGbArenaEnvironment() { return preferences.getBoolean(ARENA, false); }
    public boolean isAvailableGbKrpcEnvironment()  { return preferences.getBoolean(KRPC, false); }
    public String getCountry()                     { return preferences.getString(COUNTRY, ""); }

    public void setGbArenaEnvironment(boolean available) { preferences.edit().putBoolean(ARENA, available).apply(); }
    public void setGbKrpcEnvironment(boolean available)  { preferences.edit().putBoolean(KRPC, available).apply(); }
    /**
     * A null country is stored as "", so getCountry gives "" both when nothing was set and after
     * setCountry(null).
     */
    public void setCountry(String country)               { preferences.edit().putString(COUNTRY, country == null ? "" : country).apply(); }
}
