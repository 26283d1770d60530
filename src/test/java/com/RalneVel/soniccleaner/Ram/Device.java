/*
 * Shadows ActivityManager for the tests and gathers their helpers. Memory, the process list and
 * the battery are set through Robolectric's shadows or a sticky broadcast before the code under
 * test reads them. killed keeps every package the app kills and lives across tests, so each test
 * clears it first. waitFor lets a test wait out worker threads, and exitStatus catches a
 * System.exit.
 */
package com.RalneVel.soniccleaner.Ram;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The stand-in device of a test: its memory, running processes and battery, and a
 * record of every package that the app asks to kill (restartPackage forwards to
 * killBackgroundProcesses).
 */
@Implements(ActivityManager.class)
public class Device extends ShadowActivityManager {

    /**
     * Copy-on-write, so worker threads can add names while the test thread reads or compares the
     * list.
     */
    static final List<String> killed = new CopyOnWriteArrayList<>();

    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        // Records the name and kills nothing.
        killed.add(packageName);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void memory(long totalMb, long freeMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Converts megabytes to bytes: 1024 MB becomes 1073741824.
        info.totalMem = totalMb * 1048576L;
        info.availMem = freeMb * 1048576L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    static void processes(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) {
            // Pids count up from 100 in list order: 100, 101 and so on.
            list.add(new ActivityManager.RunningAppProcessInfo(name, list.size() + 100, null));
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    static void battery(int tenthsOfDegree) {
        // Sticky, so a receiver registered later still gets the last reading; 312 means 31.2
        // degrees.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
        // Idling the main looper hands the broadcast to receivers already registered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Lets worker threads run and their posts reach the main looper until done holds (60 s at most). */
    static void waitFor(BooleanSupplier done) {
        // A 60 000 ms deadline, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs what worker threads posted to the main looper, which a Robolectric test
            // otherwise leaves queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Robolectric's widget host leaves out updates by provider: this one hands them to its widgets. */
    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Resolves the provider's widget ids and updates each one through the id-based
            // overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Runs action and gives the status it passes to System.exit, or null when it does not exit. */
    @SuppressWarnings("removal")
    static Integer exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Installs a security manager that lets every permission through but turns an exit into an
        // exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status travels in the message, so exit(0) gives "0".
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return Integer.valueOf(e.getMessage());
        } finally {
            // Restores the previous manager even when action throws something else.
            System.setSecurityManager(before);
        }
    }
}
