/*
 * Robolectric tests of the main screen. Each test launches CellTrackerActivity, drives it through
 * dialog buttons, menu items or Back, and then checks the stored Settings, the history, the
 * shadowed alarms or the intents it started. Fixtures writes settings and history before the
 * launch. The first two tests answer the terms dialog; the others call registerAndTrack first and
 * find the main screen's views at once. Alarm checks go through awaitAlarmTargets, which polls, so
 * alarms set after a click has returned are still seen.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CellTrackerActivityTest {

    /**
     * Short class names in sorted order, to match the sorted list from awaitAlarmTargets, so the
     * order in which the alarms were set does not matter.
     */
    private static final java.util.List<String> BOTH_ALARMS = Arrays.asList(".CellTrackerNotifyDayService", ".CellTrackerService");

    /**
     * setup() runs create, start and resume, so the first dialog or the main layout is in place
     * when this returns.
     */
    private CellTrackerActivity launch() {
        return Robolectric.buildActivity(CellTrackerActivity.class).setup().get();
    }

    @Test
    public void acceptingTheTermsShowsTheMainScreenAndSchedulesBothAlarms() throws Exception {
        CellTrackerActivity activity = launch();
        // Until the terms are accepted, the main layout's check box is absent.
        assertNull(activity.findViewById(R.id.check_box));

        clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertTrue(settings().getRegistered());
        assertNotNull(activity.findViewById(R.id.check_box));
        // Accepting sets both alarms: the day notification and the tracking service.
        assertEquals(BOTH_ALARMS, awaitAlarmTargets(2));
    }

    @Test
    public void decliningTheTermsFinishesAndStoresNothing() {
        CellTrackerActivity activity = launch();

        clickDialog(AlertDialog.BUTTON_NEUTRAL);

        assertTrue(activity.isFinishing());
        assertFalse(settings().getRegistered());
        // Declining leaves no alarm scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theTrackingBoxSavesTheChoiceAndShowsOrHidesTheButtons() throws Exception {
        // Registered but not tracking, so the three buttons start hidden.
        registerAndTrack(false);
        CellTrackerActivity activity = launch();
        CheckBox box = activity.findViewById(R.id.check_box);
        View[] buttons = { activity.findViewById(R.id.map_view_button), activity.findViewById(R.id.text_view_button),
                activity.findViewById(R.id.preferences_button) };
        assertEquals(View.GONE, buttons[0].getVisibility());

        // Each click toggles the box; idle() lets queued main-looper work run before the saved
        // choice is read.
        box.performClick();
        idle();
        assertTrue(settings().getEnabled());
        for (View button : buttons) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        // Turning tracking on sets both alarms; turning it off is checked only through the setting
        // and the buttons.
        assertEquals(BOTH_ALARMS, awaitAlarmTargets(2));

        box.performClick();
        idle();
        assertFalse(settings().getEnabled());
        for (View button : buttons) {
            assertEquals(View.GONE, button.getVisibility());
        }
    }

    @Test
    public void helpOffersAnEMailToSupport() {
        registerAndTrack(true);
        CellTrackerActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.help);
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        // The started intent carries the mail intent as EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "support@cell-tracker.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void clearDataErasesTheHistoryOnlyOnceConfirmed() {
        registerAndTrack(true);
        // One record at 01:00 today.
        store(record(today(1), 12.5, 77.25));
        CellTrackerActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.clear);
        // Picking Clear alone erases nothing; the record goes only after the confirming click.
        assertEquals(1, stored().size());
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals(0, stored().size());
    }

    @Test
    public void exportAlertsWithoutHistoryAndOpensTheExportScreenWithIt() {
        registerAndTrack(true);
        CellTrackerActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.export);
        assertEquals("No data to export!", shadowOf(latestDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same activity now opens ExportActivity, so the history is read when the item is
        // clicked, not at launch.
        store(record(today(1), 12.5, 77.25));
        shadowOf(activity).clickMenuItem(R.id.export);
        assertEquals(ExportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOffersTheWebsiteUntilALocationIsStoredThenTheRating() {
        registerAndTrack(true);
        CellTrackerActivity activity = launch();
        activity.onBackPressed();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Without a successful URL call, Back shows the same prompt as AppRater.show_other_apps:
        // its positive button opens the apps page and finishes.
        assertEquals("http://www.cell-tracker.example/apps.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // Once a URL call is marked successful, Back shows the rating prompt instead; its positive
        // button opens the store page and saves that the app was rated.
        Settings settings = settings();
        settings.setURLCallSuccess(true);
        settings.SaveSettings();
        activity = launch();
        activity.onBackPressed();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.calrilio", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(settings().getAppRated());
    }

    @Test
    public void backCountsTheAppBrainAdThatTheMainScreenShowed() throws Exception {
        registerAndTrack(true);
        CellTrackerActivity activity = launch();
        // Polls for up to about five seconds, idling the looper each time, until DisplayView
        // counts an ad for index 0.
        for (int wait = 0; wait < 100 && DisplayView.GetAdCount(0) == 0; wait++) {
            Thread.sleep(50);
            idle();
        }

        activity.onBackPressed();

        // Back adds the shown ad to the stored count.
        assertEquals(1, settings().getAdCount());
    }

    @Test
    public void anAppLinkInTheExitDialogOpensItsStorePage() {
        registerAndTrack(true);
        CellTrackerActivity activity = launch();
        activity.onBackPressed();

        // The exit dialog's app links are found by tag anywhere in its view tree.
        latestDialog().findViewById(android.R.id.content).getRootView().findViewWithTag("streetlens").performClick();

        assertEquals("market://details?id=com.trackyapps.street_lens", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
