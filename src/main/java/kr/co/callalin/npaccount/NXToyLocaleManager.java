/*
 * Resolves string resources through the application Context. Each getInstance(Context) call
 * replaces the held manager, and getInstance() returns null until that has run once.
 */
package kr.co.callalin.npaccount;

import android.content.Context;

/**
 * Resource strings in the app's current locale. getInstance(Context) makes the manager;
 * getInstance() returns it.
 */
public class NXToyLocaleManager {

    private static NXToyLocaleManager instance;
    private final Context context;

    private NXToyLocaleManager(Context context) { this.context = context; }

    public static NXToyLocaleManager getInstance(Context context) {
        instance = new NXToyLocaleManager(context.getApplicationContext());
        return instance;
    }

    public static NXToyLocaleManager getInstance() { return instance; }

    /**
     * An id that names no string resource makes Resources throw NotFoundException.
     */
    public String getString(int id) { return context.getString(id); }
}
