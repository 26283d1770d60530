/*
 * Tests FastActivity, the screen that a tap on the RAM notification opens. Each test opens it
 * through the notification's saved intent with 1000 of 10000 MB in use. Raising free memory then
 * sets how much each pass reports as freed. The Run button, the meter and the rate button are
 * checked after their passes end on worker threads.
 */
package com.RalneVel.soniccleaner.Ram;

import static com.RalneVel.soniccleaner.Ram.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class FastActivityTest {

    FastActivity activity;
    TextView status;

    /** Opens the cleaning screen as a tap on the RAM notification does, with 1000 of 10000 MB used. */
    @Before
    public void open() {
        // killed is static, so entries from earlier tests are dropped first.
        Device.killed.clear();
        Device.memory(10000, 9000);
        // Sets the static percent as BackgroundService would, since 1000 of 10000 MB is 10%.
        BackgroundService.iconpercent = 10;
        main home = Robolectric.buildActivity(main.class).setup().get();
        home.sendNotification("RAM Usage :10%", "");
        // The saved intent of the notification's content intent is what a tap would start.
        Intent tap = shadowOf(Device.notification(1).contentIntent).getSavedIntent();
        activity = Robolectric.buildActivity(FastActivity.class, tap).setup().get();
        status = activity.findViewById(R.id.ram_clean_text);
    }

    /** Lets the first pass end: 200 MB less in use by its step 70 gives "RAM Optimized : 200 MB". */
    void firstPass() throws Exception {
        Device.memory(10000, 9200);
        Device.waitFor(() -> status.getText().toString().startsWith("RAM Optimized"));
        // A short pause and one more idle let posts made after the text changes reach the main
        // thread.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    SharedPreferences rated() {
        return app().getSharedPreferences("com.example.demo", 0);
    }

    @Test
    public void firstPassRunsTheMeterKillsAndReportsTheFreedMemory() throws Exception {
        // Both stay disabled while the first pass runs.
        assertFalse(activity.run.isEnabled());
        assertFalse(activity.meter.isEnabled());
        Device.processes("com.other.app", "android.process.acore");
        firstPass();

        assertEquals("RAM Optimized : 200 MB", status.getText().toString());
        // android.process.acore is left alive, and the app's own package is killed after the
        // others.
        assertEquals(Arrays.asList("com.other.app", "com.RalneVel.soniccleaner.Ram"), Device.killed);
        assertTrue(activity.run.isEnabled());
        assertEquals("Clean More", activity.run.getText().toString());
        assertTrue(ShadowToast.showedToast("Done"));
        Notification notification = Device.notification(1);
        // 800 of 10000 MB used is 8%, shown with the i08 icon.
        assertEquals("RAM USAGE: 8%", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Used RAM:800MB | FREE:9200MB", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.i08, notification.getSmallIcon().getResId());
    }

    @Test
    public void runAddsALinePickedByTheDifferenceFromTheFirstPass() throws Exception {
        firstPass();
        String freed = "RAM Optimized : ";
        // Each difference picks its message: 45 gives done and tip, 35 congrats and feedback, 25
        // rate, 15 rate2 and 5 tip; the MB figure is 200 plus the difference.
        assertEquals(freed + "245 MB\n" + line(R.string.done) + "\n" + line(R.string.tip) + "\n", cleanOnce(45));
        assertEquals(freed + "235 MB\n" + line(R.string.congrats) + "\n" + line(R.string.feedback), cleanOnce(35));
        assertEquals(freed + "225 MB\n" + line(R.string.rate) + "\n", cleanOnce(25));
        assertEquals(freed + "215 MB\n" + line(R.string.rate2) + "\n", cleanOnce(15));
        assertEquals(freed + "205 MB\n" + line(R.string.tip) + "\n", cleanOnce(5));
        assertEquals(View.VISIBLE, activity.btnrate.getVisibility());

        // Stores the flag that the rate button sets, so later passes show only the freed figure
        // and hide rate and share.
        rated().edit().putBoolean("NameOfThingToSave", true).commit();
        assertEquals("RAM Optimized : 250 MB", cleanOnce(50));
        assertEquals(View.GONE, activity.btnrate.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
    }

    String line(int id) {
        return activity.getString(id);
    }

    /** Runs the Run button's pass with difference more MB freed than the first pass, and gives the result text. */
    String cleanOnce(int difference) {
        // Sets free memory to 9200 plus difference; the first pass ended at 9200, so 45 reports
        // 245 MB.
        Device.memory(10000, 9200 + difference);
        activity.run.performClick();
        // The button stays disabled until its pass ends, which is what waitFor watches.
        assertFalse(activity.run.isEnabled());
        Device.waitFor(() -> activity.run.isEnabled());
        return status.getText().toString();
    }

    @Test
    public void tappingTheMeterRunsASlowerPassAndToastsTheFreedMemory() throws Exception {
        firstPass();
        Device.memory(10000, 9300);
        activity.meter.performClick();
        // The GIF frame shows while the meter pass runs and is hidden once it ends.
        assertEquals(View.VISIBLE, activity.gifframe.getVisibility());
        Device.waitFor(() -> activity.meter.isEnabled());
        // 9300 free against the 9000 at opening gives 300 MB.
        assertTrue(ShadowToast.showedToast("300MBRAM Memory YOU Freed"));
        assertEquals(View.GONE, activity.gifframe.getVisibility());
    }

    @Test
    public void shareAndRateOpenTheirPagesAndRateStoresTheFlag() throws Exception {
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        activity.btnrate.performClick();
        assertTrue(rated().getBoolean("NameOfThingToSave", false));
        assertEquals("market://details?id=com.RalneVel.soniccleaner.Ram", shadowOf(app()).getNextStartedActivity().getDataString());

        // From here a start with no matching activity throws, so the second tap fails, clears the
        // flag and shows a toast.
        shadowOf(app()).checkActivities(true);
        activity.btnrate.performClick();
        assertFalse(rated().getBoolean("NameOfThingToSave", true));
        assertEquals("Connect To Internet", ShadowToast.getTextOfLatestToast());
        // Waits for the first pass started at open to end within this test.
        firstPass();
    }
}
