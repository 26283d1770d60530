/*
 * Tests the main screen opened with 2048 of 3072 MB in use. It covers the readings and their
 * refresh, the battery temperature, the refresh alarm, cleaning from the button and from the
 * wheel, the menu, the Rate and Auto RAM texts, and the exit dialog. Taps go through performClick,
 * menu clicks and key events as a user's would, and sweeps on worker threads are awaited with
 * Device.waitFor.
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
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class MainScreenTest {

    static final String PACKAGE = "com.RalneVel.soniccleaner.Ram";
    /**
     * The store page address that rating and the Auto RAM fallback open.
     */
    static final String STORE = "market://details?id=" + PACKAGE;

    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    ActivityController<main> controller;
    main activity;

    @Before
    public void launch() {
        // killed is static, so the previous test's kills are dropped.
        Device.killed.clear();
        // 3072 total and 1024 free give 2048 used; 2048 * 100 / 3072 is 66.67, shown as 66%.
        Device.memory(3072, 1024);
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows text, as a user's tap on it. */
    static void click(View view, String text) {
        // contentEquals compares the shown CharSequence with the string, whatever the
        // CharSequence's type.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns true only when a click listener ran, so a view that shows the
            // text but has no listener fails the test.
            assertTrue(view.performClick());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses into every child, so each view showing the text is clicked.
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so that work the button posted to the main looper runs before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheReadingsRefreshesThemAndSetsTheAlarm() {
        View root = activity.getWindow().getDecorView();
        // There is no space before MB at launch; the refreshed reading below has one.
        assertEquals("RAM:3072MB", text(root, R.id.ram_size_text));
        assertEquals("Used RAM\n  2048 MB", text(root, R.id.used_ram_text));
        assertEquals("Free RAM\n 1024 MB", text(root, R.id.textView1));
        assertEquals("66%", text(root, R.id.textpercent));
        ProgressBar bar = root.findViewById(R.id.progressBar1);
        assertEquals(3072, bar.getMax());
        assertEquals(2048, bar.getProgress());
        // The GIF view holds a drawable once the screen is up.
        assertNotNull(((GifImageView) root.findViewById(R.id.GifImageView)).getDrawable());
        assertNotNull(root.findViewById(R.id.adView1));

        Device.battery(312);
        // 312 tenths of a degree are shown as 31.2 degrees.
        assertEquals("Temp: 31.2 \u00B0C", text(root, R.id.cpu_text));

        AlarmManager alarms = (AlarmManager) app().getSystemService(AlarmManager.class);
        // The scheduled alarm's saved intent targets AlarmReceiver.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());

        Device.memory(4096, 1024);
        // One simulated second lets the refresh read the new figures: 3072 of 4096 MB used is 75%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("RAM:4096 MB", text(root, R.id.ram_size_text));
        assertEquals("75%", text(root, R.id.textpercent));
    }

    @Test
    public void destroyStopsTheRefreshAndTheBatteryReadings() {
        View root = activity.getWindow().getDecorView();
        controller.pause().stop().destroy();
        Device.memory(4096, 1024);
        // Three seconds pass with new memory figures, yet the size text keeps its launch value, so
        // the refresh has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("RAM:3072MB", text(root, R.id.ram_size_text));
        Device.battery(312);
        // A battery reading after destroy no longer reaches the temperature text.
        assertFalse(text(root, R.id.cpu_text).startsWith("Temp:"));
    }

    @Test
    public void cleanKillsOtherAppsSweepsTheWheelAndNotifies() {
        // In the expected kills, com.other.app:remote is killed by its name before the colon,
        // system and android.process.media are skipped, and the app's own package comes last.
        Device.processes("com.other.app:remote", "system", PACKAGE, "android.process.media");
        View button = activity.findViewById(R.id.btn_increment);
        button.performClick();

        assertEquals(View.GONE, button.getVisibility());
        assertEquals(Arrays.asList("com.other.app", PACKAGE), Device.killed);
        assertTrue(ShadowToast.showedToast("Cleaning..."));
        // The third toast shown, at index 2, carries the custom layout.
        Toast custom = shadowOf(app()).getShownToasts().get(2);
        assertNotNull(custom.getView().findViewById(R.id.custom_toast_layout_id));
        Notification notification = Device.notification(1);
        // This path titles the notification "RAM Usage :66%", unlike BackgroundService's "RAM
        // USAGE:" form.
        assertEquals("RAM Usage :66%", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Used RAM:2048MB||Free RAM:1024MB", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(FastActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The button comes back once the sweep on its worker thread ends.
        Device.waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(button.isEnabled());
        // The sweep counts to 361, one past the full 360 degrees.
        assertEquals(361, activity.progress);
        assertEquals(View.GONE, activity.findViewById(R.id.GifImageView).getVisibility());
    }

    @Test
    public void cleanFromTheWheelRedrawsAndNoSecondSweepStartsWhileOneRuns() throws Exception {
        Device.processes("com.other.app");
        Device.memory(3072, 2048);
        activity.findViewById(R.id.progressBarTwo).performClick();

        // Cleaning from the wheel kills the app's own package first, then the others, and redraws
        // the free figure at once.
        assertEquals(Arrays.asList(PACKAGE, "com.other.app"), Device.killed);
        assertEquals("Free RAM\n 2048 MB", text(activity.getWindow().getDecorView(), R.id.textView1));
        // This path hides the clean button with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_increment).getVisibility());

        // After 200 ms the sweep is still running, so a second tap must kill nothing more and the
        // list stays at 2.
        Thread.sleep(200);
        activity.findViewById(R.id.progressBarTwo).performClick();
        assertEquals(2, Device.killed.size());
        // Waits for the running flag to drop so the sweep ends inside this test.
        Device.waitFor(() -> !activity.running);
    }

    @Test
    public void refreshRedrawsAndAutoRamStartsTheAppOrItsStorePage() {
        View root = activity.getWindow().getDecorView();
        Device.memory(2048, 1024);
        // Refresh rereads memory: 1024 of 2048 MB used is 50%.
        click(root, "Refresh");
        assertEquals("50%", text(root, R.id.textpercent));

        click(root, "Auto RAM");
        // While the launcher activity is enabled, Auto RAM starts the app's own launch intent.
        Intent launch = nextStarted();
        assertEquals(PACKAGE, launch.getComponent().getPackageName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Disabling main leaves the package with no launch intent, so Auto RAM shows Download and
        // opens the store page.
        app().getPackageManager().setComponentEnabledSetting(new ComponentName(app(), main.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        click(root, "Auto RAM");
        assertEquals("Download", ShadowToast.getTextOfLatestToast());
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void menuRatesSharesAndOpensSettings() {
        // item1 opens the store page, item2 shares through a chooser whose text holds the app's
        // details id, and item3 opens Setting and finishes this screen.
        shadowOf(activity).clickMenuItem(R.id.item1);
        assertEquals(STORE, nextStarted().getDataString());

        shadowOf(activity).clickMenuItem(R.id.item2);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + PACKAGE));

        shadowOf(activity).clickMenuItem(R.id.item3);
        assertEquals(Setting.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAndBackAsksBeforeExiting() {
        // Rate shows its toast before opening the store page.
        click(activity.getWindow().getDecorView(), "Rate");
        assertEquals("Rate 5 Star", ShadowToast.getTextOfLatestToast());
        assertEquals(STORE, nextStarted().getDataString());

        // Back only shows the exit dialog, and the activity stays.
        back();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("Are you sure You Want to Exit?", shadowOf(dialog).getMessage().toString());
        // Neutral opens the store page, and positive then exits the process with status 0.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(STORE, nextStarted().getDataString());
        assertEquals(Integer.valueOf(0), Device.exitStatus(() -> press(dialog, DialogInterface.BUTTON_POSITIVE)));

        back();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Negative neither exits nor finishes; it only closes the dialog.
        assertNull(Device.exitStatus(() -> press(second, DialogInterface.BUTTON_NEGATIVE)));
        assertFalse(second.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Presses and lets go of the Back key, as a user does. */
    void back() {
        // Both the down and up events are sent, as a real Back press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
