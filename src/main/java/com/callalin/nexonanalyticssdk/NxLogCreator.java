/*
 * Builds one log record as a map. createHeaderLog starts a fresh map of header fields from
 * NxLogInfo, NxSystemInfo, game client info and optional user info, addBodyLog attaches a typed
 * body, and toString serializes the map. createdate and timesync hold fixed placeholder strings so
 * the record can be serialized before its time is known, and the static fillInLogContents later
 * replaces them in the serialized text.
 */
package com.callalin.nexonanalyticssdk;

import java.util.HashMap;
import java.util.Map;

class NxLogCreator
{
    /**
     * Null until createHeaderLog runs and replaced on each call, so addBodyLog, getLog and
     * toString need createHeaderLog to have been called first.
     */
    private Map<String, Object> log;
    private NxLogInfo           logInfo;


    // constructor
    public NxLogCreator(NxLogInfo logInfo) {

        this.logInfo = logInfo;
    }

    // create log functions
    public Map<String, Object> createHeaderLog()
    {
        log = new HashMap<>();

        log.put("sequenceno",         logInfo.getSequenceNo());                                              // write SequenceNo
        // Example: a current log key of 5 gives the session id "N10005".
        log.put("sessionid",          String.format("N%d", logInfo.getCurrentLogKey() + 10000L));            // write NxLogCreateKey
        // This exact text is what fillInLogContents searches for, so the two must stay identical.
        log.put("createdate",         "YYYY-MM-DDTHH:MM:SS.SSSZ");                                           // placeholder, filled in by fillInLogContents
        log.put("timesync",           "XXXXX");                                                              // placeholder, filled in by fillInLogContents
        log.put("ipaddress",          logInfo.getClientIPAddress());                                         // {127.0.0.1} type string
        log.put("currentstep",        4);                                                                    // {1/2/3/4} type int
        log.put("uuid2",              logInfo.getUuid2());                                                   // uuid2
        log.put("adid",               logInfo.getAdid());                                                    // advertising id
        log.put("version",            "1.0.0");                                                              // nxlog logic version, {1.0.0} type String
        log.put("appversion",         logInfo.getAppVersion());                                              // app version
        log.put("appversioncode",     logInfo.getAppVersionCode());                                          // app version code
        log.put("osname",             logInfo.getOsName());                                                  // Operating system type
        log.put("osplatform",         logInfo.getOsPlatform());                                              // Operating system version
        log.put("devicename",         logInfo.getDeviceName());                                              // device model name
        log.put("countryname",        NxSystemInfo.getInstance().getCountryName());                          // country name
        log.put("applocale",          NxSystemInfo.getInstance().getAppLocale());                            // app locale
        log.put("appid",              logInfo.getAppId());                                                   // app Id
        log.put("appplayertype",      NxSystemInfo.getInstance().getEmulatorType());                         // application player type

        // An empty identifier is still written; only null skips it.
        if (logInfo.getResourceUserIdentifier() != null ) // resource user identifier, written as uuid
            log.put("uuid", logInfo.getResourceUserIdentifier());

        // game client info
        log.putAll(logInfo.getGameClientInfo());

        if (logInfo.getUserInfo() != null) {
            log.putAll(logInfo.getUserInfo());
        }

        return log;
    }

    /**
     * Returns false without touching the log for a null or empty type or a null body. The body is
     * stored under its own type name as well, e.g. type "login" gives "type" = "login" and "login"
     * = body; a later call changes "type" but leaves the earlier body key.
     */
    public boolean addBodyLog(String type, Object body)
    {
        if (type == null || type.isEmpty() || body == null)
            return false;

        log.put("type", type);
        log.put(type, body);

        return true;
    }

    public Map<String, Object> getLog()
    {
        return log;
    }

    @Override
    public String toString()
    {
        return NxUtils.convertMapToString(log);
    }

    /**
     * Searches start at offset, so when a buffer holds several records the offset selects which
     * record's placeholders are filled: the first occurrence of each at or after it.
     */
    public static void fillInLogContents(int offset, StringBuilder persistedNxLogData, long logTimeLong, boolean isTimestampSynchronized)
    {
        int startIndex, endIndex;

        // filling in created date
        startIndex = persistedNxLogData.indexOf("YYYY-MM-DDTHH:MM:SS.SSSZ", offset);
        endIndex   = startIndex + "YYYY-MM-DDTHH:MM:SS.SSSZ".length();
        persistedNxLogData.replace(startIndex, endIndex, NxUtils.convertToTimeString(logTimeLong, isTimestampSynchronized));

        // filling in sync info
        startIndex = persistedNxLogData.indexOf("XXXXX", offset);
        endIndex   = startIndex + "XXXXX".length();
        persistedNxLogData.replace(startIndex, endIndex, String.valueOf(isTimestampSynchronized));
    }
}
