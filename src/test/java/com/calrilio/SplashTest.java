/*
 * Robolectric tests of Splash, the list of stored records with a heading per date, newest first.
 * They check the rows' texts and the map intents that a row or heading click starts. They also
 * check what happens with no records, depending on whether a location provider is on.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The geocoder shadow supplies the "Street at" address asserted below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fixtures.AnsweringGeocoder.class)
public class SplashTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsAHeadingPerDateThenItsRecordsNewestFirst() {
        // AddAddressIfMissing runs before today's record is stored. So only yesterday's record
        // gets an address, and today's row shows raw E6 coordinates.
        long yesterday = today(10) - DAY;
        store(record(yesterday, 12.5, 77.25));
        LocalLatLonSettings.AddAddressIfMissing(app());
        store(record(today(0.5), 12.6, 77.3));
        registerAndTrack(true);
        CellTrackerActivity main = Robolectric.buildActivity(CellTrackerActivity.class).setup().get();
        main.findViewById(R.id.text_view_button).performClick();
        Splash splash = Robolectric.buildActivity(Splash.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = splash.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        // Four rows: today's heading and record, then yesterday's heading and record.
        assertEquals(4, adapter.getCount());

        View heading = adapter.getView(0, null, list);
        assertEquals(ItemBO.ConvertToString(record(today(0.5), 0, 0)), text(heading, R.id.tv_description));
        // A heading shows the date text and hides R.id.text_view.
        assertEquals(View.GONE, heading.findViewById(R.id.text_view).getVisibility());
        View row = adapter.getView(1, null, list);
        // today(0.5) is 00:30, shown in 12-hour form.
        assertEquals("12:30 AM", text(row, R.id.tv_name));
        assertEquals("Latitude, Longitude = 12600000,77300000 (tap to see on map)", text(row, R.id.tv_description));
        assertEquals("Street at 12.5, 77.25", text(adapter.getView(3, null, list), R.id.tv_description));

        // A record row opens MapViewDemo with heading false, the E6 latitude and the record's time
        // field.
        row.performClick();
        Intent map = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapViewDemo.class.getName(), map.getComponent().getClassName());
        assertFalse(map.getBooleanExtra("heading", true));
        assertEquals("12600000", map.getStringExtra("latitude"));
        assertEquals(record(today(0.5), 0, 0).split(",")[0], map.getStringExtra("time"));

        heading = adapter.getView(2, null, list);
        heading.performClick();
        heading.findViewById(R.id.view_in_map_button).performClick();
        // The heading click and its map button each start an activity, so two intents are queued,
        // both for yesterday's date.
        for (int click = 0; click < 2; click++) {
            map = shadowOf(splash).getNextStartedActivity();
            assertTrue(map.getBooleanExtra("heading", false));
            assertTrue(MapViewDemoOld.isSameDate((java.util.Date) map.getSerializableExtra("date"), record(yesterday, 0, 0)));
        }
    }

    @Test
    public void withoutHistoryAndNoProviderOnItAsksForTheLocationSettings() {
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // The positive button opens the location source settings and finishes Splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutHistoryAndAProviderOnItStartsTheTrackingAlarm() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();

        assertEquals("Location details not available yet. View again after a while!", ShadowToast.getTextOfLatestToast());
        assertEquals(".CellTrackerService", awaitAlarmTargets(1).get(0));
    }
}
