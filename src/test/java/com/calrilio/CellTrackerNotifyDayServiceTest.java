/*
 * Tests the day-notification service with the Geocoder shadow that always answers. Two records
 * today lead the service to fill in their addresses and post a notification. Its content intent
 * leads through CellTrackerActivity and Splash to MapViewDemo for today. A single record today, or
 * notifications switched off, posts nothing.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fixtures.AnsweringGeocoder.class)
public class CellTrackerNotifyDayServiceTest {

    /**
     * Every notification posted so far, read through the shadowed NotificationManager.
     */
    private static java.util.List<Notification> posted() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void twoRecordsTodayPostTheDaysTrackWhichOpensTheMapForToday() {
        // Two records today, at 00:30 and 00:45.
        store(record(today(0.5), 12.5, 77.25), record(today(0.75), 12.6, 77.3));

        Robolectric.buildService(CellTrackerNotifyDayService.class).create();

        // Reloads from preferences, where the service saved the addresses; the two answer lines
        // are joined as "Street at 12.6" + ", " + "77.3".
        LocalLatLonSettings.FetchLocationDetails(app());
        assertEquals("Street at 12.6, 77.3", LocalLatLonSettings.GetAddressAtIndex(1));
        Notification notification = posted().get(0);
        assertEquals("Day's Track!", notification.tickerText.toString());

        // Registered and tracking, so the main screen opened by the saved intent starts Splash.
        registerAndTrack(true);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        CellTrackerActivity main = Robolectric.buildActivity(CellTrackerActivity.class, open).setup().get();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(Splash.class.getName(), list.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, list).setup().get();
        Intent map = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapViewDemo.class.getName(), map.getComponent().getClassName());
        // The map gets the heading flag, and a date on which exactly the two stored records fall.
        assertTrue(map.getBooleanExtra("heading", false));
        assertEquals(2, LocalLatLonSettings.GetNumItemsOnDate(((java.util.Date) map.getSerializableExtra("date")).getTime(), app()));
    }

    @Test
    public void fewerThanTwoRecordsTodayOrNotificationsOffPostNothing() {
        // One record yesterday at 09:00 and one today: only one falls today, so nothing is posted.
        store(record(today(9) - DAY, 12.5, 77.25), record(today(0.5), 12.6, 77.3));
        Robolectric.buildService(CellTrackerNotifyDayService.class).create();
        assertTrue(posted().isEmpty());

        // A second record today would be enough, but notifications are now switched off.
        store(record(today(0.75), 12.7, 77.4));
        Settings settings = settings();
        settings.setNotify(false);
        settings.SaveSettings();
        Robolectric.buildService(CellTrackerNotifyDayService.class).create();
        assertTrue(posted().isEmpty());
    }
}
