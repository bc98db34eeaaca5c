/*
 * Decides whether the app is running on a desktop Android emulator and, if so, which one, for use
 * as a log value. detectEmulator combines two signals: Build and radio properties checked by
 * findEmulatorSystemProperty through checkBasic and checkBaseBand, and the CPU model that
 * getCPUInfo parses from /proc/cpuinfo. Only when the properties point to an emulator and the CPU
 * model is not a mobile one does it resolve the home launcher package through the NxContextManager
 * context and map it to a known emulator name. The enum holds no fields, so calls share no state.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A one-constant enum, so INSTANCE is the only instance and getInstance simply returns it.
 */
enum NxEmulatorInfo {

    INSTANCE;

    static public final String NAME_EMULATOR_NOX           = "Nox";
    static public final String NAME_EMULATOR_MEMU          = "Memu";
    static public final String NAME_EMULATOR_LDPLAYER      = "Ldplayer";
    static public final String NAME_EMULATOR_BLUESTACKS    = "Bluestacks";
    static public final String VALUE_NO_EMULATOR           = "NoEmulator";
    /**
     * Key under which getCPUInfo stores the "model name" line of /proc/cpuinfo.
     */
    static public final String KEY_CPU_MODEL               = "cpu_model";
    /**
     * These are matched as substrings of the launcher package in getEmulatorName, so any launcher
     * package containing com.vphone maps to Nox.
     */
    static public final String PACKAGE_LAUNCHER_NOX        = "com.vphone";
    static public final String PACKAGE_LAUNCHER_MEMU       = "com.microvirt";
    static public final String PACKAGE_LAUNCHER_LDPLAYER   = "com.ldmnq";
    static public final String PACKAGE_LAUNCHER_BLUESTACKS = "com.bluestacks";

    public static NxEmulatorInfo getInstance() { return INSTANCE; }


    /**
     * Example: properties flag an emulator and the CPU model reads "amd ryzen", which contains
     * none of aarch, arm or atom, so the launcher is looked up; any other combination returns
     * VALUE_NO_EMULATOR.
     */
    public String detectEmulator() {

        boolean isSystemEmulator = findEmulatorSystemProperty();
        boolean isRealMobileCpu  = findRealMobileDeviceCpuInfo();
        String  emulatorName     = VALUE_NO_EMULATOR;
        NxLogcat.i("Emulator system flag : " + isSystemEmulator + ", Real Mobile Cpu Model flag : " + isRealMobileCpu);

        if (isSystemEmulator && !isRealMobileCpu)
            emulatorName = getEmulatorName();

        return emulatorName;
    }


    /**
     * Both checks run before the branch; a positive checkBasic wins, otherwise the result is the
     * inverse of checkBaseBand.
     */
    public boolean findEmulatorSystemProperty() {

        boolean flagBasic = checkBasic();
        boolean flagBaseBand = checkBaseBand();

        if (flagBasic) {
            return true;
        }
        else {
            // a missing baseband also points to an emulator
            NxLogcat.i("Emulator basic property : " + flagBasic + ", baseband : " + flagBaseBand);
            return !flagBaseBand;
        }
    }


    /**
     * The SDK, Genymotion and VirtualBox patterns are tested first; the generic BRAND/DEVICE test
     * and the PRODUCT test run only while nothing has matched yet.
     */
    public boolean checkBasic() {
        boolean checkResult = false;

        if (Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.toLowerCase().contains("droid4x")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("vbox86")
                || Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.equals("sdk_x86")
                || Build.PRODUCT.equals("vbox86p")
        ){
            checkResult = true;
        }

        if(!checkResult){
            // Both BRAND and DEVICE must start with "generic"; one alone does not count.
            checkResult = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
            if(checkResult)
                return true;
        }

        if(!checkResult){
            checkResult = "google_sdk".equals(Build.PRODUCT);
            if(checkResult)
                return true;
        }

        return checkResult;
    }

    public boolean checkBaseBand() {

        boolean checkResult = false;
        // Build.getRadioVersion returns null when no radio firmware version is known, so null and
        // empty are both treated as no baseband.
        String basebandVersion = Build.getRadioVersion();
        NxLogcat.d("base band : " + basebandVersion);

        if (basebandVersion != null && !basebandVersion.isEmpty())
            checkResult = true;

        return checkResult;
    }

    public boolean findRealMobileDeviceCpuInfo() {

        String model = getCPUInfo().get(KEY_CPU_MODEL);
        NxLogcat.i("cpu model : " + model);

        // A missing or empty model, including when /proc/cpuinfo could not be read, counts as a
        // real mobile CPU, which stops detectEmulator from reporting an emulator.
        if( model == null || model.isEmpty() )
            return true;

        model = model.toLowerCase();
        return model.contains("aarch") || model.contains("arm") || model.contains("atom");
    }

    public String getEmulatorName(){

        // If no known prefix matches, the raw launcher package name is returned unchanged and ends
        // up as the reported name.
        String emulatorName = getLauncherPackageName();

        if(emulatorName.contains(PACKAGE_LAUNCHER_NOX))
            emulatorName = NAME_EMULATOR_NOX;
        else if(emulatorName.contains(PACKAGE_LAUNCHER_MEMU))
            emulatorName = NAME_EMULATOR_MEMU;
        else if(emulatorName.contains(PACKAGE_LAUNCHER_LDPLAYER))
            emulatorName = NAME_EMULATOR_LDPLAYER;
        else if(emulatorName.contains(PACKAGE_LAUNCHER_BLUESTACKS))
            emulatorName = NAME_EMULATOR_BLUESTACKS;

        return emulatorName;
    }

    public String getLauncherPackageName() {

        // Needs NxContextManager to already hold a context.
        PackageManager pm = NxContextManager.getInstance().getContext().getPackageManager();

        Intent intent  = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits resolution to the default home activity, so the result is the
        // launcher currently set as home.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String  launcherPackageName = resolveInfo.activityInfo.packageName;

        NxLogcat.i("Launcher Package Name : " + launcherPackageName);

        return launcherPackageName;
    }

    public Map<String, String> getCPUInfo() {

        Map<String, String> valuePair = new HashMap<>();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;

            while ((line = reader.readLine()) != null) {
                // Splitting on every colon keeps only the text between the first and second colon
                // as the value.
                String[] params = line.split(":");
                if (params.length > 1) {
                    // Example: "model name\t: Intel(R)  Core(TM)" trims to key "model name",
                    // becomes "model_name" and is renamed to cpu_model, with value "Intel(R)
                    // Core(TM)" after whitespace runs collapse.
                    String key = params[0].trim().replace(" ", "_");
                    if (key.equals("model_name"))
                        key = KEY_CPU_MODEL;
                    String value = params[1].trim();
                    if(key.equals(KEY_CPU_MODEL))
                        value = value.replaceAll("\\s+", " ");
                    // Repeated keys overwrite earlier ones, so on multi-core listings the last
                    // processor's entry is kept.
                    valuePair.put(key, value);
                }
            }
        } catch (FileNotFoundException e) {
            // Read errors are only logged, and whatever entries were parsed so far, possibly none,
            // are returned.
            NxLogcat.e("FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            NxLogcat.e("IOException : " + e.getMessage());
        } finally {
            if (reader != null)
                NxUtils.close(reader);
        }

        return valuePair;
    }
}
