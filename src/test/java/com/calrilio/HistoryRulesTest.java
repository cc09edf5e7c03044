/*
 * Tests the history rules of LocalLatLonSettings and ItemBO's time texts, with the answering
 * Geocoder shadow. Records go in through Fixtures.store, so the trimming in AppendLocationDetails
 * applies, and they are read back from preferences. The static 24-hour flag and the Geocoder's
 * fail switch outlast a test, so both are reset after each one.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fixtures.AnsweringGeocoder.class)
public class HistoryRulesTest {

    @After
    public void restore() {
        CellTrackerActivity.s24HrTimeFormat = false;
        AnsweringGeocoder.fail = false;
    }

    @Test
    public void theHistoryKeepsTheNewestMaxHistoryRecordsNoneOlderThanMaxDays() {
        List<String> records = new ArrayList<String>();
        // One record from a day past MAX_DAYS_IN_HISTORY, then MAX_HISTORY + 1 records today,
        // making MAX_HISTORY + 2 in all. Trimming drops the oldest by count and the old one is
        // also too old, leaving everything from index 2 on.
        records.add(record(System.currentTimeMillis() - (Constants.MAX_DAYS_IN_HISTORY + 1) * DAY, 1, 1));
        for (int i = 0; i <= Constants.MAX_HISTORY; i++) {
            records.add(record(today(0.5), 10 + i, 1));
        }
        store(records.toArray(new String[0]));

        assertEquals(records.subList(2, records.size()), stored());
    }

    @Test
    public void replacingTheLastRecordKeepsTheOthersAndClearsItsAddress() {
        String first = record(today(0.5), 12.5, 77.25);
        store(first, record(today(0.6), 12.6, 77.3));
        // Both addresses are looked up before the newest record is replaced.
        LocalLatLonSettings.AddAddressIfMissing(app());
        String better = record(today(0.7), 12.61, 77.31);

        LocalLatLonSettings.ReplaceLastLocationDetails(better, app());

        assertEquals(java.util.Arrays.asList(first, better), stored());
        // The first record keeps its address; the replaced one is cleared for a later look-up.
        assertEquals("Street at 12.5, 77.25", LocalLatLonSettings.GetAddressAtIndex(0));
        assertEquals("", LocalLatLonSettings.GetAddressAtIndex(1));
    }

    @Test
    public void addressLookUpsStopAtTheLimitAndAFailedOneLeavesTheAddressEmpty() {
        // A failing look-up still counts toward the limit and leaves the address empty.
        AnsweringGeocoder.fail = true;
        store(record(today(0.5), 12.5, 77.25));
        LocalLatLonSettings.AddAddressIfMissing(app());
        assertEquals("", LocalLatLonSettings.GetAddressAtIndex(0));

        AnsweringGeocoder.fail = false;
        // ADDRESS_UPDATE_LIMIT more records make LIMIT + 1 without an address. One pass fills
        // indices 0 to LIMIT - 1, so index LIMIT stays empty.
        for (int i = 0; i < Constants.ADDRESS_UPDATE_LIMIT; i++) {
            store(record(today(0.6), 13 + i, 77));
        }
        LocalLatLonSettings.AddAddressIfMissing(app());
        assertEquals("Street at 12.5, 77.25", LocalLatLonSettings.GetAddressAtIndex(0));
        assertEquals("", LocalLatLonSettings.GetAddressAtIndex(Constants.ADDRESS_UPDATE_LIMIT));
    }

    @Test
    public void recordsAreCountedOnTheirOwnDate() {
        // 23:00 yesterday, then 00:30 and 01:00 today: two records today and one yesterday.
        store(record(today(23) - DAY, 1, 1), record(today(0.5), 2, 2), record(today(1), 3, 3));

        assertEquals(2, LocalLatLonSettings.GetNumItemsOnDate(System.currentTimeMillis(), app()));
        assertEquals(1, LocalLatLonSettings.GetNumItemsOnDate(System.currentTimeMillis() - DAY, app()));
    }

    @Test
    public void timeTextsFollowTheTimeFormatWithHour24AsMidnight() {
        // Hour 21 prints as 9:05 PM. Hour 24 is midnight at the start of the same date, so it
        // prints as 12:05 AM on 16-Dec-2026, or 00:05 with the 24-hour flag. "d" leaves 7
        // unpadded.
        assertEquals("9:05 PM", ItemBO.ConvertToShortTime("16-12-26-21:05:00", true));
        assertEquals("12:05 AM 16-Dec-2026", ItemBO.ConvertToShortTime("16-12-26-24:05:00", false));
        assertEquals("7-Mar-2026", ItemBO.ConvertToString("07-03-26-24:00:00"));

        CellTrackerActivity.s24HrTimeFormat = true;
        assertEquals("21:05 16-Dec-2026", ItemBO.ConvertToShortTime("16-12-26-21:05:00", false));
        assertEquals("00:05", ItemBO.ConvertToShortTime("16-12-26-24:05:00", true));
    }
}
