/*
 * Exercises the analytics log path under Robolectric: NxLogManager.createLog builds a JSON log
 * string from a type, a body, the NxGameClientInfo fields and an optional extra map,
 * NxLogCreator.fillInLogContents fills the time placeholders, and NxEmulatorInfo decides the
 * appplayertype value. Each log test first registers a home launcher through the shadow package
 * manager, because emulator naming reads the home activity's package. The emulator checks also
 * read Build fields, which tests set through ShadowBuild. Tests parse the returned string with
 * JSONObject and check one field at a time.
 */
package com.callalin.nexonanalyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NxAnalyticsTest {

    /**
     * Two placeholder fields that fillInLogContents overwrites; one test joins two copies so that
     * only the copy past the offset may change.
     */
    private static final String PLACEHOLDERS = "{\"createdate\":\"YYYY-MM-DDTHH:MM:SS.SSSZ\",\"timesync\":\"XXXXX\"}";

    private Application app;
    private ShadowPackageManager packageManager;
    private NxLogManager logManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(app.getPackageManager());
        // Shared manager with empty client info and no extra map; tests that need header fields
        // build their own.
        logManager = new NxLogManager(app, new NxGameClientInfo(), null);
    }

    /** The device's part: one home launcher. */
    private ComponentName registerHome(String packageName) {
        ComponentName home = new ComponentName(packageName, packageName + ".Home");
        packageManager.addActivityIfNotPresent(home);
        // MAIN with the HOME and DEFAULT categories lets a home-intent query resolve to this
        // activity, which is how a test chooses the launcher package the emulator checks see.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(home, filter);
        return home;
    }

    @Test
    public void logNamesTheEmulatorByThisMachinesCpu() throws Exception {
        registerHome("com.bluestacks.home");
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");

        // The result depends on the CPU info of the machine running the test, so the expectation
        // is computed from it: when findRealMobileDeviceCpuInfo is true, a Bluestacks launcher and
        // a generic fingerprint still give NoEmulator.
        String expected = NxEmulatorInfo.INSTANCE.findRealMobileDeviceCpuInfo() ? "NoEmulator" : "Bluestacks";
        assertEquals(expected, new JSONObject(logManager.createLog("start", "x")).getString("appplayertype"));
    }

    @Test
    public void gameClientFieldsLandInHeaderWithoutEmptyOnes() throws Exception {
        registerHome("com.example.home");
        NxGameClientInfo info = new NxGameClientInfo();
        info.serviceId = "svc1";
        info.mid = "m7";
        // An empty value, which the log must leave out rather than write as an empty string.
        info.accountNo = "";
        // The extra map's entries become top-level fields and keep their type, so level reads back
        // as the int 12.
        JSONObject log = new JSONObject(new NxLogManager(app, info, Collections.singletonMap("level", 12)).createLog("start", "x"));

        assertEquals("svc1", log.getString("serviceid"));
        assertEquals("m7", log.getString("mid"));
        assertEquals(12, log.getInt("level"));
        assertFalse(log.has("accountno"));
    }

    @Test
    public void eachLogCarriesItsBodyAndTheNextSequenceNumber() throws Exception {
        registerHome("com.example.home");
        JSONObject first = new JSONObject(logManager.createLog("stage", Collections.singletonMap("cleared", 3)));
        JSONObject second = new JSONObject(logManager.createLog("stage", "x"));

        assertEquals("stage", first.getString("type"));
        assertEquals(3, first.getJSONObject("stage").getInt("cleared"));
        // Each createLog on one manager takes the next sequence number, so consecutive logs differ
        // by exactly one.
        assertEquals(first.getLong("sequenceno") + 1, second.getLong("sequenceno"));
        assertTrue(first.getString("sessionid").matches("N1\\d{4}"));
        assertEquals(app.getPackageName(), first.getString("appid"));
        assertEquals("Android", first.getString("osname"));
    }

    @Test
    public void refusedBodyGivesNoLog() {
        registerHome("com.example.home");
        // An empty or null type, or a null body, yields null instead of a log.
        assertNull(logManager.createLog("", "x"));
        assertNull(logManager.createLog(null, "x"));
        assertNull(logManager.createLog("stage", null));
    }

    @Test
    public void placeholdersAreFilledWithNowInUtcAndNoSync() throws Exception {
        registerHome("com.example.home");
        // Wall-clock bounds taken around createLog; the parsed createdate must lie between them,
        // to the millisecond.
        long before = System.currentTimeMillis();
        JSONObject log = new JSONObject(logManager.createLog("stage", "x"));
        long after = System.currentTimeMillis();

        // UTC with a literal Z and milliseconds, the form createdate is written in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long created = format.parse(log.getString("createdate")).getTime();
        assertTrue(created >= before && created <= after);
        assertEquals("false", log.getString("timesync"));
    }

    @Test
    public void fillInLogContentsLeavesLogsBeforeTheOffset() {
        StringBuilder logs = new StringBuilder(PLACEHOLDERS + PLACEHOLDERS);
        // An offset equal to one fragment's length skips the first copy; 86400001 ms is one day
        // plus 1 ms past the epoch, so the second copy becomes 1970-01-02T00:00:00.001Z, and true
        // writes timesync as true.
        NxLogCreator.fillInLogContents(PLACEHOLDERS.length(), logs, 86400001L, true);

        assertEquals(PLACEHOLDERS + "{\"createdate\":\"1970-01-02T00:00:00.001Z\",\"timesync\":\"true\"}", logs.toString());
    }

    @Test
    public void genericFingerprintMarksAnEmulator() {
        ShadowBuild.setFingerprint("google/oriole/oriole:15");
        assertFalse(NxEmulatorInfo.INSTANCE.checkBasic());
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
        assertTrue(NxEmulatorInfo.INSTANCE.checkBasic());
    }

    @Test
    public void missingBasebandAloneMarksAnEmulator() {
        ShadowBuild.setFingerprint("google/oriole/oriole:15");
        // A non-empty radio version makes checkBaseBand true and findEmulatorSystemProperty false;
        // with a non-generic fingerprint, detectEmulator then gives NoEmulator. Clearing the radio
        // version flips both.
        ShadowBuild.setRadioVersion("g5123b-1");
        assertTrue(NxEmulatorInfo.INSTANCE.checkBaseBand());
        assertFalse(NxEmulatorInfo.INSTANCE.findEmulatorSystemProperty());
        assertEquals("NoEmulator", NxEmulatorInfo.INSTANCE.detectEmulator());

        ShadowBuild.setRadioVersion("");
        assertFalse(NxEmulatorInfo.INSTANCE.checkBaseBand());
        assertTrue(NxEmulatorInfo.INSTANCE.findEmulatorSystemProperty());
    }

    @Test
    public void knownLaunchersGiveTheirNamesAndOthersTheirPackage() {
        String[][] launchers = {
                {"com.vphone.launcher", "Nox"}, {"com.microvirt.launcher", "Memu"}, {"com.ldmnq.launcher", "Ldplayer"},
                {"com.bluestacks.home", "Bluestacks"}, {"com.example.home", "com.example.home"}};
        for (String[] launcher : launchers) {
            ComponentName home = registerHome(launcher[0]);
            assertEquals(launcher[1], NxEmulatorInfo.INSTANCE.getEmulatorName());
            // Removing the launcher before the next round keeps a single home activity registered,
            // so each round resolves to its own package.
            packageManager.removeActivity(home);
        }
    }
}
