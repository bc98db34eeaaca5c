/*
 * Reads the country and language tag from the JVM default Locale on each call, so en_US gives "US"
 * and "en-US"; emulator detection is handed to NxEmulatorInfo.
 */
package com.callalin.nexonanalyticssdk;

import java.util.Locale;

enum NxSystemInfo {

    INSTANCE;

    public static NxSystemInfo getInstance() { return INSTANCE; }

    public String getCountryName() { return Locale.getDefault().getCountry(); }

    public String getAppLocale() { return Locale.getDefault().toLanguageTag(); }

    public String getEmulatorType() { return NxEmulatorInfo.getInstance().detectEmulator(); }
}
