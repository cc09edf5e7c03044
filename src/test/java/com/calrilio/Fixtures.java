/*
 * Static helpers shared by the Robolectric tests. They write records and settings straight through
 * LocalLatLonSettings and Settings, read them back, click dialogs, run the main looper and inspect
 * shadowed alarms. Records are built in the "time,lat,lon,accuracy" form, with the time pattern
 * that ParseTime reads. Stored test data therefore goes through the same trimming and parsing as
 * real data. AnsweringGeocoder gives predictable addresses to tests that list it in @Config.
 */
package com.calrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.text.format.DateFormat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Shared test set-up: stored history, settings, alarms and a Geocoder that answers. */
final class Fixtures {

    /**
     * One day in milliseconds: 86,400,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted handlers and listeners have run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button of the dialog shown last, whose handler runs on the main looper. */
    static void clickDialog(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    /** Midnight at the start of today, plus the given hours. */
    static long today(double hours) {
        // Example: today(0.5) is midnight plus 1,800,000 ms, which is 00:30. today(23) - DAY is
        // 23:00 yesterday.
        long now = System.currentTimeMillis();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + (long) (hours * 60 * 60 * 1000);
    }

    /** A record as GatherData writes it. */
    static String record(long millis, double lat, double lon) {
        // Same pattern as ParseTime reads, with a fixed accuracy of 20.0, e.g.
        // "…,12.5,77.25,20.0".
        return DateFormat.format("dd-MM-yy-kk:mm:ss", millis) + "," + lat + "," + lon + ",20.0";
    }

    static void store(String... records) {
        // Joined with ';', the separator AppendLocationDetails splits on, so its age and
        // MAX_HISTORY trimming applies to test data too.
        LocalLatLonSettings.AppendLocationDetails(String.join(";", records), app());
    }

    static List<String> stored() {
        // Reloads from preferences first, so the list shows what was saved rather than what was
        // last left in memory.
        LocalLatLonSettings.FetchLocationDetails(app());
        List<String> records = new ArrayList<String>();
        for (int i = 0; i < LocalLatLonSettings.GetNumItems(); i++) {
            records.add(LocalLatLonSettings.GetInfoAtIndex(i));
        }
        return records;
    }

    static Settings settings() {
        Settings settings = new Settings();
        settings.Initialize(app());
        return settings;
    }

    static void registerAndTrack(boolean enabled) {
        // Saves registration and the tracking choice together, for the next launched component to
        // read.
        Settings settings = settings();
        settings.setRegistered(true);
        settings.setEnabled(enabled);
        settings.SaveSettings();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(AlarmManager.class));
    }

    /** The sorted class names that the scheduled alarms start, once there are count of them. */
    static List<String> awaitAlarmTargets(int count) throws InterruptedException {
        // Up to 100 waits of 50 ms, about five seconds. It returns whatever is scheduled by then,
        // even if there are fewer than count.
        for (int wait = 0; wait < 100 && alarms().getScheduledAlarms().size() < count; wait++) {
            Thread.sleep(50);
        }
        List<String> targets = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // The short name is relative to the package, e.g. ".CellTrackerService".
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        Collections.sort(targets);
        return targets;
    }

    /** Answers each look-up with "Street at lat,lon", or fails while fail is set. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static, so it outlasts a test; HistoryRulesTest resets it after each one.
         */
        static boolean fail = false;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (fail) {
                throw new IOException("no network");
            }
            Address address = new Address(Locale.US);
            // Two address lines, which AddAddressIfMissing joins as "Street at 12.5, 77.25".
            address.setAddressLine(0, "Street at " + latitude);
            address.setAddressLine(1, String.valueOf(longitude));
            return Collections.singletonList(address);
        }
    }
}
