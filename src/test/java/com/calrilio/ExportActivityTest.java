/*
 * Tests ExportActivity's period spinner and the send intent it builds. The spinner lists "All",
 * then each stored date with the newest first. The export button starts a chooser that wraps an
 * ACTION_SEND whose subject and text follow the chosen period.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

    /**
     * Finds the button by tag in the window's view tree, clicks it and returns the send intent
     * inside the chooser it started.
     */
    private static Intent export(ExportActivity activity) {
        activity.getWindow().getDecorView().findViewWithTag("export_button").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void exportSendsEveryRecordOrOnlyThoseOfThePickedDate() {
        // Yesterday at 09:00 and today at 00:30, so two different dates.
        String yesterday = record(today(9) - DAY, 12.5, 77.25);
        String todays = record(today(0.5), 12.6, 77.3);
        store(yesterday, todays);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        Spinner period = activity.findViewById(R.id.period);
        // "All" plus one entry per date, with today before yesterday.
        assertEquals(3, period.getCount());
        assertEquals("All", period.getItemAtPosition(0));
        assertEquals(ItemBO.ConvertToString(todays), period.getItemAtPosition(1));
        assertEquals(ItemBO.ConvertToString(yesterday), period.getItemAtPosition(2));

        Intent all = export(activity);
        assertEquals(Intent.ACTION_SEND, all.getAction());
        assertEquals("My Cell Location History", all.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = all.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Each record appears as its short time with the date, followed by " : Show Location".
        assertTrue(text, text.contains(ItemBO.ConvertToShortTime(yesterday.split(",")[0], false) + " : Show Location"));
        assertTrue(text, text.contains(ItemBO.ConvertToShortTime(todays.split(",")[0], false) + " : Show Location"));

        // Position 2 is yesterday; idle() lets the selection listener run before the next export.
        period.setSelection(2);
        idle();
        Intent day = export(activity);
        assertEquals("My Cell Location History for " + ItemBO.ConvertToString(yesterday), day.getStringExtra(Intent.EXTRA_SUBJECT));
        text = day.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // With limit -1, split keeps a trailing empty piece, so the number of pieces minus one
        // counts the occurrences: exactly one record for that day.
        assertEquals(1, text.split("Show Location", -1).length - 1);

        // Going back to "All" restores the plain subject.
        period.setSelection(0);
        idle();
        assertEquals("My Cell Location History", export(activity).getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
