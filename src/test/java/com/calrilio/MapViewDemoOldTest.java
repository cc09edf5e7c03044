/*
 * Robolectric tests of MapViewDemoOld, the activity built on the older MapView. Each test seeds
 * location records through the Fixtures helpers and opens the activity. It then checks the map's
 * zoom, centre, overlays or drawn paths, or where the back button leads. Layers spinner position 1
 * picks today alone.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.Spinner;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fixtures.AnsweringGeocoder.class)
public class MapViewDemoOldTest {

    /**
     * Runs the activity's whole start-up with setup, then calls the Fixtures idle helper before
     * returning the activity.
     */
    private static MapViewDemoOld open(Intent intent) {
        MapViewDemoOld activity = Robolectric.buildActivity(MapViewDemoOld.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * One record from the day before and three from today. Today alone averages to latitude
     * (12+14+16)/3 = 14 and longitude (22+24+29)/3 = 25, the centre checked once the day is
     * picked.
     */
    private static void storeFour() {
        store(record(today(9) - DAY, 10, 20), record(today(0.5), 12, 22), record(today(0.6), 14, 24), record(today(0.75), 16, 29));
    }

    @Test
    public void theOldMapShowsTheHistoryAsOverlaysAndCentresADayOnItsMean() {
        storeFour();
        LocalLatLonSettings.AddAddressIfMissing(app());
        MapViewDemoOld activity = open(null);
        MapView mapView = activity.findViewById(R.id.mapview);
        // With no day picked, the map sits at zoom 17 on the newest record. Latitude 16 reads as
        // 16000000 in GeoPoint's E6 units.
        assertEquals(17, mapView.getZoomLevel());
        assertEquals(16000000, mapView.getMapCenter().getLatitudeE6());
        List<Overlay> overlays = mapView.getOverlays();
        // The last overlay handles a tap at the newest record's point, and its dialog titles the
        // point with the geocoder shadow's address.
        assertTrue(overlays.get(overlays.size() - 1).onTap(new GeoPoint(16000000, 29000000), mapView));
        assertEquals("Street at 16.0, 29.0", shadowOf(latestDialog()).getTitle());
        // The expected text starts from the record's first comma field, made by the same fixture,
        // so the test does not hard-code its format.
        assertEquals(record(today(0.75), 0, 0).split(",")[0] + "-20.0", shadowOf(latestDialog()).getMessage());

        ((Spinner) activity.findViewById(R.id.layers_spinner)).setSelection(1);
        idle();
        assertEquals(16, mapView.getZoomLevel());
        assertEquals(14000000, mapView.getMapCenter().getLatitudeE6());
        assertEquals(25000000, mapView.getMapCenter().getLongitudeE6());
        Canvas canvas = new Canvas();
        mapView.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The picked day's track is the first path drawn on the canvas, in red.
        assertEquals(Color.RED, drawn.getDrawnPathPaint(0).getColor());
    }

    @Test
    public void theAllViewTracksOnlyTheNewest100RecordsAndNotFromZero() {
        // 101 records, half an hour apart, start three days before today(0), one more than the
        // track takes.
        String[] records = new String[101];
        for (int i = 0; i < records.length; i++) {
            records[i] = record(today(0) - 3 * DAY + i * 30L * 60 * 1000, 10, 20);
        }
        store(records);
        MapView mapView = open(null).findViewById(R.id.mapview);
        Canvas canvas = new Canvas();
        mapView.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        ShadowLegacyPath track = Shadow.extract(drawn.getDrawnPath(0));
        // Only 100 points reach the path.
        assertEquals(100, track.getPoints().size());
    }

    @Test
    public void backAfterTheTimeoutShowsTheAppRaterPrompt() {
        storeFour();
        Intent row = new Intent().putExtra("heading", false).putExtra("time", "01-01-26-10:00:00")
                .putExtra("latitude", "12000000").putExtra("longitude", "22000000");
        // Opens the map for a single list row: heading false, with a time and E6 coordinates.
        MapViewDemoOld activity = open(row);

        activity.onBackPressed();
        // Back does not finish at once. It raises a dialog whose positive button opens the apps
        // page and then finishes.
        assertFalse(activity.isFinishing());
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals("http://www.cell-tracker.example/apps.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCountsViewsWithoutAnAdAndRestartsAfterTheInterstitial() {
        storeFour();
        Settings settings = settings();
        for (int view = 0; view < 5; view++) {
            settings.incrementViewWithoutAd();
        }
        settings.SaveSettings();

        MapViewDemoOld activity = open(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back after five saved views without an ad resets the counter to 0. The next open and
        // back raises it to 1.
        assertEquals(0, settings().getViewWithoutAd());

        open(null).onBackPressed();
        assertEquals(1, settings().getViewWithoutAd());
    }
}
