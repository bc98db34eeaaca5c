/*
 * Returns one random UUID per install, stored in SharedPreferences.
 */
package com.callalin.stubs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device's advertising-id service, which is not served here. It answers one
 * random id per install, kept in SharedPreferences.
 */
public class AdvertisingIdService
{
    public static String getAdvertisingId(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }
}
