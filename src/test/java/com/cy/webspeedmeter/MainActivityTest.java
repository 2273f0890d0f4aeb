/*
 * Robolectric tests of the launcher start and the back key. A fresh launch must show only the idle
 * start button, send one install-shortcut broadcast named after the app, and store a 12-hex-digit
 * user id under "uid" in the "localdata" preferences. A relaunch must reuse both the shortcut and
 * the id. The first back press shows the exit toast and sets MainActivity.exitFlag, which clears
 * on its own after two seconds.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cy.user.UserId;
import com.xyz.speedtest.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps only the broadcasts with the launcher's install-shortcut action out of everything the
     * app has sent in this test.
     */
    private static List<Intent> shortcutBroadcasts(Application app) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void launcherStartShowsIdleButtonSendsShortcutOnceAndKeepsUserId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process: no user id cached yet.
        ReflectionHelpers.setStaticField(UserId.class, "uid", null);

        // Without a connectivity broadcast, only btn_speedAble is expected to show.
        MainActivity first = (MainActivity) TestSupport.launch(TestSupport.launchIntent());
        assertEquals(View.VISIBLE, first.btn_speedAble.getVisibility());
        assertEquals(View.GONE, first.btn_speedStart.getVisibility());
        assertEquals(View.GONE, first.btn_speedIng.getVisibility());

        List<Intent> shortcuts = shortcutBroadcasts(app);
        assertEquals(1, shortcuts.size());
        assertEquals(first.getString(R.string.app_name),
                shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        String uid = app.getSharedPreferences("localdata", 0).getString("uid", "");
        assertTrue(uid, uid.matches("[0-9a-f]{12}"));

        // A second launch in the same test must not add another shortcut broadcast.
        TestSupport.launch(TestSupport.launchIntent());
        assertEquals(1, shortcutBroadcasts(app).size());
        // Clearing the cached uid makes getUid produce it again, and the result must match the
        // stored value.
        ReflectionHelpers.setStaticField(UserId.class, "uid", null);
        assertEquals(uid, UserId.getUid(app));
    }

    @Test
    public void firstBackShowsExitToastAndFlagClearsAfterTwoSeconds() throws Exception {
        MainActivity activity = (MainActivity) TestSupport.launch(TestSupport.launchIntent());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.exitFlag);
        assertFalse(activity.isFinishing());

        // Sleeps in real time without running the main looper; 2300 ms leaves 300 ms past the
        // two-second reset.
        Thread.sleep(2300);
        assertFalse(MainActivity.exitFlag);
    }
}
