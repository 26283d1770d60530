/*
 * Exercises the home-screen widget and its screen monitor through real broadcasts under
 * Robolectric, with Device and Device.Widgets shadowing memory, processes, notifications and
 * widget views. Before each test, addWidget enables the provider, captures the monitor service it
 * starts, binds widget 7 and pushes one update so the button and refresh alarm exist. tick fakes a
 * new free-memory figure and fires the pending alarm so tests can read the redrawn button. alarm()
 * reports what is scheduled next.
 */
package com.RalneVel.soniccleaner.Ram;

import static com.RalneVel.soniccleaner.Ram.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.class, Device.Widgets.class})
public class TaskWidgetTest {

    // This is the action carried by the refresh alarm, and tests compare the pending intent's
    // action against it.
    static final String UPDATE = "com.RalneVel.soniccleaner.Ram.action.UPDATE";

    ShadowAppWidgetManager widgets;
    // Any id works as long as bindAppWidgetId and the update extras use the same value.
    int widgetId = 7;
    Intent monitor;

    @Before
    public void addWidget() {
        // killed is shared state on the shadow, so it is cleared to keep an earlier test's cleanup
        // from leaking into this one.
        Device.killed.clear();
        Device.memory(3072, 1024);
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app(), TaskWidget.class));
        // Taken straight after the enable broadcast, so the next started service is the one that
        // broadcast launched.
        monitor = shadowOf(app()).getNextStartedService();
        widgets.bindAppWidgetId(widgetId, new ComponentName(app(), TaskWidget.class));
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), TaskWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
    }

    static void send(Intent intent) {
        app().sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent alarm() {
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // Returns null when nothing is scheduled, which lets tests assert cancellation with
        // assertNull.
        return next == null ? null : shadowOf(next.operation).getSavedIntent();
    }

    Button button() {
        return widgets.getViewFor(widgetId).findViewById(R.id.btnKill);
    }

    void tick(long freeMb) throws Exception {
        Device.memory(3072, freeMb);
        // Fires the next alarm without advancing the clock, and throws NullPointerException if
        // none is pending, so call it only while the refresh alarm is scheduled.
        shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetShowsCleansRefreshesAndStopsWhenRemoved() throws Exception {
        assertEquals("Free RAM\n66%", button().getText().toString());
        assertEquals(UPDATE, alarm().getAction());
        assertEquals(ScreenMonitorService.class.getName(), monitor.getComponent().getClassName());

        // Only com.other.app is expected to be killed, so the cleaner must leave the phone process
        // alone.
        Device.processes("com.other.app", "com.android.phone");
        button().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.killed.contains("com.other.app"));
        assertFalse(Device.killed.contains("com.android.phone"));
        // Memory was left at 1024MB free, so the toast reports that figure.
        assertEquals("1024MB RAM Free", ShadowToast.getTextOfLatestToast());

        tick(1500);
        assertEquals("Free RAM \n1500MB", button().getText().toString());
        Notification notification = Device.notification(1);
        assertEquals("TAP TO Clean RAM", notification.extras.getString(Notification.EXTRA_TITLE));
        // Usage is total minus free: 3072 - 1500 = 1572MB.
        assertEquals("RAM USAGE :1572MB", notification.extras.getString(Notification.EXTRA_TEXT));

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app(), TaskWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertNotNull(alarm());

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app(), TaskWidget.class));
        assertNull(alarm());
        assertEquals(ScreenMonitorService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void freeRamShowsRedBelow1000GreenAbove() throws Exception {
        int layoutColour = button().getCurrentTextColor();
        // Exactly 1000MB keeps the layout's own colour, so both thresholds are strict: 999 turns
        // red and 1001 turns green.
        tick(1000);
        assertEquals("Free RAM \n1000MB", button().getText().toString());
        assertEquals(layoutColour, button().getCurrentTextColor());
        tick(999);
        assertEquals(Color.RED, button().getCurrentTextColor());
        tick(1001);
        assertEquals(Color.GREEN, button().getCurrentTextColor());
    }

    @Test
    public void screenMonitorRunsTheRefreshAlarmOnlyWhileTheScreenIsOn() {
        ServiceController<ScreenMonitorService> service = Robolectric.buildService(ScreenMonitorService.class, monitor).create();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(alarm());
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(UPDATE, alarm().getAction());

        service.destroy();
        // Once destroyed, the monitor no longer reacts to screen changes, so a screen-off leaves
        // the alarm scheduled.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNotNull(alarm());
    }
}
