/*
 * Gathers the header values that each analytics log needs: device and app facts from Build,
 * Settings and PackageManager, two ids kept in the "nxlog" preferences, and two counters. The
 * constructor bumps and saves the persisted log key once, so every log made through one NxLogInfo
 * shares that key. getSequenceNo numbers the logs within that key. Package info is looked up once
 * at construction; the other values are read afresh on each call.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.callalin.stubs.AdvertisingIdService;

import java.net.InetAddress;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * Header values of the logs of one start of the library. The sequence number goes up by one with
 * each log; the log key counts the starts and is kept with uuid2 in SharedPreferences.
 */
class NxLogInfo
{
    private static final String PREFERENCES = "nxlog";

    private final Context             context;
    private final NxGameClientInfo    gameClientInfo;
    private final Map<String, Object> userInfo;
    private final SharedPreferences   preferences;
    private final long                currentLogKey;
    private final PackageInfo         packageInfo;
    /**
     * Starts at 0 with each new NxLogInfo and is never saved.
     */
    private long                      sequenceNo;


    public NxLogInfo(Context context, NxGameClientInfo gameClientInfo, Map<String, Object> userInfo) {

        this.context        = context;
        this.gameClientInfo = gameClientInfo;
        this.userInfo       = userInfo;
        this.preferences    = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first start on a device gets 1, the next 2, and so on;
        // apply saves the new value in the background.
        this.currentLogKey  = preferences.getLong("logkey", 0) + 1;
        preferences.edit().putLong("logkey", currentLogKey).apply();
        this.packageInfo    = getPackageInfo();
    }

    /**
     * Pre-increment, so the first call returns 1; every call uses up a number, so call it only
     * once per log.
     */
    public long getSequenceNo()       { return ++sequenceNo; }
    public long getCurrentLogKey()    { return currentLogKey; }
    public String getOsName()         { return "Android"; }
    public String getOsPlatform()     { return Build.VERSION.RELEASE; }
    public String getDeviceName()     { return Build.MODEL; }
    public String getAppId()          { return context.getPackageName(); }
    public String getAdid()           { return AdvertisingIdService.getAdvertisingId(context); }
    public Map<String, Object> getGameClientInfo() { return gameClientInfo.info(); }
    public Map<String, Object> getUserInfo()       { return userInfo; }

    public String getResourceUserIdentifier() {

        // Settings.Secure.ANDROID_ID, read on every call rather than stored.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUuid2() {

        String uuid2 = preferences.getString("uuid2", null);
        // Made once per install and saved, so later calls and later starts return the same string.
        if (uuid2 == null) {
            uuid2 = UUID.randomUUID().toString();
            preferences.edit().putString("uuid2", uuid2).apply();
        }
        return uuid2;
    }

    /**
     * The first non-loopback IPv4 address of the device, or the loopback address when it has none.
     */
    public String getClientIPAddress() {

        try {
            // Interfaces and addresses are taken in the order the system lists them, and the first
            // non-loopback IPv4 address wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // A listing failure is logged and falls through to the loopback answer below.
            NxLogcat.e("SocketException : " + e.getMessage());
        }
        return "127.0.0.1";
    }

    public String getAppVersion() {

        // A null version name here, and code 0 below, mean the package lookup in the constructor
        // failed.
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public int getAppVersionCode() {

        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    private PackageInfo getPackageInfo() {

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            NxLogcat.e("NameNotFoundException : " + e.getMessage());
            return null;
        }
    }
}
