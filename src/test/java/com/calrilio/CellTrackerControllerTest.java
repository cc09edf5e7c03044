/*
 * Checks that a boot broadcast arms nothing under default settings, and that once the user is
 * registered and tracking it sets both alarms.
 */
package com.calrilio;

import static com.calrilio.Fixtures.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CellTrackerControllerTest {

    @Test
    public void bootReArmsBothAlarmsOnlyWhileTrackingIsEnabled() throws Exception {
        // Default settings: the broadcast schedules nothing.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        registerAndTrack(true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(Arrays.asList(".CellTrackerNotifyDayService", ".CellTrackerService"), awaitAlarmTargets(2));
    }
}
