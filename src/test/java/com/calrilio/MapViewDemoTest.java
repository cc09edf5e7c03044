/*
 * Robolectric tests of MapViewDemo, the Google Maps v2 activity, run against the stub GoogleMap.
 * That stub only records the markers, polylines and camera it is given. Each test seeds records,
 * opens the activity with or without an intent, and reads those records back. Spinner position 1
 * is today and position 2 is yesterday. The camera target is the newest record, a day's mean or a
 * list row's point.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapViewDemoTest {

    /**
     * Nine hours into the day before, given the 12:30 AM that SplashTest expects for today(0.5).
     */
    private static final long YESTERDAY = today(9) - DAY;

    private static MapViewDemo open(Intent intent) {
        MapViewDemo activity = Robolectric.buildActivity(MapViewDemo.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * R.id.mapview holds the stub SupportMapFragment, which keeps one GoogleMap, so repeated calls
     * read the same recorded markers and camera.
     */
    private static GoogleMap map(MapViewDemo activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
    }

    /**
     * Positions can come from averages of doubles, so they are compared within 1e-9.
     */
    private static void assertAt(double lat, double lon, LatLng position) {
        assertEquals(lat, position.latitude, 1e-9);
        assertEquals(lon, position.longitude, 1e-9);
    }

    private static void storeTwoDays() {
        // Three records: one from yesterday at 10, 20, and two from today at 12, 22 and 14, 24.
        store(record(YESTERDAY, 10, 20), record(today(0.5), 12, 22), record(today(0.75), 14, 24));
    }

    @Test
    public void theMapButtonShowsEveryRecordWithTheNewestMarkedOnARedTrack() {
        storeTwoDays();
        registerAndTrack(true);
        CellTrackerActivity main = Robolectric.buildActivity(CellTrackerActivity.class).setup().get();
        main.findViewById(R.id.map_view_button).performClick();
        GoogleMap map = map(open(shadowOf(main).getNextStartedActivity()));

        List<MarkerOptions> markers = map.getMarkers();
        // There is one marker per record. Older ones carry the clock icon, while the newest
        // carries the marker icon and is titled with its short time.
        assertEquals(3, markers.size());
        assertEquals(R.drawable.clock, markers.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.marker, markers.get(2).getIcon().getResourceId());
        assertEquals("Was here at " + ItemBO.ConvertToShortTime(record(today(0.75), 0, 0).split(",")[0], true), markers.get(2).getTitle());
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        // The red track joins all three records, and the camera goes to the newest at zoom 17.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertAt(14, 24, map.getCamera().getTarget());
        assertEquals(17, map.getCamera().getZoom(), 0);
    }

    @Test
    public void pickingADateRedrawsOnlyThatDayCentredOnItsMean() {
        storeTwoDays();
        MapViewDemo activity = open(null);

        ((Spinner) activity.findViewById(R.id.layers_spinner)).setSelection(1);
        idle();

        GoogleMap map = map(activity);
        assertEquals(2, map.getMarkers().size());
        // Today's two records average to (12+14)/2 = 13 and (22+24)/2 = 23, shown at zoom 13.
        assertAt(13, 23, map.getCamera().getTarget());
        assertEquals(13, map.getCamera().getZoom(), 0);
    }

    @Test
    public void openedForADateThatDateIsSelectedAndShown() {
        storeTwoDays();
        Intent intent = new Intent().putExtra("heading", true).putExtra("date", new java.sql.Date(YESTERDAY));
        MapViewDemo activity = open(intent);

        // The date extra selects position 2, yesterday, which holds one record at 10, 20.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.layers_spinner)).getSelectedItemPosition());
        assertEquals(1, map(activity).getMarkers().size());
        assertAt(10, 20, map(activity).getCamera().getTarget());
    }

    @Test
    public void openedForAListRowTheGreenMarkerStandsAtItsPlace() {
        storeTwoDays();
        // The extras describe today's 00:30 row: its time field, its address, and coordinates as
        // E6 strings, so 12000000 is 12.0.
        Intent intent = new Intent().putExtra("heading", false).putExtra("time", record(today(0.5), 0, 0).split(",")[0])
                .putExtra("address", "Main St").putExtra("latitude", "12000000").putExtra("longitude", "22000000");
        GoogleMap map = map(open(intent));

        // The green marker comes fourth, after the three record markers, and carries the address
        // as its snippet.
        MarkerOptions green = map.getMarkers().get(3);
        assertEquals(R.drawable.green_marker, green.getIcon().getResourceId());
        assertEquals("Main St", green.getSnippet());
        assertAt(12, 22, green.getPosition());
        assertAt(12, 22, map.getCamera().getTarget());
    }

    @Test
    public void withoutHistoryItAsksForLocationSettingsOrStartsTracking() throws Exception {
        open(null);
        // With no records, a toast explains why and an alarm is set for the tracking service.
        assertEquals("Location details not available yet. View again after a while!", ShadowToast.getTextOfLatestToast());
        assertEquals(".CellTrackerService", awaitAlarmTargets(1).get(0));

        LocationManager manager = app().getSystemService(LocationManager.class);
        // With both providers off, a dialog shows instead, and its neutral button finishes the
        // activity.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MapViewDemo activity = open(null);
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }
}
