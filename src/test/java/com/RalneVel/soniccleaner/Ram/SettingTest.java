/*
 * Drives the settings screen end to end under Robolectric, with Device shadowing memory,
 * notifications and process exit. The home activity posts a RAM notification, and a menu click
 * opens Setting. Turning the toggle off must clear notification 1 and disable the toggle, and
 * setting it back on must set isnotify. A back press then exits with status 0.
 */
package com.RalneVel.soniccleaner.Ram;

import static com.RalneVel.soniccleaner.Ram.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class SettingTest {

    @Test
    public void toggleTurnsTheRamNotificationOffAndBackEndsTheApp() {
        // The notification text sent below matches these figures: 3072 minus 1024 leaves 2048MB
        // used, and 2048/3072 truncates to 66%.
        Device.memory(3072, 1024);
        main home = Robolectric.buildActivity(main.class).setup().get();
        home.sendNotification("RAM Usage :66%", "Used RAM:2048MB||Free RAM:1024MB");
        shadowOf(home).clickMenuItem(R.id.item3);
        // The menu click only records the intent on the application shadow, so Setting is built
        // from that recorded intent to launch it as the app would.
        Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        assertNotNull(setting.findViewById(R.id.adView));

        ToggleButton toggle = setting.findViewById(R.id.toggleButton1);
        assertEquals("ON", toggle.getText().toString());
        toggle.performClick();
        assertEquals("OFF", toggle.getText().toString());
        // Toast texts end with a space, so the expected strings must include it.
        assertEquals("OFF ", ShadowToast.getTextOfLatestToast());
        assertNull(Device.notification(1));
        assertFalse(toggle.isEnabled());

        toggle.setChecked(false);
        assertEquals("ON ", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isnotify);

        // The back press has to end the process with status 0 and also leave the activity
        // finishing.
        assertEquals(Integer.valueOf(0), Device.exitStatus(setting::onBackPressed));
        assertTrue(setting.isFinishing());
    }
}
