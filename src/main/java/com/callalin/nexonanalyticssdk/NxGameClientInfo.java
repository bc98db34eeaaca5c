/*
 * Holds game-client identity fields that callers set directly and flattens them into a map for log
 * records.
 */
package com.callalin.nexonanalyticssdk;

import java.util.HashMap;
import java.util.Map;

public class NxGameClientInfo
{
    public String serviceId;                       // service id
    public String mid;                             // member id
    public String sessionId;                       // session id
    public String accountNo;                       // account no
    public String accountType;                     // account type
    public String nxlogVersion;                    // nxlog version
    public String appLocale;                       // app locale
    public String countryName;                     // country name
    public String toyVersion;                      // toy version
    public String regionDomain;                    // region domain

    /**
     * Always writes serviceid, even when it is null; every other written field is added only when
     * it is non-null and non-empty, and regionDomain is never written. Keys are lowercase except
     * toyVersion, and nxlogVersion goes under "version", so a map merging this one gets a version
     * entry only when nxlogVersion has text.
     */
    public Map<String, Object> info()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("serviceid",   serviceId);

        if (sessionId != null && !sessionId.isEmpty())
            map.put("sessionid",   sessionId);
        if (mid != null && !mid.isEmpty())
            map.put("mid",          mid);
        if (accountNo != null && !accountNo.isEmpty())
            map.put("accountno",   accountNo);
        if (accountType != null && !accountType.isEmpty())
            map.put("accounttype", accountType);
        if (nxlogVersion != null && !nxlogVersion.isEmpty())
            map.put("version",      nxlogVersion);
        if (appLocale != null && !appLocale.isEmpty())
            map.put("applocale",   appLocale);
        if (countryName != null && !countryName.isEmpty())
            map.put("countryname", countryName);
        if (toyVersion != null && !toyVersion.isEmpty())
            map.put("toyVersion",  toyVersion);

        return map;
    }
}
