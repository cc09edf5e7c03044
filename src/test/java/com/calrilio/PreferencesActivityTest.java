/*
 * Robolectric tests of Preferences_Activity. Each test changes one control, then reads what was
 * saved through the settings fixture. For the frequency, it also reopens the activity to see the
 * choice restored.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private Preferences_Activity open() {
        return Robolectric.buildActivity(Preferences_Activity.class).setup().get();
    }

    /**
     * Choosing the 24-hour format affects this static field, so it is set back after each test to
     * keep the other tests' time texts as expected.
     */
    @After
    public void restoreTimeFormat() {
        CellTrackerActivity.s24HrTimeFormat = false;
    }

    @Test
    public void aPickedFrequencyIsStoredInMillisecondsAndSelectedOnReturn() {
        Spinner frequency = open().findViewById(R.id.frequency);
        // Position 2 is the default frequency.
        assertEquals(2, frequency.getSelectedItemPosition());

        frequency.setSelection(4);
        idle();

        // Position 4 is saved as 120 minutes in milliseconds: 120 * 60 * 1000 = 7200000.
        assertEquals(120 * 60 * 1000, settings().getGatherFrequency());
        assertEquals(4, ((Spinner) open().findViewById(R.id.frequency)).getSelectedItemPosition());
    }

    @Test
    public void theTimeFormatIsStoredAndUsedForTheTimeTexts() {
        Spinner format = open().findViewById(R.id.time_format);
        // Position 1 is the default; position 0 is the 24-hour format.
        assertEquals(1, format.getSelectedItemPosition());

        format.setSelection(0);
        idle();

        assertTrue(settings().is24hrFormat());
        assertEquals("21:05", ItemBO.ConvertToShortTime("16-12-26-21:05:00", true));
    }

    @Test
    public void theNotificationBoxEnablesTheTimeButton() {
        Preferences_Activity activity = open();
        CheckBox box = activity.findViewById(R.id.notification_check_box);
        Button time = activity.findViewById(R.id.notication_time_button);
        // Both start enabled. Unticking saves notify as false and disables the time button.
        assertTrue(box.isChecked());
        assertTrue(time.isEnabled());

        box.performClick();

        assertFalse(settings().getNotify());
        assertFalse(time.isEnabled());
    }

    @Test
    public void aSetTimeIsStoredRelabelsTheButtonAndReschedulesTheDailyAlarm() throws Exception {
        Button button = open().findViewById(R.id.notication_time_button);
        // The default evening time is 21:00.
        assertEquals("21:00", button.getText().toString());

        button.performClick();
        TimePicker picker = latestDialog().findViewById(R.id.timepicker_evening);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(45);
        // Confirming 7:45 in the picker saves hour and minute separately, relabels the button and
        // schedules the daily notification service.
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals(7, settings().getEveningHourNotificationTime());
        assertEquals(45, settings().getEveningMinNotificationTime());
        assertEquals("07:45", button.getText().toString());
        assertEquals(".CellTrackerNotifyDayService", awaitAlarmTargets(1).get(0));
        // The scheduled alarm fires at 7:45 local time.
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarms().getScheduledAlarms().get(0).triggerAtTime);
        assertEquals(7, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, due.get(Calendar.MINUTE));
    }
}
