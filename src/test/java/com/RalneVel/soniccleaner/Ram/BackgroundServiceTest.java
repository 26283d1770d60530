/*
 * Checks the alarm path end to end: main schedules an alarm, firing it starts BackgroundService,
 * and the service posts notification 1 with the RAM figures and then stops itself.
 */
package com.RalneVel.soniccleaner.Ram;

import static com.RalneVel.soniccleaner.Ram.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class BackgroundServiceTest {

    @Test
    public void theAlarmStartsTheServiceWhichPostsRamUsageAndStops() throws Exception {
        // 4000 MB total with 1000 free gives 3000 used, which is 75%.
        Device.memory(4000, 1000);
        Robolectric.buildActivity(main.class).setup();
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        // Firing the alarm only records the start request, so nothing is posted until the service
        // runs.
        assertNull(Device.notification(1));

        BackgroundService service = Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1).get();
        // waitFor keeps the main looper running until the service has stopped itself.
        Device.waitFor(() -> shadowOf(service).isStoppedBySelf());
        Notification notification = Device.notification(1);
        // The title keeps the trailing spaces the service puts in it.
        assertEquals("RAM USAGE: 75%       ", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Used RAM:3000MB | FREE:1000MB", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.i75, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The static iconpercent holds the same 75.
        assertEquals(75, BackgroundService.iconpercent);
    }
}
