/*
 * Robolectric tests of location gathering. One test drives CellTrackerService from its alarm
 * through simulated GPS fixes, and one runs it with tracking off. Two call
 * GatherData.GatherDataAndUpload directly to check which fixes become stored records.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Advances the main looper two seconds before stamping the fix's time. It then delivers the
     * fix through the shadow LocationManager and idles.
     */
    private static void fix(double lat, double lon, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    private static void gather(double lat, double lon, float accuracy) {
        // Skips the service and feeds one fix straight into GatherData with new Settings.
        GatherData.GatherDataAndUpload(app(), false, lat, lon, accuracy, new Settings(), 1);
    }

    @Test
    public void theTrackingAlarmStartsTheServiceThatStoresAGoodFixThenStops() {
        registerAndTrack(true);
        // Scheduling through the controller sets an alarm, and firing that alarm yields the intent
        // that starts the service.
        CellTrackerController.StartCellTrackerService(app(), Constants.GATHER_INTERVAL, 0, false);
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        Intent started = shadowOf(app()).getNextStartedService();
        ServiceController<CellTrackerService> service = Robolectric.buildService(CellTrackerService.class, started).create().startCommand(0, 1);

        // A fix with 1500 m accuracy is not stored and the service keeps running. A 20 m fix is
        // stored ending in lat,lon,accuracy, and the service stops itself.
        fix(12.5, 77.25, 1500);
        assertTrue(stored().isEmpty());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        fix(12.5, 77.25, 20);
        assertEquals(1, stored().size());
        assertTrue(stored().get(0).endsWith(",12.5,77.25,20.0"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Two more starts at the same new point store it once.
        service.startCommand(0, 2);
        fix(12.6, 77.35, 20);
        service.startCommand(0, 3);
        fix(12.6, 77.35, 20);
        assertEquals(2, stored().size());
        assertTrue(stored().get(1).endsWith(",12.6,77.35,20.0"));
    }

    @Test
    public void withTrackingDisabledTheServiceRecordsNothingAndStops() {
        // Without registerAndTrack, a good fix stores nothing and the service still stops.
        ServiceController<CellTrackerService> service = Robolectric.buildService(CellTrackerService.class).create().startCommand(0, 1);

        fix(12.5, 77.25, 20);

        assertTrue(stored().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aSmallMoveIsNotRecordedButANewDayIs() {
        gather(12.5, 77.25, 20);
        // A move of 0.0004 degrees is not recorded. Once the saved last time is moved to another
        // date, the same point is.
        gather(12.5004, 77.2504, 20);
        assertEquals(1, stored().size());

        Settings settings = settings();
        settings.setLastTime("01-01-20-10:00:00");
        settings.SaveSettings();
        gather(12.5004, 77.2504, 20);
        assertEquals(2, stored().size());
    }

    @Test
    public void aBetterFixInsideAPoorOneReplacesTheLastRecord() {
        gather(12.5, 77.25, 20);
        // A poor 600 m fix is stored. A 30 m fix close to it then replaces it instead of adding a
        // third record, and becomes the last latitude.
        gather(12.51, 77.26, 600);
        gather(12.511, 77.261, 30);

        assertEquals(2, stored().size());
        assertTrue(stored().get(1).endsWith(",12.511,77.261,30.0"));
        assertEquals(12.511, settings().getLastLatitude(), 0);
    }
}
